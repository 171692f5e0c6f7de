/*
 * Pair, fixed at construction, of a filter's display name and its GPUImageFilter. FilterAdapter
 * shows the name under each preview.
 */
package com.dorvedor.pintu.model.template;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class FilterItem {
    private String name;
    private GPUImageFilter filter;

    public FilterItem(String name, GPUImageFilter filter) {
        this.name = name;
        this.filter = filter;
    }

    public String getName() {
        return name;
    }

    public GPUImageFilter getFilter() {
        return filter;
    }
}
