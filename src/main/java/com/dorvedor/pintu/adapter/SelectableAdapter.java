/*
 * Base for photo-grid adapters. It holds the folders, the index of the folder shown, and the
 * selected photos.
 */
package com.dorvedor.pintu.adapter;

import android.support.v7.widget.RecyclerView;

import com.dorvedor.pintu.model.photo.Directory;
import com.dorvedor.pintu.model.photo.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * Directories of photos with one current directory, plus the selected photos.
 */
public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<Directory> photoDirectories = new ArrayList<>();
    protected List<Photo> selectedPhotos = new ArrayList<>();
    protected int currentDirectoryIndex = 0;

    /**
     * Throws IndexOutOfBoundsException while photoDirectories is empty, because index 0 is read
     * even then.
     */
    public List<Photo> getCurrentPhotos() {
        return photoDirectories.get(currentDirectoryIndex).getPhotos();
    }

    public int getSelectedItemCount() {
        return selectedPhotos.size();
    }

    /**
     * There is no bounds check: the index must fall within photoDirectories before
     * getCurrentPhotos runs.
     */
    public void setCurrentDirectoryIndex(int currentDirectoryIndex) {
        this.currentDirectoryIndex = currentDirectoryIndex;
    }
}
