/*
 * Binds one photo per row, from a single day's AlbumBean list, into picture_list_item.
 */
package com.fenlerix.mht2.adapter;

import com.bumptech.glide.Glide;
import com.fenlerix.mht2.R;
import com.fenlerix.mht2.util.image.AlbumBean;

import java.util.List;

/**
 * Photos of one day: thumbnail and name.
 */
public class PictureListAdapter extends BaseRecyclerAdapter<AlbumBean> {

    public PictureListAdapter(List<AlbumBean> list) {
        super(list, R.layout.picture_list_item);
    }

    @Override
    protected void onBindViewHolder(SmartViewHolder holder, AlbumBean info, int position) {
        holder.getTextView(R.id.tv_name).setText(info.getName());
        // Glide loads the file path into the row's image asynchronously and shows default_icon if
        // loading fails.
        Glide.with(holder.itemView).load(info.getPath()).error(R.mipmap.default_icon).into(holder.getImageView(R.id.iv_photo));
    }
}
