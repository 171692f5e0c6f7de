package com.dorvedor.pintu.model.photo;

/**
 * One image of the MediaStore: its id and file path.
 */
public class Photo {
    private int id;
    private String path;

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
