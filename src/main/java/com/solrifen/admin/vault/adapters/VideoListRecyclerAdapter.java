/*
 * Owns a list of GalleryModel items shown as a grid of pictures loaded by the shared image loader,
 * each with a mark shown when its isSelected flag is set. A holder's click goes to the one
 * EventListener with the current position and holder. In ImagePickActivity that listener calls
 * changeSelection, and getSelected later collects the flagged items. Contents are replaced only
 * through addAll, which applies the new list on the main thread.
 */
package com.solrifen.admin.vault.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solrifen.admin.vault.R;
import com.solrifen.admin.vault.Utils.Utils;
import com.solrifen.admin.vault.activities.GalleryModel;

import java.util.ArrayList;

/**
 * Grid of files, each shown by its picture (or the placeholder) with a mark when selected.
 */
public class VideoListRecyclerAdapter extends RecyclerView.Adapter<VideoListRecyclerAdapter.VerticalItemHolder> {
    /**
     * Selection lives on these model objects, so it survives row recycling and is what getSelected
     * reads.
     */
    private final ArrayList<GalleryModel> data = new ArrayList<>();
    private final Context mContext;
    private final ImageLoader imageLoader;
    private boolean isActionMultiplePick;
    private EventListener mEventListener;

    public interface EventListener {
        void onItemClickListener(int pos, VerticalItemHolder holder);
    }

    public VideoListRecyclerAdapter(Context context) {
        mContext = context;
        imageLoader = Utils.initImageLoader(context);
    }

    /**
     * May be called off the main thread: the list is handed to the main thread before it is shown.
     */
    public void addAll(final ArrayList<GalleryModel> files) {
        // Posted even when already on the main thread, so the list changes only on a later pass of
        // the loop; right after addAll, getItemCount still reports the old contents.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Clears first, so each call replaces the list rather than appending to it.
                data.clear();
                data.addAll(files);
                notifyDataSetChanged();
            }
        });
    }

    public void setMultiplePick(boolean isMultiplePick) {
        isActionMultiplePick = isMultiplePick;
    }

    public boolean isMultiSelected() {
        return isActionMultiplePick;
    }

    public void setEventListner(EventListener eventListener) {
        mEventListener = eventListener;
    }

    public GalleryModel getItem(int position) {
        return data.get(position);
    }

    /**
     * Returns the flagged items in grid order, or an empty list when nothing is selected.
     */
    public ArrayList<GalleryModel> getSelected() {
        ArrayList<GalleryModel> selected = new ArrayList<>();
        for (GalleryModel model : data) {
            if (model.isSelected) {
                selected.add(model);
            }
        }
        return selected;
    }

    public void changeSelection(VerticalItemHolder holder, int position) {
        // Flips the flag and updates the mark on the given holder directly, without rebinding, so
        // the holder passed must be the one now showing that position.
        data.get(position).isSelected = !data.get(position).isSelected;
        holder.imgQueueMultiSelected.setVisibility(data.get(position).isSelected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public VerticalItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VerticalItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(VerticalItemHolder holder, int position) {
        GalleryModel model = data.get(position);
        imageLoader.displayImage("file://" + model.sdcardPath, holder.imgQueue);
        // Set on every bind because a recycled holder may still show the mark of another item.
        holder.imgQueueMultiSelected.setVisibility(model.isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * Inner rather than static, so its click handler can reach the adapter's listener.
     */
    public class VerticalItemHolder extends RecyclerView.ViewHolder {
        ImageView imgQueue;
        ImageView imgQueueMultiSelected;

        VerticalItemHolder(View itemView) {
            super(itemView);
            imgQueue = itemView.findViewById(R.id.imgQueue);
            imgQueueMultiSelected = itemView.findViewById(R.id.imgQueueMultiSelected);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEventListener != null) {
                        mEventListener.onItemClickListener(getAdapterPosition(), VerticalItemHolder.this);
                    }
                }
            });
        }
    }
}
