/*
 * Holds a filter and its preview bitmap for one FilterAdapter row.
 */
package com.dorvedor.pintu.model.template;

import android.graphics.Bitmap;

/**
 * A filter with its thumbnail.
 */
public class PopupFilterItem {
    private FilterItem filterItem;
    private Bitmap bitmap;

    /**
     * Leaves both fields null. Set them before FilterAdapter binds the item, since binding reads
     * both.
     */
    public PopupFilterItem() {
    }

    public PopupFilterItem(FilterItem filterItem, Bitmap bitmap) {
        this.filterItem = filterItem;
        this.bitmap = bitmap;
    }

    public FilterItem getFilterItem() {
        return filterItem;
    }

    public void setFilterItem(FilterItem filterItem) {
        this.filterItem = filterItem;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
