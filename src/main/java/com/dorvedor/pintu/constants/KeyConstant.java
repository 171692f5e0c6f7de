/*
 * Gathers string key constants in one place: the names under which the folder index, selected
 * paths, used template images, the show-all flag, the preview and the image name are stored or
 * passed.
 */
package com.dorvedor.pintu.constants;

public class KeyConstant {
    public static final String IMAGE_INDEX = "image_index";        //相册文件夹下标
    public static final String IMAGE_SELECTED = "selected_paths";  //从图片文件夹或单个图片文件已选择的所有图片
    public static final String IMAGE_USED = "image_used";          //使用的模板图片
    public static final String IMAGE_SHOWALL = "image_showall";    //是否显示所有
    public static final String IMAGE_PREVIEW = "image_preview";    //图片预览
    public static final String IMAGE_NAME = "image_name";          //图片名称
}
