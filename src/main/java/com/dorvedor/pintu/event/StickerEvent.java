package com.dorvedor.pintu.event;

/**
 * Asks the editor to add the sticker with this drawable id.
 */
public class StickerEvent {
    private int stickerImageId;

    public StickerEvent(int stickerImageId) {
        this.stickerImageId = stickerImageId;
    }

    public int getStickerImageId() {
        return stickerImageId;
    }
}
