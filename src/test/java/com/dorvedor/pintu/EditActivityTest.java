/*
 * Robolectric tests that drive the fallback photo editor through its bottom tabs (template,
 * filter, text, sticker) and through saving and sharing. Each test starts with no sticky EventBus
 * events and an empty FileProvider root cache. setUp reports GL ES 2 support, so the filter code
 * runs. It also collects exceptions thrown on background threads instead of letting them crash, so
 * a test can wait for failed renders and count them. Helpers start the activity, drain the main
 * looper, select a tab and fetch its fragment by tag, and send taps. Tests reach the editor
 * through EventBus posts and by reading fields such as mColorEvent.
 */
package com.dorvedor.pintu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvedor.pintu.bean.TemplateBean;
import com.dorvedor.pintu.constants.StickerConfig;
import com.dorvedor.pintu.constants.TemplateConfig;
import com.dorvedor.pintu.event.FilterEvent;
import com.dorvedor.pintu.event.StickerEvent;
import com.dorvedor.pintu.event.TextColorEvent;
import com.dorvedor.pintu.event.TextEvent;
import com.dorvedor.pintu.fragment.FilterFragment;
import com.dorvedor.pintu.fragment.StickerFragment;
import com.dorvedor.pintu.fragment.TemplateFragment;
import com.dorvedor.pintu.fragment.TextFragment;
import com.dorvedor.pintu.puzzlemode.NewEditActivity;
import com.dorvedor.pintu.utils.FileUtils;
import com.dorvedor.pintu.widget.AutoPhotoView;
import com.dorvedor.pintu.widget.CircleFilterImageView;
import com.dorvedor.pintu.widget.ModelPhotoView;
import com.dorvedor.pintu.widget.StickerContainer;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * Application context shared by the helpers and tests; it gives the system services, the
     * package manager and the content resolver.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by start() or directly by a test; tearDown destroys it if it is still alive, so any test
     * that builds the editor should store its controller here.
     */
    private ActivityController<EditActivity> controller;
    /**
     * Copy-on-write because the handler appends from background threads while the test thread
     * polls size(); awaitFailures counts these entries.
     */
    private final List<Throwable> backgroundFailures = new CopyOnWriteArrayList<>();
    /**
     * Saved in setUp and restored in tearDown, so the collecting handler is only in place while a
     * test of this class runs.
     */
    private Thread.UncaughtExceptionHandler oldHandler;

    @Before
    public void setUp() throws Exception {
        // Sticky events outlive a test in the default bus; a leftover FilterEvent or TemplateBean
        // would change how the editor reacts to taps.
        EventBus.getDefault().removeAllStickyEvents();
        forgetFileProviderRoots();
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = 0x20000; // GPUImage refuses a device without GL ES 2
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        // A failed render on a background thread would otherwise reach the default handler; adding
        // it to the list lets awaitFailures synchronise on it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> backgroundFailures.add(e));
    }

    // FileProvider keeps its roots for the whole process, but Robolectric gives every test new folders.
    public static void forgetFileProviderRoots() throws Exception {
        // If the support library's private field were renamed, getDeclaredField would throw
        // NoSuchFieldException and setUp would fail for every test here.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        // A test may already have destroyed the controller itself, and a test that never built the
        // editor leaves it null; both cases are skipped.
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        Thread.setDefaultUncaughtExceptionHandler(oldHandler);
        // Cleared again so sticky events posted by this test do not reach tests in other classes.
        EventBus.getDefault().removeAllStickyEvents();
    }

    private EditActivity start() {
        // setup() takes the activity through create, start and resume; the intent has no extras,
        // so the editor opens with no photos.
        controller = Robolectric.buildActivity(EditActivity.class, new Intent(context, EditActivity.class)).setup();
        // Flushes posted work such as fragment transactions before the test inspects views.
        idle();
        return controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selecting the tab shows the fragment tagged with the tab index as a string, e.g. index 2
     * gives tag "2"; the assertion fails unless that fragment has the expected type and is
     * visible.
     */
    private static <T extends Fragment> T tab(EditActivity a, int index, Class<T> type) {
        ((TabLayout) a.findViewById(R.id.bottom_navigation_bar)).getTabAt(index).select();
        idle();
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(index + "");
        assertTrue(type.isInstance(f) && f.isVisible());
        return type.cast(f);
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so tests
        // scroll and idle first for far positions such as 8.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * DOWN and UP at the same point 50 ms apart, with coordinates in the view's own space, so the
     * view reads them as a tap and not a drag.
     */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static File[] jpgs(Context c) { // in the app folder
        // listFiles returns null if the folder does not exist, so the tests call this only after a
        // save.
        return new File(FileUtils.getAppDir(c)).listFiles((d, n) -> n.endsWith(".jpg"));
    }

    /**
     * Polls until at least n background exceptions are collected or 10 s pass, draining the main
     * looper between sleeps so that results posted back from worker threads are delivered; a
     * timeout does not fail here, the assertions that follow do.
     */
    private void awaitFailures(int n) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (backgroundFailures.size() < n && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    @Test
    public void fallbackEditorAddsTextAndStickersAndSaves() throws Exception {
        EditActivity a = start();
        StickerContainer canvas = a.findViewById(R.id.fl_container);

        // Showing tab 2 must hide the template fragment tagged "0".
        TextFragment text = tab(a, 2, TextFragment.class);
        assertTrue(a.getSupportFragmentManager().findFragmentByTag("0").isHidden());
        text.getView().findViewById(R.id.btn_add_text).performClick();
        // Row 4 of the colour list sets #F88E8F, which the editor keeps in mColorEvent.
        item((RecyclerView) text.getView().findViewById(R.id.color_recycler_view), 4).performClick();
        assertEquals("#F88E8F", a.mColorEvent.getColor());
        tap(canvas, canvas.getWidth() / 2f, 20); // the text sticker sits at the top centre
        // Tapping a text sticker opens the input dialog; getLatestDialog returns the most recently
        // shown dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_text)).setText("你好");
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
        assertFalse(dialog.isShowing());
        // Confirming the dialog changes the existing text sticker rather than adding a new one, so
        // the count is still 1.
        assertEquals(1, canvas.getStickerCount());
        assertEquals("你好", ((TextSticker) canvas.getCurrentSticker()).getText());

        StickerFragment stickers = tab(a, 3, StickerFragment.class);
        // The sticker fragment's root view is itself the RecyclerView.
        item((RecyclerView) stickers.getView(), 0).performClick();
        assertEquals(2, canvas.getStickerCount());
        assertTrue(canvas.getCurrentSticker() instanceof DrawableSticker);
        tab(a, 0, TemplateFragment.class);

        // One save writes a single non-empty JPG into the app folder and then shows the share
        // sheet.
        a.findViewById(R.id.tv_save).performClick();
        File[] saved = jpgs(a);
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.rb_wx).performClick();
        // While the share target's package is absent, the tap only yields the not-installed toast;
        // installing a PackageInfo under that package name makes the next tap start an activity.
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(context.getPackageManager()).installPackage(weChat);
        sheet.findViewById(R.id.rb_wx).performClick(); // the JPG in the app folder goes out as a content Uri
        Uri stream = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        try (InputStream in = context.getContentResolver().openInputStream(stream)) {
            // Equal sizes show that the content Uri resolves through the FileProvider roots, which
            // were cleared in setUp, to the saved file.
            assertEquals(saved[0].length(), in.available());
        }
    }

    /**
     * Each channel must differ by less than 40 of 255; e.g. red read back as (230, 12, 8) passes,
     * while (200, 0, 0) fails by 55.
     */
    private static boolean near(int expected, int actual) { // JPEG keeps colours only roughly
        return Math.abs(Color.red(expected) - Color.red(actual)) < 40 && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40;
    }

    // Low memory as the user gets there: Home, picker and collage editor (two photos) alive; one
    // low-memory callback reaches all three, as the system does, and opens one EditActivity with the photos.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lowMemoryHandsThePhotosToTheFallbackEditor() throws Exception {
        // Loads the template lists into TemplateConfig.templateMap, which the template fragment
        // reads.
        TemplateConfig.get(context);
        int[] colours = {Color.RED, Color.BLUE};
        ArrayList<String> paths = new ArrayList<>();
        // Two 40x30 PNGs, one solid red and one solid blue, so later pixel checks can tell which
        // photo landed in which cell.
        for (int i = 0; i < 2; i++) {
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(colours[i]);
            File f = new File(context.getCacheDir(), "oom" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(f.getPath());
        }
        // Three live activities stand for the back stack; only the collage editor gets both paths,
        // with image_showall false.
        Activity[] alive = {Robolectric.buildActivity(MainActivity.class).setup().get(),
                Robolectric.buildActivity(PickActivity.class).setup().get(),
                Robolectric.buildActivity(NewEditActivity.class, new Intent(context, NewEditActivity.class)
                        .putStringArrayListExtra("selected_paths", paths).putExtra("image_showall", false)).setup().get()};
        idle();
        // Every activity gets the callback, then the started-intent queues of all three are
        // drained; exactly one EditActivity intent must appear, and the collage editor must be
        // finishing.
        for (Activity x : alive) x.onLowMemory();
        List<Intent> opened = new ArrayList<>();
        for (Activity x : alive) {
            for (Intent i; (i = shadowOf(x).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(EditActivity.class.getName())) opened.add(i);
            }
        }
        assertEquals(1, opened.size());
        assertTrue(alive[2].isFinishing());

        // The captured intent is what carries the photo paths into the new editor.
        controller = Robolectric.buildActivity(EditActivity.class, opened.get(0)).setup();
        EditActivity a = controller.get();
        idle();
        StickerContainer canvas = a.findViewById(R.id.fl_container);
        // The sticker is posted before a template is chosen; at the end, the saved JPG's centre
        // pixel is compared with the sticker's centre pixel.
        EventBus.getDefault().post(new StickerEvent(R.drawable.tiezhi_big_2)); // centred over the photos
        RecyclerView list = a.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.recycler_view);
        // Position 8 starts off screen; scrolling and idling 100 ms lets the list lay it out so
        // that item() finds a holder.
        list.scrollToPosition(8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        item(list, 8).findViewById(R.id.iv_template_item).performClick(); // needs 2
        idle();
        // The template's fragment is placed inside the sticker canvas, so its root view's parent
        // must be the canvas itself.
        ViewGroup cells = (ViewGroup) a.getSupportFragmentManager().findFragmentById(R.id.fl_container).getView();
        assertSame(canvas, cells.getParent());
        // This template has a top AutoPhotoView and a lower row with a ModelPhotoView on the left
        // and a CircleFilterImageView on the right.
        AutoPhotoView top = (AutoPhotoView) cells.getChildAt(0);
        ModelPhotoView left = (ModelPhotoView) ((ViewGroup) cells.getChildAt(1)).getChildAt(0);
        CircleFilterImageView right = (CircleFilterImageView) ((ViewGroup) cells.getChildAt(1)).getChildAt(1);
        long deadline = System.currentTimeMillis() + 10_000; // parsed on a new thread, then Glide
        // Waits up to 10 s, draining the looper, until both the top and left cells show a
        // drawable.
        while ((top.mPhotoView.getDrawable() == null || left.mPhotoView.getDrawable() == null) && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
        Bitmap photo = top.getImage();
        // Exact equality holds here because the PNG input is lossless; after the JPEG save, near()
        // is used instead.
        assertEquals(Color.RED, photo.getPixel(0, 0));
        assertEquals(Color.BLUE, left.getImage().getPixel(0, 0));
        assertNull(right.mCircleImageView.getDrawable()); // two photos, three cells

        int w = canvas.getWidth(), h = canvas.getHeight();
        tap(canvas, w / 2f, h / 8f); // the top photo, beside the sticker
        // Idling past the double-tap timeout lets the single tap be confirmed, which posts a
        // sticky FilterEvent for the tapped cell.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
        FilterEvent target = EventBus.getDefault().getStickyEvent(FilterEvent.class);
        assertSame(top.mPhotoView, target.getPhotoView());
        assertSame(photo, target.getBitmap());
        right.mCircleImageView.performClick(); // an empty cell posts nothing
        assertSame(target, EventBus.getDefault().getStickyEvent(FilterEvent.class));

        FilterFragment filters = tab(a, 1, FilterFragment.class);
        // Opening the filter tab starts the thumbnail render, whose failure is the first one
        // collected; the photo's render is then the second.
        awaitFailures(1); // the thumbnails' GPU render
        item((RecyclerView) filters.getView().findViewById(R.id.filter_horizontal_recycler_view), 1).performClick();
        // GPU rendering can't run here: the render on the photo's bitmap starts and fails, the photo stays.
        awaitFailures(2);
        assertSame(photo, top.getImage());

        tab(a, 0, TemplateFragment.class);
        int need3 = 0;
        while (TemplateConfig.templateMap.get("全部").get(need3).getImageCount() < 3) need3++;
        list.scrollToPosition(need3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        item(list, need3).findViewById(R.id.iv_template_item).performClick();
        assertEquals("图片数量少于模板所需数量", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.tv_save).performClick();
        // Only one save happens in this test, so index 0 is its file; (w/2, h/8) lies in the top
        // cell, (w/8, 3h/4) in the lower-left cell and (w/2, h/2) under the sticker.
        Bitmap jpg = BitmapFactory.decodeFile(jpgs(a)[0].getPath());
        assertTrue(near(Color.RED, jpg.getPixel(w / 2, h / 8)));
        assertTrue(near(Color.BLUE, jpg.getPixel(w / 8, h * 3 / 4)));
        Bitmap sticker = BitmapFactory.decodeResource(a.getResources(), R.drawable.tiezhi_big_2);
        assertTrue(near(sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2), jpg.getPixel(w / 2, h / 2)));

        controller.pause().stop().destroy();
        // Destroying the editor must leave the bitmap that the FilterEvent referenced usable.
        assertFalse(photo.isRecycled()); // the tapped photo's bitmap stays with its cell and Glide
    }

    @Test
    public void lowMemoryReopensTheFallbackEditor() {
        EditActivity a = start();
        // A low-memory callback on the editor itself finishes it and starts a fresh EditActivity.
        a.onLowMemory();
        assertTrue(a.isFinishing());
        assertEquals(EditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void templateTapReachesOnTemplateEvent() {
        TemplateConfig.get(context); // loaded by the gallery or the collage editor before this one opens
        EditActivity a = start();
        RecyclerView list = a.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.recycler_view);
        item(list, 1).findViewById(R.id.iv_template_item).performClick(); // no TemplateBean yet: ignored
        assertNull(ShadowToast.getLatestToast());
        // The sticky bean holds one path, so a one-photo template is accepted without a toast,
        // while position 8 needs two and is refused.
        EventBus.getDefault().postSticky(new TemplateBean(R.layout.template_plain, 0, Arrays.asList("/p.png")));
        item(list, 2).findViewById(R.id.iv_template_item).performClick(); // needs 1 photo, the template holds 1
        assertNull(ShadowToast.getLatestToast());
        list.scrollToPosition(8);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        item(list, 8).findViewById(R.id.iv_template_item).performClick(); // needs 2
        assertEquals("图片数量少于模板所需数量", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedEditorKeepsItsTabsAndTheirFragments() {
        TemplateConfig.get(context);
        tab(start(), 3, StickerFragment.class);
        // Recreation goes through saved state: tab 3 must still be selected and the fragments must
        // still be found by their tags.
        controller.recreate();
        idle();
        EditActivity a = controller.get();
        assertEquals(3, ((TabLayout) a.findViewById(R.id.bottom_navigation_bar)).getSelectedTabPosition());
        tab(a, 1, FilterFragment.class);
        // After switching to tab 1, the restored sticker fragment must be hidden, not left visible
        // beside the new one.
        assertFalse(a.getSupportFragmentManager().findFragmentByTag("3").isVisible());
        RecyclerView list = tab(a, 0, TemplateFragment.class).getView().findViewById(R.id.recycler_view);
        item(list, 1).findViewById(R.id.iv_template_item).performClick(); // reaches onTemplateEvent: no TemplateBean yet
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void textColourAndDialogRules() {
        EditActivity a = start();
        StickerContainer canvas = a.findViewById(R.id.fl_container);
        // A colour applies only while a text sticker is selected; otherwise mColorEvent keeps its
        // default "#000000".
        EventBus.getDefault().post(new TextColorEvent("#FF0000")); // nothing selected: dropped
        assertEquals("#000000", a.mColorEvent.getColor());
        // Adds a picture sticker from the sticker list and makes it the current one.
        EventBus.getDefault().post(new StickerEvent(StickerConfig.getSticker()[1]));
        EventBus.getDefault().post(new TextColorEvent("#FF0000")); // a picture selected: dropped
        assertEquals("#000000", a.mColorEvent.getColor());
        // The centre tap hits the picture sticker, and only text stickers open the dialog.
        tap(canvas, canvas.getWidth() / 2f, canvas.getHeight() / 2f); // picture sticker: no dialog
        assertNull(ShadowDialog.getLatestDialog());

        // A TextEvent adds a text sticker that becomes current, so the next colour is accepted.
        EventBus.getDefault().post(new TextEvent());
        EventBus.getDefault().post(new TextColorEvent("#FF0000"));
        assertEquals("#FF0000", a.mColorEvent.getColor());
        tap(canvas, canvas.getWidth() / 2f, 20);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.et_text);
        field.setText("abc");
        // Cancel closes the dialog without touching the sticker, which keeps its placeholder text.
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("点击输入文字\n", ((TextSticker) canvas.getCurrentSticker()).getText());
        tap(canvas, canvas.getWidth() / 2f, 20);
        // Tapping again reuses the same dialog instance rather than building a new one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals("", field.getText().toString()); // cleared on every show
    }

    @Test
    public void saveRefusesASecondClickWithinASecond() throws Exception {
        EditActivity a = start();
        View save = a.findViewById(R.id.tv_save);
        save.performClick();
        save.performClick();
        assertEquals("请不要连续点击", ShadowToast.getTextOfLatestToast());
        // The refused second click writes no file.
        assertEquals(1, jpgs(a).length);
        Thread.sleep(1100); // the guard reads the wall clock
        save.performClick();
        assertEquals(2, jpgs(a).length);
    }

    @Test
    public void filterTabListsFiltersAndRendersTheTappedOneOnTheEventPhoto() throws Exception {
        EditActivity a = start();
        FilterFragment filters = tab(a, 1, FilterFragment.class);
        RecyclerView list = filters.getView().findViewById(R.id.filter_horizontal_recycler_view);
        // Five filters; the first two rows are labelled 原图 and 黑白.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("原图", ((TextView) item(list, 0).findViewById(R.id.tv_filter_name)).getText().toString());
        assertEquals("黑白", ((TextView) item(list, 1).findViewById(R.id.tv_filter_name)).getText().toString());
        // GPU rendering needs native EGL, missing here: GPUImage's render fails in the background, so the
        // thumbnails stay the model picture (80x80 decoded at half size) and the photo keeps its original.
        awaitFailures(1);
        Bitmap thumb = ((BitmapDrawable) ((ImageView) item(list, 0).findViewById(R.id.iv_filter)).getDrawable()).getBitmap();
        // 40 is the model picture's 80 px width at half size.
        assertEquals(40, thumb.getWidth());

        // With no sticky FilterEvent the click starts no render, so awaitFailures(2) below counts
        // only the render from the click after the post.
        item(list, 1).performClick(); // before any FilterEvent: nothing to render
        ImageView photo = new ImageView(a);
        Bitmap original = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.setImageBitmap(original);
        EventBus.getDefault().postSticky(new FilterEvent(photo, original));
        item(list, 1).performClick();
        awaitFailures(2);
        // The extra wait and idle give a late result time to reach the view; the photo must still
        // show its original bitmap.
        Thread.sleep(200);
        idle();
        assertSame(original, ((BitmapDrawable) photo.getDrawable()).getBitmap());

        // two quick renders with another photo tapped between them: the older never lands, even if it ends last
        // (a null filter, which returns the photo unchanged, as GPU rendering can't run here)
        List<Runnable> renders = new ArrayList<>();
        // Each render is captured as a Runnable instead of being executed, so the test chooses the
        // order in which they finish.
        ShadowPausedAsyncTask.overrideExecutor(renders::add);
        // The first render targets the photo from the earlier sticky event; the second, after the
        // new post, targets second.
        filters.appliFilter(null);
        ImageView second = new ImageView(a);
        Bitmap secondBitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        EventBus.getDefault().postSticky(new FilterEvent(second, secondBitmap));
        filters.appliFilter(null);
        // The newer render runs first and the older one runs after it; second must still end up
        // showing secondBitmap.
        renders.get(1).run();
        renders.get(0).run();
        idle();
        // Restores the default executor so later tests run AsyncTasks normally.
        ShadowPausedAsyncTask.reset();
        assertSame(secondBitmap, ((BitmapDrawable) second.getDrawable()).getBitmap());
    }
}
