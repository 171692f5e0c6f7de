/*
 * Shows a row of chosen photo thumbnails from file paths, each with a close button. Each bind has
 * Glide load whatever AndroidQUtils.getMediaUriFromPath returns for the path, and wires the close
 * button to pass that path to an OnItemClickListener. What is done with the path is left to the
 * listener and to the caller, who holds the list.
 */
package com.dorvedor.pintu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvedor.pintu.R;
import com.dorvedor.pintu.listener.OnItemClickListener;
import com.dorvedor.pintu.utils.AndroidQUtils;

import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {


    /**
     * May be null; getItemCount then reports zero items.
     */
    List<String> paths;
    Context context;

    OnItemClickListener onItemClickListener = null;


    public PhotoAdapter() {
    }

    public PhotoAdapter(Context context, List<String> paths) {

        this.paths = paths;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return paths != null ? paths.size() : 0;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {

        // Final so the click handler can capture it; reporting the path rather than the position
        // keeps the callback tied to this photo.
        final String path = paths.get(position);
        // centerCrop fills the view and cuts off the overflow, and a tenth-size thumbnail shows
        // first while the full image loads.
        Glide.with(context)
                .load(AndroidQUtils.getMediaUriFromPath(context, path))
                .centerCrop()
                .thumbnail(0.1f)
                .into(holder.ivThumb);
        // Only the close icon is clickable here; taps on the thumbnail itself report nothing.
        holder.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(v, path);
                }
            }
        });
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new PhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.thumb_item_photo, parent, false));

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb;
        ImageView ivClose;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivThumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
            ivClose = (ImageView) itemView.findViewById(R.id.iv_close);
        }
    }
}
