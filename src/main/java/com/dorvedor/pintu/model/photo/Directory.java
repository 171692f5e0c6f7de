package com.dorvedor.pintu.model.photo;

import com.dorvedor.pintu.bean.BucketBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo folder (the bucket's id, name, cover and count) with its photos.
 */
public class Directory extends BucketBean {
    private List<Photo> photos = new ArrayList<>();

    public String getName() {
        return getBucketName();
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
