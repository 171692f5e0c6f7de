/*
 * Holds one image folder's id, name, cover path, image count and orientation through plain getters
 * and setters. Two instances count as equal when their folder ids match, whatever the other fields
 * hold.
 */
package com.dorvedor.pintu.bean;

import android.text.TextUtils;

public class BucketBean {
    private String bucketId;   //图片文件夹id
    private String bucketName; //图片文件夹名
    private String cover;      //封面
    private int imageCount;    //图片数量
    private int orientation;   //图片方向

    @Override
    public boolean equals(Object obj) {
        if(obj == null || !(obj instanceof BucketBean)){
            return false;
        }
        // TextUtils.equals treats two null ids as equal, so two beans with no id set compare
        // equal.
        return TextUtils.equals(((BucketBean) obj).getBucketId(),getBucketId());
    }

    public String getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getCover() {
        // Never returns null: an unset or null cover comes back as an empty string, while the
        // field itself still holds null.
        return cover == null ? "" : cover;
    }

    public int getImageCount() {
        return imageCount;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
