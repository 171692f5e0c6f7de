/*
 * Carries a target image view and a source bitmap; FilterFragment takes it as a sticky EventBus
 * event, filters that bitmap and puts the result into that view.
 */
package com.dorvedor.pintu.event;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class FilterEvent {


    private ImageView photoView;

    public FilterEvent() {
    }

    public FilterEvent(ImageView photoView, Bitmap bitmap) {
        this.photoView = photoView;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ImageView getPhotoView() {
        return photoView;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPhotoView(ImageView photoView) {
        this.photoView = photoView;
    }

    private Bitmap bitmap;

}
