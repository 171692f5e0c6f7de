/*
 * Implements StickerView's operation listener with an empty onStickerClicked, which subclasses may
 * override.
 */
package com.dorvedor.pintu.listener;

import android.support.annotation.NonNull;

import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;

public class SimpleOnStickerOperationListener implements StickerView.OnStickerOperationListener {
    @Override
    public void onStickerClicked(@NonNull Sticker sticker) {
    }
}
