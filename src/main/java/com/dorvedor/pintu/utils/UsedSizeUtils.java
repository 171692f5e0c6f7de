/*
 * Turns a template choice, given as a category string plus an index, into a PuzzleLayout for the
 * inner pieces and a PaddingBean for the outer padding. getInSideAreasPaddingList is the entry
 * point for the inner layout. It resolves the category and index, reports the choice through
 * TCAgent, then hands off to one of four per-category builders. Each builder is a switch that
 * fills a new list of PaddingBean values and passes it to a layout class. getOutSidePiecePadding
 * reads the matching row of TemplateConfig.USED_IMAGE_OUT_PADDING_ALL. The methods share no state;
 * they agree only because the "全部" index ranges and the table offsets 26, 50 and 72 line up.
 */
package com.dorvedor.pintu.utils;

import android.content.Context;
import android.util.Log;

import com.tendcloud.tenddata.TCAgent;
import com.xiaopo.flying.puzzle.PaddingBean;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.dorvedor.pintu.constants.TemplateConfig;
import com.dorvedor.pintu.puzzlemode.layout.slant.SixSlantLayout;
import com.dorvedor.pintu.puzzlemode.layout.slant.ThreeSlantLayout;
import com.dorvedor.pintu.puzzlemode.layout.slant.TwoSlantLayout;
import com.dorvedor.pintu.puzzlemode.layout.straight.EightStraightLayout;
import com.dorvedor.pintu.puzzlemode.layout.straight.FiveStraightLayout;
import com.dorvedor.pintu.puzzlemode.layout.straight.FourStraightLayout;
import com.dorvedor.pintu.puzzlemode.layout.straight.NineStraightLayout;
import com.dorvedor.pintu.puzzlemode.layout.straight.SevenStraightLayout;
import com.dorvedor.pintu.puzzlemode.layout.straight.SixStraightLayout;
import com.dorvedor.pintu.puzzlemode.layout.straight.ThreeStraightLayout;
import com.dorvedor.pintu.puzzlemode.layout.straight.TwoStraightLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Only static methods and no fields, so each call builds new PaddingBean and layout objects and
 * calls do not depend on one another.
 */
public class UsedSizeUtils {

    /**
     * Picks the per-category builder and the index it receives. With category "全部" the index is
     * global: 0–25 go to the Fashion builder unchanged, 26–49 to Fresh minus 26, 50–71 to Lovely
     * minus 50, and everything else to Romance minus 72. For example, 30 becomes Fresh index 4 and
     * 75 becomes Romance index 3. Any other category passes modelIndex through unchanged. A null
     * category throws NullPointerException at the first equalsIgnoreCase call. The activity is
     * used only as the context for the analytics event.
     */
    public static PuzzleLayout getInSideAreasPaddingList(Context activity, int modelIndex, float initScale,
        String category) {
        // Every branch below assigns this from a builder whose switch constructs a new layout in
        // every case, including default, so the method never returns null.
        PuzzleLayout puzzleLayout = null;
        // Category matching ignores case and is tested in a fixed order. A string that matches
        // none of the four names falls into the final else and is handled as the "唯美" category
        // with the Romance builder.
        if (category.equalsIgnoreCase("全部")) {
            // The lower bound matters. A negative index fails all three range tests and reaches
            // the last else, where subtracting 72 gives a negative index that the Romance
            // builder's default turns into TwoStraightLayout(0f, 1).
            if (modelIndex >= 0 && modelIndex < 26) {
                // The Fashion block starts the global numbering, so its local index equals the
                // global one and the offset is zero.
                int index = modelIndex - 0;
                Map<String, Object> map = new HashMap<>();
                // Locale.CHINA fixes how %d is formatted, so the digits in the event label do not
                // vary with the device locale. The label carries the per-category index, so global
                // index 30 is reported as "清新___4".
                String modelClass = String.format(Locale.CHINA, "时尚___%d", index);
                Log.i("******", "modelClass :" + modelClass);
                map.put("模板类型", modelClass);
                // The event is sent before the layout is built, so it is recorded even when the
                // index ends up on a builder's default layout. Event id and label are identical in
                // every branch; only the map value differs.
                TCAgent.onEvent(activity, "编辑页选择模板拼图", "click_NewEdit_model", map);
                // The Fashion builder handles local indexes 0–25 explicitly, which covers this
                // whole range.
                puzzleLayout = getInSideAreasPaddingListWithFashion(index, initScale);

            } else if (25 < modelIndex && modelIndex <= 49) {
                // 26 is the size of the Fashion block (0–25). getOutSidePiecePadding adds the same
                // 26 for "清新", so both methods address the same template; changing one offset
                // without the other splits them apart.
                int index = modelIndex - 26;
                Map<String, Object> map = new HashMap<>();
                String modelClass = String.format(Locale.CHINA, "清新___%d", index);
                Log.i("******", "modelClass :" + modelClass);
                map.put("模板类型", modelClass);
                TCAgent.onEvent(activity, "编辑页选择模板拼图", "click_NewEdit_model", map);
                // Local index here runs 0–23, matching the Fresh builder's last explicit case, 23.
                puzzleLayout = getInSideAreasPaddingListWithFresh(index, initScale);

            } else if (49 < modelIndex && modelIndex <= 71) {
                // 50 is 26 Fashion plus 24 Fresh entries. The same value is added in
                // getOutSidePiecePadding for "可爱".
                int index = modelIndex - 50;
                Map<String, Object> map = new HashMap<>();
                String modelClass = String.format(Locale.CHINA, "可爱___%d", index);
                Log.i("******", "modelClass :" + modelClass);
                map.put("模板类型", modelClass);
                TCAgent.onEvent(activity, "编辑页选择模板拼图", "click_NewEdit_model", map);
                puzzleLayout = getInSideAreasPaddingListWithLovely(index, initScale);

            } else {
                // Catches every index above 71 and every negative one. 72 is also the offset
                // getOutSidePiecePadding uses for the last category. Example: 90 becomes Romance
                // index 18, the highest case that builder lists; 91 and above reach its default
                // layout.
                int index = modelIndex - 72;
                Map<String, Object> map = new HashMap<>();
                String modelClass = String.format(Locale.CHINA, "唯美___%d", index);
                Log.i("******", "modelClass :" + modelClass);
                map.put("模板类型", modelClass);
                TCAgent.onEvent(activity, "编辑页选择模板拼图", "click_NewEdit_model", map);
                puzzleLayout = getInSideAreasPaddingListWithRomance(index, initScale);

            }
        } else if (category.equalsIgnoreCase("时尚")) {
            // With a named category, modelIndex is already local, so it goes to both the label and
            // the builder without an offset.
            Map<String, Object> map = new HashMap<>();
            String modelClass = String.format(Locale.CHINA, "时尚___%d", modelIndex);
            Log.i("******", "modelClass :" + modelClass);
            map.put("模板类型", modelClass);
            TCAgent.onEvent(activity, "编辑页选择模板拼图", "click_NewEdit_model", map);
            puzzleLayout = getInSideAreasPaddingListWithFashion(modelIndex, initScale);

        } else if (category.equalsIgnoreCase("清新")) {
            Map<String, Object> map = new HashMap<>();
            String modelClass = String.format(Locale.CHINA, "清新___%d", modelIndex);
            Log.i("******", "modelClass :" + modelClass);
            map.put("模板类型", modelClass);
            TCAgent.onEvent(activity, "编辑页选择模板拼图", "click_NewEdit_model", map);
            puzzleLayout = getInSideAreasPaddingListWithFresh(modelIndex, initScale);

        } else if (category.equalsIgnoreCase("可爱")) {
            Map<String, Object> map = new HashMap<>();
            String modelClass = String.format(Locale.CHINA, "可爱___%d", modelIndex);
            Log.i("******", "modelClass :" + modelClass);
            map.put("模板类型", modelClass);
            TCAgent.onEvent(activity, "编辑页选择模板拼图", "click_NewEdit_model", map);
            puzzleLayout = getInSideAreasPaddingListWithLovely(modelIndex, initScale);

        } else {
            Map<String, Object> map = new HashMap<>();
            String modelClass = String.format(Locale.CHINA, "唯美___%d", modelIndex);
            Log.i("******", "modelClass :" + modelClass);
            map.put("模板类型", modelClass);
            TCAgent.onEvent(activity, "编辑页选择模板拼图", "click_NewEdit_model", map);
            puzzleLayout = getInSideAreasPaddingListWithRomance(modelIndex, initScale);

        }
        return puzzleLayout;
    }

    /**
     * Each case chooses a layout class and, for most, fills paddingList with PaddingBean entries
     * in the order the layout receives them. Every bean gets four int values plus initScale.
     * Indexes 0–7, and anything not listed, including negatives, get TwoStraightLayout(0f, 1) with
     * no list. The list is created per call, so no two layouts receive the same list object.
     */
    public static PuzzleLayout getInSideAreasPaddingListWithFashion(final int modelIndex, final float initScale) {
        PuzzleLayout puzzleLayout;
        List<PaddingBean> paddingList = new ArrayList<>();
        switch (modelIndex) {
            // Eight template indexes share one layout with no custom padding. Widening this group
            // moves templates off their own padded case.
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                puzzleLayout = new TwoStraightLayout(0f, 1);
                break;
            case 8:
                // The two beans are only partly mirrored. 12 sits in the third slot of the first
                // bean and the first slot of the second, but the first bean's fourth value, 208,
                // differs from the second bean's second value, 234.
                paddingList.add(
                    new PaddingBean(0, 0, 12, 208, initScale));
                paddingList.add(
                    new PaddingBean(12, 234, 0, 0, initScale));
                puzzleLayout = new TwoStraightLayout(1, paddingList);
                break;
            case 9:
                paddingList.add(
                    new PaddingBean(0, 218, 10, 0, initScale));
                paddingList.add(new PaddingBean(10, 0, 0, 0, initScale));
                puzzleLayout = new TwoStraightLayout(1, paddingList);
                break;
            case 10:
                // Both beans use 10 on the same pair of slots: the third value of the first and
                // the first value of the second. Fashion 9 and 11, Fresh 9 and Lovely 8 use that
                // pairing with 10, and Romance 8 uses it with 20.
                paddingList.add(new PaddingBean(0, 0, 10, 0, initScale));
                paddingList.add(new PaddingBean(10, 0, 0, 0, initScale));
                puzzleLayout = new TwoStraightLayout(1, paddingList);
                break;
            case 11:
                paddingList.add(
                    new PaddingBean(0, 0, 10, 170, initScale));
                paddingList.add(
                    new PaddingBean(10, 170, 0, 0, initScale));
                puzzleLayout = new TwoStraightLayout(1, paddingList);
                break;
            case 12:
                // This case mirrors the second and fourth slots instead of the first and third:
                // 214 is the fourth value of the first bean and the second of the next. Case 13
                // repeats it with 26, and case 16 with 5.
                paddingList.add(
                    new PaddingBean(0, 0, 0, 214, initScale));
                paddingList.add(
                    new PaddingBean(0, 214, 0, 0, initScale));
                puzzleLayout = new TwoStraightLayout(0, paddingList);
                break;
            case 13:
                paddingList.add(
                    new PaddingBean(0, 0, 0, 26, initScale));
                paddingList.add(
                    new PaddingBean(0, 26, 0, 0, initScale));
                // Unlike case 12, a float 0.435f is passed before the int and the list. Its effect
                // is defined by TwoStraightLayout, not here.
                puzzleLayout = new TwoStraightLayout(0.435f, 0, paddingList);
                break;
            case 14:
                // ThreeSlantLayout is built from a single int and no list, so paddingList stays
                // empty in this case.
                puzzleLayout = new ThreeSlantLayout(6);
                break;
            case 15:
                // Three beans with 5 on the shared first/third slots; the middle bean carries 5 on
                // both sides because it has a neighbour in the list on each side.
                paddingList.add(new PaddingBean(0, 0, 5, 0, initScale));
                paddingList.add(new PaddingBean(5, 0, 5, 0, initScale));
                paddingList.add(new PaddingBean(5, 0, 0, 0, initScale));
                puzzleLayout = new ThreeStraightLayout(1, paddingList);
                break;
            case 16:
                paddingList.add(
                    new PaddingBean(0, 0, 0, 5, initScale));
                paddingList.add(new PaddingBean(0, 5, 0, 5, initScale));
                paddingList.add(new PaddingBean(0, 5, 0, 0, initScale));
                puzzleLayout = new ThreeStraightLayout(0, paddingList);
                break;
            case 17:
                // 536 alternates between the first slot of the outer two beans and the third slot
                // of the middle one. All other slots are zero.
                paddingList.add(new PaddingBean(536, 0, 0, 0, initScale));
                paddingList.add(new PaddingBean(0, 0, 536, 0, initScale));
                paddingList.add(new PaddingBean(536, 0, 0, 0, initScale));
                puzzleLayout = new ThreeStraightLayout(0, paddingList);
                break;
            case 18:
                // Each bean has 5 in two slots and 0 in the other two. The zero pairs are
                // different for all four beans: slots one/two, two/three, one/four and three/four.
                // Cases 20 and Lovely 16 and 17 use the same pattern.
                paddingList.add(
                    new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(new PaddingBean(5, 0, 0, 5, initScale));
                paddingList.add(new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(new PaddingBean(5, 5, 0, 0, initScale));
                puzzleLayout = new FourStraightLayout(2, paddingList);
                break;
            case 19:
                // Follows the four-bean 5 pattern, with 190 in the second slot of the second bean
                // and 238 in the fourth slot of the last.
                paddingList.add(new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 190, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(new PaddingBean(0, 5, 0, 238, initScale));
                puzzleLayout = new FourStraightLayout(8, paddingList);
                break;
            case 20:
                // Same zero placement as case 18, but with 15 instead of 5.
                paddingList.add(
                    new PaddingBean(0, 0, 15, 15, initScale));
                paddingList.add(
                    new PaddingBean(15, 0, 0, 15, initScale));
                paddingList.add(
                    new PaddingBean(0, 15, 15, 0, initScale));
                paddingList.add(new PaddingBean(15, 15, 0, 0, initScale));
                puzzleLayout = new FourStraightLayout(2, paddingList);
                break;
            case 21:
                // 5
                paddingList.add(new PaddingBean(118, 0, 10, 0, initScale));
                paddingList.add(new PaddingBean(10, 0, 118, 0, initScale));
                paddingList.add(new PaddingBean(0, 0, 10, 0, initScale));
                paddingList.add(new PaddingBean(10, 0, 10, 0, initScale));
                paddingList.add(new PaddingBean(10, 0, 0, 0, initScale));
                puzzleLayout = new FiveStraightLayout(19, paddingList);
                break;
            case 22:
                // 6
                paddingList.add(new PaddingBean(0, 0, 10, 330, initScale));
                paddingList.add(new PaddingBean(10, 0, 0, 330, initScale));
                paddingList.add(new PaddingBean(0, 0, 10, 0, initScale));
                paddingList.add(new PaddingBean(10, 0, 0, 10, initScale));
                paddingList.add(new PaddingBean(0, 10, 10, 0, initScale));
                paddingList.add(new PaddingBean(10, 10, 0, 0, initScale));
                puzzleLayout = new SixStraightLayout(13, paddingList);
                break;
            case 23:
                // 7
                paddingList.add(
                    new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 0, 0, initScale));
                puzzleLayout = new SevenStraightLayout(9, paddingList);
                break;
            case 24:
                // 8
                paddingList.add(
                    new PaddingBean(0, 0, 5, 5, initScale));
                // 200 appears in the second slot of the second bean and the fourth slot of the
                // seventh; every other non-zero value is 5.
                paddingList.add(
                    new PaddingBean(5, 200, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 0, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 200, initScale));
                paddingList.add(
                    new PaddingBean(0, 0, 5, 0, initScale));
                puzzleLayout = new EightStraightLayout(12, paddingList);
                break;
            case 25:
                // 9
                paddingList.add(
                    new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 0, initScale));
                puzzleLayout = new NineStraightLayout(0, paddingList);
                break;
            // Any index outside 0–25 lands here instead of throwing. That includes the unused
            // global slots that reach this builder through a named category.
            default:
                puzzleLayout = new TwoStraightLayout(0f, 1);
                break;
        }

        return puzzleLayout;
    }

    /**
     * Same structure as the Fashion builder. Indexes 0–7, and anything not listed, share
     * TwoStraightLayout(0f, 1). Here more cases use slant layouts, whose constructors in this
     * method take only numeric arguments. Through "全部" this builder receives local indexes 0–23.
     */
    public static PuzzleLayout getInSideAreasPaddingListWithFresh(final int modelIndex, final float initScale) {
        PuzzleLayout puzzleLayout;
        List<PaddingBean> paddingList = new ArrayList<>();
        switch (modelIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                puzzleLayout = new TwoStraightLayout(0f, 1);
                break;
            case 8:
                paddingList.add(
                    new PaddingBean(0, 0, 100, 0, initScale));
                paddingList.add(
                    new PaddingBean(100, 0, 0, 0, initScale));
                // TwoSlantLayout takes an int and two floats; in cases 8, 10 and 11 the two floats
                // sum to 1.0 (0.85+0.15, 0.25+0.75, 0.45+0.55), while case 12 uses 0.62 and 0.32.
                puzzleLayout = new TwoSlantLayout(0, 0.85f, 0.15f);
                break;
            case 9:
                paddingList.add(
                    new PaddingBean(0, 0, 10, 0, initScale));
                paddingList.add(new PaddingBean(10, 0, 0, 0, initScale));
                puzzleLayout = new TwoStraightLayout(1, paddingList);
                break;
            case 10:
                paddingList.add(new PaddingBean(0, 0, 10, 0, initScale));
                paddingList.add(new PaddingBean(10, 0, 0, 0, initScale));
                puzzleLayout = new TwoSlantLayout(1, 0.25f, 0.75f);
                break;
            case 11:
                paddingList.add(
                    new PaddingBean(0, 0, 0, 0, initScale));
                paddingList.add(
                    new PaddingBean(10, 0, 0, 0, initScale));
                puzzleLayout = new TwoSlantLayout(1, 0.45f, 0.55f);
                break;
            case 12:
                paddingList.add(
                    new PaddingBean(0, 0, 308, 0, initScale));
                paddingList.add(
                    new PaddingBean(0, 230, 0, 0, initScale));
                puzzleLayout = new TwoSlantLayout(0, 0.62f, 0.32f);
                break;
            case 13:
                paddingList.add(
                    new PaddingBean(0, 0, 264, 80, initScale));
                paddingList.add(
                    new PaddingBean(200, 0, 0, 0, initScale));
                puzzleLayout = new TwoStraightLayout(0, paddingList);
                break;
            case 14:
                // 10 on the second/fourth slots, with the middle bean carrying it on both. This is
                // the same pattern as Fashion 16, scaled from 5 to 10.
                paddingList.add(
                    new PaddingBean(0, 0, 0, 10, initScale));
                paddingList.add(
                    new PaddingBean(0, 10, 0, 10, initScale));
                paddingList.add(
                    new PaddingBean(0, 10, 0, 0, initScale));
                puzzleLayout = new ThreeStraightLayout(0, paddingList);
                break;
            case 15:
                paddingList.add(new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(new PaddingBean(5, 0, 0, 0, initScale));
                puzzleLayout = new ThreeStraightLayout(6, paddingList);
                break;
            case 16:
                // The middle bean has 120 in its second and fourth slots, half of the 240 in the
                // outer beans' fourth and second slots. The first/third slots use 5.
                paddingList.add(new PaddingBean(0, 0, 5, 240, initScale));
                paddingList.add(
                    new PaddingBean(5, 120, 5, 120, initScale));
                paddingList.add(
                    new PaddingBean(5, 240, 0, 0, initScale));
                puzzleLayout = new ThreeStraightLayout(1, paddingList);
                break;
            case 17:
                // The third bean has only its second slot set, to 15. The first two beans mirror
                // 15 on the first/third slots and share 15 in the fourth.
                paddingList.add(
                    new PaddingBean(0, 0, 15, 15, initScale));
                paddingList.add(
                    new PaddingBean(15, 0, 0, 15, initScale));
                paddingList.add(
                    new PaddingBean(0, 15, 0, 0, initScale));
                puzzleLayout = new ThreeStraightLayout(2, paddingList);
                break;
            case 18:
                paddingList.add(
                    new PaddingBean(0, 0, 22, 22, initScale));
                paddingList.add(
                    new PaddingBean(22, 0, 0, 22, initScale));
                paddingList.add(
                    new PaddingBean(0, 22, 22, 0, initScale));
                paddingList.add(
                    new PaddingBean(22, 22, 0, 0, initScale));
                puzzleLayout = new FourStraightLayout(2, paddingList);
                break;
            case 19:
                // Five beans: the first four use the four-bean 5 pattern, and the fifth has 5 only
                // in its second slot.
                paddingList.add(new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 0, 5, initScale));
                paddingList.add(new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(new PaddingBean(5, 5, 0, 0, initScale));
                paddingList.add(new PaddingBean(0, 5, 0, 0, initScale));
                puzzleLayout = new FiveStraightLayout(17, paddingList);
                break;
            case 20:
                // 6
                paddingList.add(new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 5, initScale));
                paddingList.add(new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(new PaddingBean(5, 5, 0, 0, initScale));
                // SixSlantLayout is built from a single int and no list.
                puzzleLayout = new SixSlantLayout(0);
                break;
            case 21:
                // 7
                paddingList.add(
                    new PaddingBean(0, 0, 0, 5, initScale));
                paddingList.add(new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 0, 5, initScale));
                paddingList.add(new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 0, initScale));
                puzzleLayout = new SevenStraightLayout(10, paddingList);
                break;
            case 22:
                // 8
                paddingList.add(new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(new PaddingBean(5, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 0, initScale));
                puzzleLayout = new EightStraightLayout(13, paddingList);
                break;
            case 23:
                // 9
                paddingList.add(new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(new PaddingBean(5, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 0, initScale));
                puzzleLayout = new NineStraightLayout(0, paddingList);
                break;
            // Indexes beyond 23, and negatives, fall back here rather than failing.
            default:
                puzzleLayout = new TwoStraightLayout(0f, 1);
                break;
        }

        return puzzleLayout;
    }

    /**
     * Same structure as the other builders. Indexes 0–7, and anything not listed, share
     * TwoStraightLayout(0f, 1). Explicit cases run up to 22.
     */
    public static PuzzleLayout getInSideAreasPaddingListWithLovely(final int modelIndex, final float initScale) {
        PuzzleLayout puzzleLayout;
        List<PaddingBean> paddingList = new ArrayList<>();
        switch (modelIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                puzzleLayout = new TwoStraightLayout(0f, 1);
                break;
            case 8:
                paddingList.add(
                    new PaddingBean(0, 0, 10, 0, initScale));
                paddingList.add(new PaddingBean(10, 0, 0, 0, initScale));
                puzzleLayout = new TwoStraightLayout(1, paddingList);
                break;
            case 9:
                // The first bean has 50 in its first and third slots. 8 is mirrored between its
                // fourth slot and the second slot of the next bean.
                paddingList.add(
                    new PaddingBean(50, 0, 50, 8, initScale));
                paddingList.add(new PaddingBean(0, 8, 0, 0, initScale));
                puzzleLayout = new TwoStraightLayout(0, paddingList);
                break;
            case 10:
                paddingList.add(new PaddingBean(0, 0, 10, 0, initScale));
                paddingList.add(new PaddingBean(10, 0, 0, 0, initScale));
                puzzleLayout = new TwoSlantLayout(0, 0.55f, 0.45f);
                break;
            case 11:
                paddingList.add(
                    new PaddingBean(0, 0, 0, 82, initScale));
                paddingList.add(
                    new PaddingBean(0, 82, 0, 0, initScale));
                puzzleLayout = new TwoStraightLayout(0, paddingList);
                break;
            case 12:
                paddingList.add(
                    new PaddingBean(0, 0, 20, 20, initScale));
                paddingList.add(
                    new PaddingBean(20, 0, 0, 20, initScale));
                // The third bean has 450 in its first slot and 20 in its second. The first two
                // beans mirror 20 on the first/third slots and share 20 in the fourth.
                paddingList.add(
                    new PaddingBean(450, 20, 0, 0, initScale));
                puzzleLayout = new ThreeStraightLayout(2, paddingList);
                break;
            case 13:
                // The third bean is all zero. The first two beans have 5 on their third slot and
                // share 5 across the fourth/second pair.
                paddingList.add(
                    new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(0, 0, 0, 0, initScale));
                puzzleLayout = new ThreeStraightLayout(6, paddingList);
                break;
            case 14:
                paddingList.add(
                    new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(0, 0, 0, 0, initScale));
                puzzleLayout = new ThreeStraightLayout(6, paddingList);
                break;
            case 15:
                // The middle bean uses 5 in its second and fourth slots while the outer beans use
                // 10, unlike Fashion 16 where all three use the same value.
                paddingList.add(
                    new PaddingBean(0, 0, 0, 10, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 10, 0, 0, initScale));
                puzzleLayout = new ThreeStraightLayout(7, paddingList);
                break;
            case 16:
                paddingList.add(new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 0, initScale));
                puzzleLayout = new FourStraightLayout(2, paddingList);
                break;
            case 17:
                paddingList.add(new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 0, initScale));
                puzzleLayout = new FourStraightLayout(2, paddingList);
                break;
            case 18:
                // 144 is mirrored between the first slot of the first bean and the third slot of
                // the second. The other beans use only 10.
                paddingList.add(
                    new PaddingBean(144, 0, 10, 10, initScale));
                paddingList.add(
                    new PaddingBean(10, 0, 144, 10, initScale));
                paddingList.add(
                    new PaddingBean(0, 0, 10, 0, initScale));
                paddingList.add(
                    new PaddingBean(10, 0, 10, 0, initScale));
                paddingList.add(
                    new PaddingBean(10, 0, 0, 0, initScale));
                puzzleLayout = new FiveStraightLayout(19, paddingList);
                break;
            case 19:
                // Six beans: 5 in most non-zero slots, with zeros on different slot combinations
                // for different beans.
                paddingList.add(new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 0, 5, initScale));
                paddingList.add(new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 0, initScale));
                puzzleLayout = new SixStraightLayout(14, paddingList);
                break;
            case 20:
                // 7
                paddingList.add(
                    new PaddingBean(0, 0, 10, 10, initScale));
                paddingList.add(
                    new PaddingBean(10, 0, 10, 10, initScale));
                paddingList.add(
                    new PaddingBean(10, 0, 0, 10, initScale));
                paddingList.add(
                    new PaddingBean(0, 10, 10, 10, initScale));
                paddingList.add(
                    new PaddingBean(10, 10, 10, 10, initScale));
                paddingList.add(
                    new PaddingBean(10, 10, 0, 10, initScale));
                paddingList.add(
                    new PaddingBean(0, 10, 706, 0, initScale));
                puzzleLayout = new SevenStraightLayout(12, paddingList);
                break;
            case 21:
                // 8
                paddingList.add(new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 0, initScale));
                puzzleLayout = new EightStraightLayout(13, paddingList);
                break;
            case 22:
                // 9
                paddingList.add(new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 0, initScale));
                puzzleLayout = new NineStraightLayout(0, paddingList);
                break;
            // Indexes beyond 22, and negatives, fall back here rather than failing.
            default:
                puzzleLayout = new TwoStraightLayout(0f, 1);
                break;
        }

        return puzzleLayout;
    }

    /**
     * The shared default group is only 0–5 here, so padded cases start at 6. Through "全部", global
     * indexes 72–77 land on the default, and 78–90 reach the explicit cases 6–18. Anything higher,
     * and any negative global index, reaches the default below.
     */
    public static PuzzleLayout getInSideAreasPaddingListWithRomance(final int modelIndex, final float initScale) {
        PuzzleLayout puzzleLayout;
        List<PaddingBean> paddingList = new ArrayList<>();
        switch (modelIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                puzzleLayout = new TwoStraightLayout(0f, 1);
                break;
            case 6:
                paddingList.add(
                    new PaddingBean(0, 0, 10, 0, initScale));
                paddingList.add(new PaddingBean(10, 0, 0, 0, initScale));
                puzzleLayout = new TwoStraightLayout(1, paddingList);
                break;
            case 7:
                // The first bean sets only its fourth slot (10); the second sets only its third
                // (480). No value is mirrored between them.
                paddingList.add(
                    new PaddingBean(0, 0, 0, 10, initScale));
                paddingList.add(
                    new PaddingBean(0, 0, 480, 0, initScale));
                puzzleLayout = new TwoStraightLayout(0, paddingList);
                break;
            case 8:
                paddingList.add(
                    new PaddingBean(0, 0, 20, 0, initScale));
                paddingList.add(new PaddingBean(20, 0, 0, 0, initScale));
                puzzleLayout = new TwoStraightLayout(1, paddingList);
                break;
            case 9:
                paddingList.add(
                    new PaddingBean(0, 0, 0, 48, initScale));
                paddingList.add(
                    new PaddingBean(0, 48, 0, 0, initScale));
                // Like Fashion 13: a float 0.46f comes before the int, and 48 is mirrored between
                // the fourth slot of the first bean and the second of the second.
                puzzleLayout = new TwoStraightLayout(0.46f, 0, paddingList);
                break;
            case 10:
                // 450 sits in the third slot of the last bean, next to 20 in its second slot. The
                // first two beans mirror 20 as in Lovely 12.
                paddingList.add(
                    new PaddingBean(0, 0, 20, 20, initScale));
                paddingList.add(
                    new PaddingBean(20, 0, 0, 20, initScale));
                paddingList.add(
                    new PaddingBean(0, 20, 450, 0, initScale));
                puzzleLayout = new ThreeStraightLayout(2, paddingList);
                break;
            case 11:
                // 538 alternates between the third slot of the outer beans and the first slot of
                // the middle one. This is the reverse placement of Fashion 17.
                paddingList.add(
                    new PaddingBean(0, 0, 538, 0, initScale));
                paddingList.add(
                    new PaddingBean(538, 0, 0, 0, initScale));
                paddingList.add(
                    new PaddingBean(0, 0, 538, 0, initScale));
                puzzleLayout = new ThreeStraightLayout(0, paddingList);
                break;
            case 12:
                paddingList.add(
                    new PaddingBean(0, 0, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 0, 0, initScale));
                puzzleLayout = new ThreeStraightLayout(1, paddingList);
                break;
            case 13:
                paddingList.add(new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 0, initScale));
                puzzleLayout = new FourStraightLayout(2, paddingList);
                break;
            case 14:
                paddingList.add(new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 0, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 0, 0, initScale));
                puzzleLayout = new FiveStraightLayout(18, paddingList);
                break;
            case 15:
                // SixStraightLayout receives the list while it is still empty in this case.
                puzzleLayout = new SixStraightLayout(15, paddingList);
                break;
            case 16:
                // The first bean has 214 in its first and third slots and 5 in its fourth. The six
                // that follow use 5 in two rows of three.
                paddingList.add(
                    new PaddingBean(214, 0, 214, 5, initScale));
                paddingList.add(new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 0, initScale));
                puzzleLayout = new SevenStraightLayout(13, paddingList);
                break;
            case 17:
                // The first and last beans carry 325 in their first and third slots. The six
                // middle beans use 5 on every slot that faces another bean.
                paddingList.add(
                    new PaddingBean(325, 0, 325, 5, initScale));
                paddingList.add(new PaddingBean(0, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(325, 5, 325, 0, initScale));
                puzzleLayout = new EightStraightLayout(14, paddingList);
                break;
            case 18:
                paddingList.add(new PaddingBean(0, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 0, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 5, 5, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 5, initScale));
                paddingList.add(
                    new PaddingBean(0, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 5, 0, initScale));
                paddingList.add(
                    new PaddingBean(5, 5, 0, 0, initScale));
                puzzleLayout = new NineStraightLayout(0, paddingList);
                break;
            // Reached for negative indexes and for any index above 18.
            default:
                puzzleLayout = new TwoStraightLayout(0f, 1);
                break;
        }

        return puzzleLayout;
    }

    /**
     * Reads the outer padding for the selected template from a single table and wraps it in a
     * PaddingBean with initScale. "全部" and "时尚" both index the table directly because the global
     * numbering starts with the Fashion block. The other categories add 26, 50 or 72, the offsets
     * that getInSideAreasPaddingList subtracts. For example, "清新" index 4 and "全部" index 30 both
     * read row 30. A null category throws NullPointerException on the first comparison.
     */
    public static PaddingBean getOutSidePiecePadding(int modelIndex, float initScale, String category) {
        int[] padding;
        if (category.equalsIgnoreCase("全部")) {
            // There is no default here, unlike the layout builders. An index outside the table,
            // including a negative one, throws ArrayIndexOutOfBoundsException, so callers must
            // pass an index within range. Each row must also hold at least four ints.
            padding = TemplateConfig.USED_IMAGE_OUT_PADDING_ALL[modelIndex];
        } else if (category.equalsIgnoreCase("时尚")) {
            padding = TemplateConfig.USED_IMAGE_OUT_PADDING_ALL[modelIndex];
        } else if (category.equalsIgnoreCase("清新")) {
            padding = TemplateConfig.USED_IMAGE_OUT_PADDING_ALL[modelIndex + 26];
        } else if (category.equalsIgnoreCase("可爱")) {
            padding = TemplateConfig.USED_IMAGE_OUT_PADDING_ALL[modelIndex + 50];
        } else {
            // Every unmatched category string reads the last block of the table.
            padding = TemplateConfig.USED_IMAGE_OUT_PADDING_ALL[modelIndex + 72];
        }
        // entries are left, top, right, bottom
        return new PaddingBean(padding[0], padding[1],
            padding[2], padding[3], initScale);
    }
}
