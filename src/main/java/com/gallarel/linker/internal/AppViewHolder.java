/*
 * Holds one list row's ImageView and loads the app's image into it with Glide, showing a
 * placeholder drawable until the image arrives. Glide is given LinkerConfig's context, so
 * LinkerConfig must be initialised first.
 */
package com.gallarel.linker.internal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gallarel.linker.LinkerConfig;
import com.gallarel.linker.R;

public class AppViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;


    public AppViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.content_iv);
    }

    public void bind(AppInfo appInfo) {
       Glide.with(LinkerConfig.getContext()).load(appInfo.getImageUrl()).placeholder(R.drawable.place_holder).into(imageView);
    }
}
