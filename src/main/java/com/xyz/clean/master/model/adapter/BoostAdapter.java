/*
 * Binds a list of AppItem values to inflated item_boost_app rows for a RecyclerView. setItems
 * swaps in a whole new list and redraws every row. Each bind reads the item at its position and
 * shows or hides the icon by the flag fixed at construction.
 */
package com.xyz.clean.master.model.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xyz.clean.master.R;
import com.xyz.clean.master.model.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the apps a boost will stop: each app's name, with its icon when showIcon is set.
 */
public class BoostAdapter extends RecyclerView.Adapter<BoostAdapter.ViewHolder> {

    private final boolean showIcon;
    private List<AppItem> items = new ArrayList<>();

    public BoostAdapter(boolean showIcon) {
        this.showIcon = showIcon;
    }

    /**
     * Keeps the given list itself, not a copy, so later changes to it show only after another
     * notify call; the list must not be null, since getItemCount reads its size.
     */
    public void setItems(List<AppItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boost_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppItem item = items.get(position);
        // Visibility is set on every bind because a recycled holder keeps the state of the row it
        // showed before; the drawable is set even when the icon is hidden.
        holder.icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        holder.icon.setImageDrawable(item.getIcon());
        holder.name.setText(item.getName());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.appIconIV);
            name = itemView.findViewById(R.id.appNameTV);
        }
    }
}
