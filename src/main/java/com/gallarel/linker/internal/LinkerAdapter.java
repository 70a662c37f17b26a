/*
 * Adapter that binds AppInfo items to AppViewHolder rows and reports row taps. Each row view gets
 * the adapter itself as its click listener, and onBindViewHolder stores the row's position as the
 * view tag. onClick reads that tag back to find the tapped item and passes it to the
 * OnItemClickListener.
 */
package com.gallarel.linker.internal;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallarel.linker.R;

import java.util.ArrayList;
import java.util.List;

public class LinkerAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    Context context;

    List<AppInfo> items = new ArrayList<>();
    OnItemClickListener listener;

    public LinkerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppViewHolder appViewHolder = (AppViewHolder) holder;
        AppInfo appInfo = items.get(position);
        appViewHolder.bind(appInfo);
        // The tag is rewritten on every bind because recycled views move to new positions, and
        // onClick depends on the tag being current.
        holder.itemView.setTag(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.linker_item_layout, parent, false);
        v.setOnClickListener(this);
        return new AppViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * affect the rows.
     */
    public void setItems(List<AppInfo> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener l) {
        this.listener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(AppInfo appInfo);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set.
        if(v==null||listener==null){
            return;
        }
        listener.onItemClick(items.get((Integer)v.getTag()));
    }
}
