/*
 * Fills a photo grid from the directories handed in, drawing the photos the SelectableAdapter base
 * class exposes through getCurrentPhotos. Selection state lives in the base class, and
 * getSelectedPhotoPaths turns the selected Photo objects into path strings for the caller. Each
 * cell loads its image with Glide through AndroidQUtils.getMediaUriFromPath and reports taps to
 * one OnItemClickListener with that photo's path.
 */
package com.dorvedor.pintu.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorvedor.pintu.R;
import com.dorvedor.pintu.listener.OnItemClickListener;
import com.dorvedor.pintu.model.photo.Directory;
import com.dorvedor.pintu.model.photo.Photo;
import com.dorvedor.pintu.utils.AndroidQUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends SelectableAdapter<PhotoGridAdapter.PhotoViewHolder> {


    private OnItemClickListener onItemClickListener = null;
    private LayoutInflater inflater;
    private Context mContext;

    public PhotoGridAdapter(Context context, List<Directory> paths) {

        this.mContext = context;
        // Stored in the inherited photoDirectories field, which getItemCount and getCurrentPhotos
        // read; it must not be null, since getItemCount calls size on it.
        photoDirectories = paths;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // With no directories the grid is empty without asking for current photos; otherwise the
        // count is the size of whatever getCurrentPhotos returns.
        return photoDirectories.size() != 0 ? getCurrentPhotos().size() : 0;
    }

    public ArrayList<String> getSelectedPhotoPaths() {
        // Capacity is preset to the selected count; paths come out in the iteration order of
        // selectedPhotos, and an empty selection gives an empty list, not null.
        ArrayList<String> selection = new ArrayList<>(getSelectedItemCount());

        for (Photo p : selectedPhotos) {
            selection.add(p.getPath());
        }
        return selection;
    }


    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        // Glide throws when asked to load for a destroyed Activity, so binding stops early and
        // leaves the holder as it was.
        if (mContext instanceof Activity && ((Activity) mContext).isDestroyed()){
            return;
        }
        final Photo photo = getCurrentPhotos().get(position);

        Glide.with(mContext)
                .load(AndroidQUtils.getMediaUriFromPath(mContext, photo.getPath()))
                .centerCrop()
                .thumbnail(0.1f)
                .into(holder.ivPhoto);
        // The preview icon and the whole cell send the same callback with the same path, so the
        // listener can tell them apart only by the View it receives.
        holder.ivPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(v, photo.getPath());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(v, photo.getPath());
                }
            }
        });

    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Uses the inflater built once in the constructor from the same context.
        View v = inflater.inflate(R.layout.item_photo, parent, false);
        return new PhotoViewHolder(v);

    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivPhoto;
        private ImageView ivPreview;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            ivPreview = (ImageView) itemView.findViewById(R.id.iv_preview);
        }
    }
}
