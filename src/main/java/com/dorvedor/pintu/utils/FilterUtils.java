/*
 * Builds a new list of labelled GPUImage filters on each call, so each caller gets its own filter
 * instances and can change the list without affecting other callers.
 */
package com.dorvedor.pintu.utils;

import com.dorvedor.pintu.model.template.FilterItem;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

public class FilterUtils {

    /**
     * The filters offered by the filter tab, the original first.
     */
    public static List<FilterItem> getFilterLists() {
        List<FilterItem> filters = new ArrayList<>();
        // The base GPUImageFilter applies no effect, which is why it stands for the untouched
        // photo at index 0.
        filters.add(new FilterItem("原图", new GPUImageFilter()));
        // The entries after it are grayscale, sepia, colour inversion and emboss, in that display
        // order.
        filters.add(new FilterItem("黑白", new GPUImageGrayscaleFilter()));
        filters.add(new FilterItem("怀旧", new GPUImageSepiaFilter()));
        filters.add(new FilterItem("反色", new GPUImageColorInvertFilter()));
        filters.add(new FilterItem("浮雕", new GPUImageEmbossFilter()));
        return filters;
    }
}
