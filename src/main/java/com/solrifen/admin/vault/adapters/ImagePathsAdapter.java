/*
 * Lists path strings in a GridView, making a fixed-height, cropped ImageView for each cell and
 * letting the shared image loader fill it.
 */
package com.solrifen.admin.vault.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrifen.admin.vault.Utils.Utils;

import java.util.List;

/**
 * GridView cells showing the picture of each path, or the placeholder where it can't be decoded.
 */
public class ImagePathsAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mPaths;
    private final ImageLoader imageLoader;

    public ImagePathsAdapter(Context context, List<String> paths) {
        mContext = context;
        mPaths = paths;
        imageLoader = Utils.initImageLoader(context);
    }

    @Override
    public int getCount() {
        return mPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return mPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already has its scale type and size, so only a new one is set up.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 110 dp in pixels, truncated: at density 2.0 that is 220, and at 1.5 it is 165.
            int size = (int) (110 * mContext.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        }
        imageLoader.displayImage("file://" + mPaths.get(position), imageView);
        return imageView;
    }
}
