/*
 * Feeds a grid of photo thumbnails from a list of image URLs. Each cell reuses its view through
 * ViewHolder, and Universal Image Loader fetches the URL and shows it in the cell's image view
 * without blocking the list.
 */
package com.evneno.skwyteacher.schedule.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evneno.skwyteacher.R;
import com.evneno.skwyteacher.utils.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评价里的图片缩略图
 */
public class ImageGridViewAdapter extends BaseAdapter {
    private List<String> imageUrls;
    private Context ctx;

    public ImageGridViewAdapter(List<String> imageUrls, Context ctx) {
        this.imageUrls = imageUrls;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates gridview_viewphoto only for a new cell; a recycled cell brings back its holder
        // from the tag.
        ViewHolder holder = ViewHolder.getViewHolder(ctx, R.layout.gridview_viewphoto,
                position, convertView, parent);
        ImageView imgPhoto = holder.getView(R.id.imgPhoto);
        // This runs on every bind, so a recycled cell is pointed at its new URL; ImageLoader must
        // already be initialised, or getInstance().displayImage throws.
        ImageLoader.getInstance().displayImage(imageUrls.get(position), imgPhoto);
        return holder.getConvertView();
    }
}
