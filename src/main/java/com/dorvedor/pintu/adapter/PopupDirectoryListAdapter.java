/*
 * Adapter for the popup list of photo folders. Each row shows the folder's cover through Glide,
 * its name, and its photo count followed by 张.
 */
package com.dorvedor.pintu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorvedor.pintu.R;
import com.dorvedor.pintu.model.photo.Directory;
import com.dorvedor.pintu.utils.AndroidQUtils;

import java.util.List;

/**
 * Rows of the folder switcher popup: cover, name and photo count.
 */
public class PopupDirectoryListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Directory> directories;

    public PopupDirectoryListAdapter(Context context, List<Directory> directories) {
        this.mContext = context;
        this.directories = directories;
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public Directory getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, since the folders carry no stable id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list may pass back an old row for reuse; only a missing one is inflated. Every field
        // is reset below, so no earlier folder's data stays in a reused row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_directory, parent, false);
        }
        Directory directory = directories.get(position);
        ImageView ivCover = (ImageView) convertView.findViewById(R.id.iv_dir_cover);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_dir_name);
        TextView tvCount = (TextView) convertView.findViewById(R.id.tv_dir_count);
        // AndroidQUtils turns the cover path into a media Uri before loading. PickPresenter sets a
        // cover only for folders that have photos.
        Glide.with(mContext)
                .load(AndroidQUtils.getMediaUriFromPath(mContext, directory.getCover()))
                .centerCrop()
                .into(ivCover);
        tvName.setText(directory.getName());
        tvCount.setText(directory.getImageCount() + "张");
        return convertView;
    }
}
