/*
 * Covers the template gallery and the photo picker that follows it. A small ContentProvider under
 * the media authority serves four photo rows written to the cache directory before each test, and
 * the picker's grid, folder list and selection are built from those rows. Templates move between
 * screens as a sticky TemplateEvent on the default EventBus: the gallery posts one on a tap, and
 * the picker reads it to set its limit. After each test all sticky events are removed so one
 * test's template cannot leak into the next. The screens fill their lists after setup() returns,
 * so the tests poll with waitFor before reading views.
 */
package com.dorvedor.pintu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvedor.pintu.constants.TemplateConfig;
import com.dorvedor.pintu.event.TemplateEvent;
import com.dorvedor.pintu.puzzlemode.NewEditActivity;
import com.dorvedor.pintu.utils.UsedSizeUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TemplatePickTest {

    /** The device's photo store (authority "media"): rows _id, _data, bucket_id, bucket_display_name. */
    public static class Photos extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();
        /**
         * Column order here must match the value order in each row array.
         */
        static final List<String> COLUMNS = Arrays.asList("_id", "_data", "bucket_id", "bucket_display_name");

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the requested columns are returned, each found by name in COLUMNS, so a
            // projection must only name these four; sort and selection text are ignored, so rows
            // come back in list order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // Any selection args filter rows down to the one whose _data equals the first
                // argument.
                if (args != null && !args[0].equals(row[1])) continue; // "_data = ?"
                Object[] out = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) out[i] = row[COLUMNS.indexOf(projection[i])];
                cursor.addRow(out);
            }
            return cursor;
        }

        /**
         * Writes and type lookups do nothing; the picker only reads.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> paths = new ArrayList<>();

    @Before
    public void photos() throws Exception {
        Photos.rows.clear();
        // Registers the provider under the authority "media" so the picker's media queries reach
        // it.
        Robolectric.setupContentProvider(Photos.class, "media");
        String[] folders = {"Camera", "Camera", "Screenshots", "Camera"}; // newest first
        for (int i = 0; i < folders.length; i++) {
            // Each photo sits in a folder named after its bucket, e.g. Camera/p0.png, with _id i +
            // 1 and bucket_id "idCamera"; this gives Camera p0, p1, p3 and Screenshots p2.
            File file = new File(context.getCacheDir(), folders[i] + "/p" + i + ".png");
            file.getParentFile().mkdirs();
            // Blank 8x6 PNGs: the picker needs real files, not particular content.
            ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
            paths.add(file.getPath());
            Photos.rows.add(new Object[]{i + 1, file.getPath(), "id" + folders[i], folders[i]});
        }
    }

    @After
    public void clearSticky() {
        // Without this a template posted by one test would still be sticky in the next.
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Polls up to 10 seconds, running main-looper tasks between checks; the final assertTrue turns
     * a timeout into a failure, and one more idle flushes work queued by the last check.
     */
    private static void waitFor(BooleanSupplier ready) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!ready.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(ready.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View item(RecyclerView list, int position) {
        // Scrolling and idling first makes the holder bound; an unbound position would return a
        // null holder here.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(PickActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The gallery is ready once its bottom TabLayout shows all five category tabs.
     */
    private TemplateActivity gallery() throws InterruptedException {
        TemplateActivity activity = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.bottom_tab_layout);
        waitFor(() -> tabs.getTabCount() == 5);
        return activity;
    }

    private PickActivity picker(Intent intent) throws InterruptedException {
        // Granting both storage permissions first lets the picker load straight away without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        PickActivity activity = Robolectric.buildActivity(PickActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.center_recycler_view);
        // A grid adapter appears only once the photos have been loaded.
        waitFor(() -> grid.getAdapter() != null);
        return activity;
    }

    private static void tapPhoto(PickActivity activity, int position) {
        item(activity.findViewById(R.id.center_recycler_view), position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void galleryTapOpensPickerLimitedToTemplatePhotos() throws Exception {
        TemplateActivity activity = gallery();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The first tab lists 91 templates.
        assertEquals(91, list.getAdapter().getItemCount());

        item(list, 18).findViewById(R.id.iv_template_preview).performClick();
        TemplateEvent event = EventBus.getDefault().getStickyEvent(TemplateEvent.class);
        // The tap posts the very TemplateEvent held in the first category's list at index 18.
        assertSame(TemplateConfig.templateMap.get("全部").get(18), event);
        assertEquals(4, event.getImageCount());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickActivity.class.getName(), next.getComponent().getClassName());

        PickActivity pick = picker(next);
        // The picker reads the sticky template and limits the choice to its four images.
        assertEquals("你还可以选择4张照片", text(pick, R.id.tv_limit_tips));
    }

    @Test
    public void templateTablesMatchTheirLayoutsAndResources() {
        // TemplateConfig.get fills templateMap; its key order must equal CATEGORY_NAME_ARRAY.
        TemplateConfig.get(context);
        assertEquals(Arrays.asList(TemplateConfig.CATEGORY_NAME_ARRAY), new ArrayList<>(TemplateConfig.templateMap.keySet()));
        // Expected template counts per category in tab order; the first, 91, matches the gallery's
        // first tab.
        int[] sizes = {91, 26, 24, 22, 19};
        for (int c = 0; c < 5; c++) {
            String name = TemplateConfig.CATEGORY_NAME_ARRAY[c];
            List<TemplateEvent> events = TemplateConfig.templateMap.get(name);
            assertEquals(sizes[c], events.size());
            for (int i = 0; i < events.size(); i++) {
                TemplateEvent e = events.get(i);
                String at = name + " " + i;
                // Each event's position is its list index, and its class name is its category.
                assertEquals(at, i, e.getPosition());
                assertEquals(at, name, e.getUseClassName());
                // Image count must equal the area count UsedSizeUtils gives for that index at
                // scale 1 in that category.
                assertEquals(at, UsedSizeUtils.getInSideAreasPaddingList(context, i, 1f, name).getAreaCount(), e.getImageCount());
                assertNotEquals(at, 0, e.getPreviewImageID());
                assertNotEquals(at, 0, e.getUseImageID());
            }
        }
    }

    @Test
    public void tabsSwapTheListAndTitleIconsWork() throws Exception {
        TemplateActivity activity = gallery();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        TabLayout tabs = activity.findViewById(R.id.bottom_tab_layout);
        activity.findViewById(R.id.iv_vip).performClick();
        assertEquals(VipActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Tab 4 is the last category.
        assertEquals("唯美", tabs.getTabAt(4).getText().toString());
        tabs.getTabAt(4).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Its list has 19 items, matching sizes[4].
        assertEquals(19, list.getAdapter().getItemCount());
        item(list, 3).findViewById(R.id.iv_template_preview).performClick();
        // A tap in this tab posts that category's event at index 3.
        assertSame(TemplateConfig.templateMap.get("唯美").get(3), EventBus.getDefault().getStickyEvent(TemplateEvent.class));
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickerWithoutTemplateSendsPhotosAndStays() throws Exception {
        // With no sticky template the picker uses its default limit.
        PickActivity activity = picker(null);
        // Next stays disabled until a photo is chosen.
        assertFalse(activity.findViewById(R.id.tv_next).isEnabled());
        // Tapping position 2 then 0 keeps tap order: selected_paths is p2, p0.
        tapPhoto(activity, 2);
        tapPhoto(activity, 0);
        assertEquals("2", text(activity, R.id.tv_count));
        // Two chosen and 7 left means a default limit of 9.
        assertEquals("你还可以选择7张照片", text(activity, R.id.tv_limit_tips));
        assertTrue(activity.findViewById(R.id.tv_next).isEnabled());

        activity.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(paths.get(2), paths.get(0)), next.getStringArrayListExtra("selected_paths"));
        // Without a template image_showall is false and the picker stays open.
        assertFalse(next.getBooleanExtra("image_showall", true));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void folderPopupListsAllPhotosFirstAndSwitchesFolder() throws Exception {
        // No permissions granted here, unlike picker().
        PickActivity activity = Robolectric.buildActivity(PickActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.center_recycler_view);
        assertNull(grid.getAdapter()); // waits for storage permission
        activity.findViewById(R.id.ll_dir_switcher).performClick(); // nothing loaded yet: nothing to show or clear
        activity.findViewById(R.id.tv_clear_selected).performClick();
        // Simulates the answer to request code 101 with both results 0, which is
        // PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0, 0});
        waitFor(() -> grid.getAdapter() != null);

        activity.findViewById(R.id.ll_dir_switcher).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.listPopupWindow.isShowing());
        // The arrow turns 180 degrees while the folder list is open.
        assertEquals(180f, activity.findViewById(R.id.iv_arrow).getRotation(), 0f);
        ListView rows = activity.listPopupWindow.getListView();
        // The all-photos row comes first with 4, then Camera with 3 (p0, p1, p3) and Screenshots
        // with 1 (p2).
        String[] expected = {"所有图片 4张", "Camera 3张", "Screenshots 1张"};
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            assertEquals(expected[i], ((TextView) row.findViewById(R.id.tv_dir_name)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_dir_count)).getText());
        }

        // Choosing the Camera row closes the list, turns the arrow back and renames the switcher.
        activity.listPopupWindow.performItemClick(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.listPopupWindow.isShowing());
        assertEquals(0f, activity.findViewById(R.id.iv_arrow).getRotation(), 0f);
        assertEquals("Camera", text(activity, R.id.tv_dir_name));
        assertEquals(3, grid.getAdapter().getItemCount());
        // Position 2 within Camera is p3, which becomes the only selected path.
        tapPhoto(activity, 2);
        activity.findViewById(R.id.tv_next).performClick();
        assertEquals(Arrays.asList(paths.get(3)),
                shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("selected_paths"));
    }

    @Test
    public void limitRemovalClearAndNextWithTemplate() throws Exception {
        // A template whose limit, per the checks below, is two photos.
        TemplateEvent template = new TemplateEvent(8, 0, 2, 0, false, "pic2_fashion_0", "全部");
        EventBus.getDefault().postSticky(template);
        PickActivity activity = picker(null);
        tapPhoto(activity, 0);
        tapPhoto(activity, 1);
        // The third tap is refused with a toast; the count stays 2 with 0 left.
        tapPhoto(activity, 3);
        assertEquals("你最多可以选择2张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(activity, R.id.tv_count));
        assertEquals("你还可以选择0张照片", text(activity, R.id.tv_limit_tips));

        RecyclerView strip = activity.findViewById(R.id.bottom_recycler_view);
        // Closing the first item in the bottom strip removes that choice and frees one slot.
        item(strip, 0).findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, strip.getAdapter().getItemCount());
        assertEquals("1", text(activity, R.id.tv_count));
        assertEquals("你还可以选择1张照片", text(activity, R.id.tv_limit_tips));

        // Clear empties the strip, restores 2 free slots and disables next again.
        activity.findViewById(R.id.tv_clear_selected).performClick();
        assertEquals(0, strip.getAdapter().getItemCount());
        assertEquals("0", text(activity, R.id.tv_count));
        assertEquals("你还可以选择2张照片", text(activity, R.id.tv_limit_tips));
        assertFalse(activity.findViewById(R.id.tv_next).isEnabled());

        tapPhoto(activity, 3);
        // The sticky template is removed before next, so the assertions below show that the
        // activity kept its own reference.
        EventBus.getDefault().removeAllStickyEvents();
        activity.findViewById(R.id.tv_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(paths.get(3)), next.getStringArrayListExtra("selected_paths"));
        // With a template image_showall is true.
        assertTrue(next.getBooleanExtra("image_showall", false));
        // Next posts the same template instance as sticky again, and the picker finishes.
        assertSame(template, EventBus.getDefault().getStickyEvent(TemplateEvent.class));
        assertTrue(activity.isFinishing());
    }
}
