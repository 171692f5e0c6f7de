/*
 * Describes one collage template: a layout resource id, a preview image id, and the images or text
 * it shows. Those images arrive as a string list, a string array or an int array, plus optional
 * text, depending on which constructor builds it. Instances travel as a Parcelable: writeToParcel
 * writes all six fields in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.dorvedor.pintu.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TemplateBean implements Parcelable {
    private int layoutID;                                 //模板ID
    private int previewImageID;                           //预览图ID
    private List<String> imageList;                       //显示图片的列表
    private String[] imageStringArray;                    //图片地址
    private int[] imageIntArray;
    private String[] textStringArray;                     //文字

    public TemplateBean() {
    }

    public TemplateBean(int layoutID, int previewImageID, List<String> imageList) {
        this.layoutID = layoutID;
        this.previewImageID = previewImageID;
        this.imageList = imageList;
    }

    public TemplateBean(int layoutID, int previewImageID, int... imageIntArray) {
        this.layoutID = layoutID;
        this.previewImageID = previewImageID;
        this.imageIntArray = imageIntArray;
    }

    /**
     * Fills both the int images and the text, leaving imageList and imageStringArray null.
     */
    public TemplateBean(int layoutID, int previewImageID, int[] imageIntArray,String... textStringArray) {
        this.layoutID = layoutID;
        this.previewImageID = previewImageID;
        this.imageIntArray = imageIntArray;
        this.textStringArray = textStringArray;
    }

    public TemplateBean(int layoutID, int previewImageID, String... imageStringArray) {
        this.layoutID = layoutID;
        this.previewImageID = previewImageID;
        this.imageStringArray = imageStringArray;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering one side without
     * the other shifts every later value. A field that was null when written comes back null from
     * its create call.
     */
    protected TemplateBean(Parcel in) {
        layoutID = in.readInt();
        previewImageID = in.readInt();
        imageList = in.createStringArrayList();
        imageStringArray = in.createStringArray();
        imageIntArray = in.createIntArray();
        textStringArray = in.createStringArray();
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances from a Parcel. newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<TemplateBean> CREATOR = new Creator<TemplateBean>() {
        @Override
        public TemplateBean createFromParcel(Parcel in) {
            return new TemplateBean(in);
        }

        @Override
        public TemplateBean[] newArray(int size) {
            return new TemplateBean[size];
        }
    };

    public int[] getImageIntArray() {
        return imageIntArray;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public String[] getImageStringArray() {
        return imageStringArray;
    }

    public int getLayoutID() {
        return layoutID;
    }

    public int getPreviewImageID() {
        return previewImageID;
    }

    public String[] getTextStringArray() {
        return textStringArray;
    }

    public void setImageIntArray(int[] imageIntArray) {
        this.imageIntArray = imageIntArray;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setImageStringArray(String[] imageStringArray) {
        this.imageStringArray = imageStringArray;
    }

    public void setLayoutID(int layoutID) {
        this.layoutID = layoutID;
    }

    public void setPreviewImageID(int previewImageID) {
        this.previewImageID = previewImageID;
    }

    public void setTextStringArray(String[] textStringArray) {
        this.textStringArray = textStringArray;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: the two ints, the string list, then the
        // image string array, the int array and the text array.
        dest.writeInt(layoutID);
        dest.writeInt(previewImageID);
        dest.writeStringList(imageList);
        dest.writeStringArray(imageStringArray);
        dest.writeIntArray(imageIntArray);
        dest.writeStringArray(textStringArray);
    }
}
