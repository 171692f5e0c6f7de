/*
 * Builds the template catalogue from drawable resources by naming rules. get() walks four
 * categories and asks UsedSizeUtils how many photo areas each template has. From that count it
 * derives the preview and frame resource names, then files each template both in its own category
 * list and in the shared 全部 list. templateMap keeps CATEGORY_NAME_ARRAY order.
 */
package com.dorvedor.pintu.constants;

import android.content.Context;

import com.dorvedor.pintu.event.TemplateEvent;
import com.dorvedor.pintu.utils.UsedSizeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The template tables: one list per category, "全部" first with every template numbered 0..90.
 */
public class TemplateConfig {

    public static final String[] CATEGORY_NAME_ARRAY = {"全部", "时尚", "清新", "可爱", "唯美"};

    public static Map<String, List<TemplateEvent>> templateMap = new LinkedHashMap<>();

    /**
     * Outer padding {left, top, right, bottom} in frame-image pixels, one row per global index.
     */
    public static final int[][] USED_IMAGE_OUT_PADDING_ALL = new int[91][];

    static {
        // The 91 rows match the 26+24+22+19 templates, so every global index in the 全部 list has a
        // row.
        for (int i = 0; i < USED_IMAGE_OUT_PADDING_ALL.length; i++) {
            USED_IMAGE_OUT_PADDING_ALL[i] = new int[]{60, 60, 60, 60};
        }
    }

    private static final String[] CATEGORY_KEYS = {"fashion", "fresh", "lovely", "romance"};
    private static final int[] CATEGORY_SIZES = {26, 24, 22, 19};

    /**
     * Fills templateMap once; the map is built first and published whole.
     */
    public static synchronized void get(Context context) {
        // A non-empty map means an earlier call already built it. The method is synchronized, so
        // two first calls cannot both build it.
        if (templateMap.size() > 0)
            return;
        Map<String, List<TemplateEvent>> map = new LinkedHashMap<>();
        List<TemplateEvent> all = new ArrayList<>();
        map.put(CATEGORY_NAME_ARRAY[0], all);
        for (int c = 0; c < CATEGORY_KEYS.length; c++) {
            List<TemplateEvent> list = new ArrayList<>();
            // Templates seen so far per image count, which numbers the resource names.
            int[] seen = new int[10];
            for (int k = 0; k < CATEGORY_SIZES[c]; k++) {
                int count = getAreaCount(c, k);
                // j numbers templates with the same area count within one category. For example,
                // the third 2-area fashion template gets j = 2, giving pic2_fashion_2 and
                // pic2_fashion_preview_2. Counts must stay below 10, the size of seen.
                int j = seen[count]++;
                String frameName = "pic" + count + "_" + CATEGORY_KEYS[c] + "_" + j;
                int previewId = getDrawableId(context, "pic" + count + "_" + CATEGORY_KEYS[c] + "_preview_" + j);
                int frameId = getDrawableId(context, frameName);
                // Category lists number entries by k from 0, while the 全部 list uses its running
                // size, giving global indexes 0 to 90.
                list.add(new TemplateEvent(k, previewId, count, frameId, false, frameName, CATEGORY_NAME_ARRAY[c + 1]));
                all.add(new TemplateEvent(all.size(), previewId, count, frameId, false, frameName, CATEGORY_NAME_ARRAY[0]));
            }
            map.put(CATEGORY_NAME_ARRAY[c + 1], list);
        }
        templateMap = map;
    }

    private static int getAreaCount(int category, int index) {
        switch (category) {
            case 0:
                return UsedSizeUtils.getInSideAreasPaddingListWithFashion(index, 1f).getAreaCount();
            case 1:
                return UsedSizeUtils.getInSideAreasPaddingListWithFresh(index, 1f).getAreaCount();
            case 2:
                return UsedSizeUtils.getInSideAreasPaddingListWithLovely(index, 1f).getAreaCount();
            default:
                return UsedSizeUtils.getInSideAreasPaddingListWithRomance(index, 1f).getAreaCount();
        }
    }

    private static int getDrawableId(Context context, String name) {
        // getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
