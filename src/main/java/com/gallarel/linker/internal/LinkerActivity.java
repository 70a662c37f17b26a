/*
 * Screen listing promoted apps. It sets up a vertical RecyclerView backed by a LinkerAdapter, asks
 * LinkerLoader for the list and fills the adapter when the list arrives. Tapping a row opens that
 * app's page through AppLinkHelper.
 */
package com.gallarel.linker.internal;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.gallarel.linker.R;

import java.util.List;

public class LinkerActivity extends android.support.v7.app.AppCompatActivity {

    private RecyclerView recyclerView;
    private LinkerAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linker_layout);
        setupRecyclerView();

    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view_id);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip a
        // full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LinkerAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new LinkerAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(AppInfo appInfo) {
                AppLinkHelper.loadAppPage(LinkerActivity.this, appInfo);
            }
        });
        loadData();
    }




    private void loadData() {
        // The callback may run before loadLinkers returns, when fresh cached JSON exists, or later
        // on the main thread after a fetch; the adapter already exists in both cases. An error
        // leaves the list empty.
        LinkerLoader.getInstance().loadLinkers(new LinkerLoader.LoadCallback() {

            @Override
            public void onLoaded(List<AppInfo> infos) {
                adapter.setItems(infos);
            }

            @Override
            public void onError(String error) {

            }
        });
    }
}
