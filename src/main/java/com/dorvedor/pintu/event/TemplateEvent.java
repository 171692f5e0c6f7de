/*
 * Holds the values for one entry of the template list, set through the seven-argument constructor
 * or the setters. TemplateFragment shows lists of these and passes the tapped entry to its
 * delegate; this class does no checking or derivation of its own.
 */
package com.dorvedor.pintu.event;

public class TemplateEvent {
    private int position;

    private int previewImageID;

    private int imageCount;

    private int imageWidth;

    private int imageHeight;
    private int useImageID;

    private boolean vip;

    public String getUseImageName() {
        return useImageName;
    }

    public void setUseImageName(String useImageName) {
        this.useImageName = useImageName;
    }

    private String useImageName;

    private boolean showAllmodel;

    public String getUseClassName() {
        return useClassName;
    }

    private String useClassName;

    public TemplateEvent() {
    }

    /**
     * position and useClassName have no setters, so this is the only place they are set;
     * imageWidth and imageHeight are not set here and keep their default of 0.
     */
    public TemplateEvent(int position, int previewImageID, int imageCount, int useImageID, boolean vip, String useImageName, String useClassName) {
        this.position = position;
        this.previewImageID = previewImageID;
        this.imageCount = imageCount;
        this.useImageID = useImageID;
        this.useImageName = useImageName;
        this.vip = vip;
        this.useClassName = useClassName;
    }

    public int getImageCount() {
        return imageCount;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getPosition() {
        return position;
    }

    public int getPreviewImageID() {
        return previewImageID;
    }

    public int getUseImageID() {
        return useImageID;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setPreviewImageID(int previewImageID) {
        this.previewImageID = previewImageID;
    }

    public void setUseImageID(int useImageID) {
        this.useImageID = useImageID;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
