/*
 * Robolectric tests that start NewEditActivity the way a photo pick does, with real PNG photos on
 * disk and an optional template posted sticky on the EventBus, and then check the laid-out puzzle,
 * the template, text and sticker tabs, saving and sharing. open() builds each activity and records
 * its controller, and tearDown() destroys them all and clears the shared state the tests change:
 * the StrictMode VM policy and sticky bus events. Most tests call TemplateConfig.get(app) first,
 * so the static template map is loaded before all() reads it. Work that runs off the main thread
 * is awaited with waitUntil, and main-looper tasks are run with settle or idle.
 */
package com.dorvedor.pintu.puzzlemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.StrictMode;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cysano.common.rate.RateDialog;
import com.dorvedor.pintu.EditActivity;
import com.dorvedor.pintu.EditActivityTest;
import com.dorvedor.pintu.MainActivity;
import com.dorvedor.pintu.R;
import com.dorvedor.pintu.constants.TemplateConfig;
import com.dorvedor.pintu.event.StickerEvent;
import com.dorvedor.pintu.event.TemplateEvent;
import com.dorvedor.pintu.fragment.TemplateFragment;
import com.dorvedor.pintu.event.TextEvent;
import com.dorvedor.pintu.utils.FileUtil;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewEditActivityTest {
    /**
     * Photo i is filled with COLORS[i % 2], so a pixel in the saved picture shows which photo
     * landed in which area.
     */
    private static final int[] COLORS = {Color.GREEN, Color.BLUE};
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every controller that open() creates, so tearDown can take each activity through pause, stop
     * and destroy even when an assertion failed midway.
     */
    private final List<ActivityController<NewEditActivity>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<NewEditActivity> c : controllers) {
            c.pause().stop().destroy();
        }
        // The save test installs a VM policy with penaltyDeath on file URI exposure; putting back
        // LAX keeps that policy from applying after the test.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
        // postSticky keeps the last TemplateEvent on the default bus, so without this one test's
        // template could reach the next activity's sticky subscribers.
        EventBus.getDefault().removeAllStickyEvents();
    }

    // A pick as PickActivity hands it over: n real PNG photos, the template (if any) posted sticky first.
    private NewEditActivity open(TemplateEvent template, int n, boolean showAll) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            new Canvas(b).drawColor(COLORS[i % 2]);
            // The name holds both n and i, so runs with different counts write different files: n
            // = 3 writes photo3_0.png to photo3_2.png.
            File f = new File(app.getCacheDir(), "photo" + n + "_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // PNG is lossless and ignores the quality value, so the decoded pixels are exactly
                // GREEN or BLUE.
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(f.getAbsolutePath());
        }
        // Posted before the activity is built, so the sticky event is already there when setup()
        // runs onCreate.
        if (template != null) EventBus.getDefault().postSticky(template);
        Intent intent = new Intent(app, NewEditActivity.class)
                .putStringArrayListExtra("selected_paths", paths).putExtra("image_showall", showAll);
        // setup() runs create, start, postCreate, resume and visible, so the views are attached
        // and laid out when this returns.
        ActivityController<NewEditActivity> c = Robolectric.buildActivity(NewEditActivity.class, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private static List<TemplateEvent> all() {
        // Returns null while the map has no entry under this key, for example before
        // TemplateConfig.get(app) has run.
        return TemplateConfig.templateMap.get("全部");
    }

    private static void settle() {
        // Runs the main-looper tasks due within 50 ms of virtual time, such as posted layout
        // passes and RecyclerView binds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        waitUntil(true, done);
    }

    // idle false: leave the main looper alone (the save thread is drawing the views)
    private static void waitUntil(boolean idle, BooleanSupplier done) throws InterruptedException {
        // The deadline is in real time because the work awaited runs on other threads, which the
        // paused looper clock does not drive.
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            // idle() runs only the tasks due now and does not move the looper clock.
            if (idle) shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Uri scanned() {
        // Broadcasts pile up in the shadow application for the whole test, so this returns the
        // data URI of the first media-scan broadcast sent, or null if none was sent.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())) return i.getData();
        }
        return null;
    }

    private static void waitPieces(PuzzleView pv, int n) throws InterruptedException {
        waitUntil(() -> pv.getPuzzleLayout() != null && pv.getPuzzlePieces().size() == n);
    }

    private static boolean touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean handled = v.dispatchTouchEvent(e);
        e.recycle();
        return handled;
    }

    private static boolean tap(View v, float x, float y) {
        // The non-short-circuit & makes sure ACTION_UP is always sent, even when ACTION_DOWN was
        // not handled; the result is true only if both were handled.
        return touch(v, MotionEvent.ACTION_DOWN, x, y) & touch(v, MotionEvent.ACTION_UP, x, y);
    }

    private static View item(NewEditActivity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, so the
        // list is scrolled and the looper settled first.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Bitmap frame(NewEditActivity a) {
        // The decoded frame image. Tests read its width and, through the Robolectric shadow, the
        // resource id it was made from.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.fl_usedImageView)).getDrawable()).getBitmap();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chosenTemplateIsFilledWithThePhotosAndSavedAsPng() throws Exception {
        TemplateConfig.get(app);
        // Fashion 21: five padded areas (rows of 2 and 3) for two photos
        NewEditActivity a = open(all().get(21), 2, true);
        PuzzleView pv = a.findViewById(R.id.fl_puzzleview);
        waitPieces(pv, 5);

        // The frame bitmap is 1080 px wide, and the margins and area bounds below are given in its
        // pixels.
        assertEquals(1080, frame(a).getWidth());
        View content = a.rl_contentview;
        // Worked example: a root view 1210 px high gives content 1000 high and (int) (750 - 2) =
        // 748 wide.
        int height = a.findViewById(R.id.mRootView).getHeight() - 210;
        assertEquals(height, content.getHeight());
        assertEquals((int) (height * 0.75f - 2), content.getWidth());
        // Frame pixels per view pixel. For width 748 that is about 1.444, so the 60 px frame
        // margin becomes (int) 41.5 = 41 px of view margin.
        float scale = 1080f / content.getWidth();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pv.getLayoutParams();
        assertEquals((int) (60 / scale), lp.leftMargin);
        assertEquals((int) (60 / scale), lp.bottomMargin);
        assertEquals(content.getWidth() - 2 * lp.leftMargin, pv.getWidth());
        assertEquals(5, pv.getPuzzleLayout().getAreaCount());
        RectF first = pv.getPuzzleLayout().getAreaBounds(0);
        // Area 0 starts 118 frame pixels in (about 81.7 view px at scale 1.444) and ends 10 frame
        // pixels before the middle of the puzzle view.
        assertEquals(118 / scale, first.left, 0.01f);
        assertEquals(pv.getWidth() / 2f - 10 / scale, first.right, 0.01f);

        // a tap on a piece goes through the sticker layer and selects the piece (drawn outlined)
        RectF second = pv.getPuzzleLayout().getAreaBounds(1);
        // Area bounds are relative to the puzzle view, so its left and top are added to get
        // coordinates in the content view.
        assertTrue(tap(content, pv.getLeft() + second.centerX(), pv.getTop() + second.centerY()));
        Bitmap shot = Bitmap.createBitmap(pv.getWidth(), pv.getHeight(), Bitmap.Config.ARGB_8888);
        pv.draw(new Canvas(shot));
        // One pixel inside the selected area's left edge is black, the outline drawn around the
        // chosen piece.
        assertEquals(Color.BLACK, shot.getPixel((int) second.left + 1, (int) second.centerY()));

        EventBus.getDefault().post(new StickerEvent(R.drawable.tiezhi_big_2));
        settle();
        a.findViewById(R.id.tv_save).performClick();
        // idle false: the main looper is left alone while the save thread draws the views, and the
        // scan broadcast shows that the file has been written.
        waitUntil(false, () -> scanned() != null);
        // The main looper is run again now, so the bottom sheet that follows the save can be
        // shown.
        waitUntil(() -> a.bottomSheetDialog != null && a.bottomSheetDialog.isShowing());

        File saved = new File(a.sharePath);
        // The expected folder ends with a separator, hence the one added to getParent().
        assertEquals(FileUtil.getPicturesResultPath(app), saved.getParent() + File.separator);
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The PNG has the size of the content view on screen, not the 1080 px frame size.
        assertEquals(content.getWidth(), png.getWidth());
        assertEquals(content.getHeight(), png.getHeight());
        int[] seen = new int[5];
        for (int i = 0; i < 5; i++) {
            RectF r = pv.getPuzzleLayout().getAreaBounds(i);
            // Each area's centre, moved into content-view coordinates, is sampled to find which
            // photo filled it.
            seen[i] = png.getPixel((int) (pv.getLeft() + r.centerX()), (int) (pv.getTop() + r.centerY()));
        }
        // two photos over five areas, round-robin: x y x y x
        assertTrue(seen[0] == COLORS[0] && seen[1] == COLORS[1] || seen[0] == COLORS[1] && seen[1] == COLORS[0]);
        assertEquals(seen[0], seen[2]);
        assertEquals(seen[0], seen[4]);
        assertEquals(seen[1], seen[3]);
        // the sticker was locked for the shot: no delete icon over its top-left corner
        int x = (content.getWidth() - 64) / 2 - 5, y = (content.getHeight() - 64) / 2 - 5;
        assertEquals(seen[0], png.getPixel(x, y));
        // The scan broadcast names the saved file by its file URI.
        assertEquals(Uri.fromFile(saved), scanned());
    }

    @Test
    public void withoutTemplateOnlyTemplatesOfThePhotoCountAreOfferedAndTheFirstUsed() throws Exception {
        // With an empty map all() gives null, so the expected list below is only built after the
        // activity has loaded the templates itself.
        TemplateConfig.templateMap = new LinkedHashMap<>(); // not loaded yet: the editor loads them itself
        for (int n = 1; n <= 9; n++) {
            NewEditActivity a;
            synchronized (TemplateConfig.class) { // n = 1: the load ends after the template tab is laid out
                a = open(null, n, false);
                settle();
            }
            PuzzleView pv = a.findViewById(R.id.fl_puzzleview);
            waitPieces(pv, n);
            List<TemplateEvent> offered = new ArrayList<>();
            // Expected offer: templates with exactly n photos, in full-list order, so
            // offered.get(0) is the one that should be applied.
            for (TemplateEvent e : all()) {
                if (e.getImageCount() == n) offered.add(e);
            }
            RecyclerView list = a.findViewById(R.id.recycler_view);
            settle();
            assertEquals(offered.size(), list.getAdapter().getItemCount());
            // At least one item view was bound, so the list is really laid out and not only given
            // an adapter.
            assertTrue(list.getChildCount() > 0);
            assertEquals(n, pv.getPuzzleLayout().getAreaCount());
            // The frame is checked by the resource id its bitmap was decoded from.
            assertEquals(offered.get(0).getUseImageID(), shadowOf(frame(a)).getCreatedFromResId());
        }
    }

    @Test
    public void templateTabSwitchesTemplateButNotToTheSameOne() throws Exception {
        TemplateConfig.get(app);
        NewEditActivity a = open(all().get(2), 2, true); // a one-photo frame: the second photo is left out
        PuzzleView pv = a.findViewById(R.id.fl_puzzleview);
        waitPieces(pv, 1);
        settle();
        assertEquals(1, pv.getPuzzlePieces().size());

        // Kept to compare by identity: tapping the template already in use must not build a new
        // layout.
        Object layout = pv.getPuzzleLayout();
        item(a, R.id.recycler_view, 2).findViewById(R.id.iv_template_item).performClick();
        settle();
        assertSame(layout, pv.getPuzzleLayout());
        assertEquals(1, pv.getPuzzlePieces().size());

        // no new list: the shown one stays, and so do its taps
        ((TemplateFragment) a.getSupportFragmentManager().findFragmentByTag("0")).showDataWithImageSize(null);
        item(a, R.id.recycler_view, 21).findViewById(R.id.iv_template_item).performClick();
        waitPieces(pv, 5);
        assertEquals(5, pv.getPuzzleLayout().getAreaCount());
        assertEquals(all().get(21).getUseImageID(), shadowOf(frame(a)).getCreatedFromResId());

        // another template from the gallery: a first tap on item 0 switches to that one
        NewEditActivity b = open(all().get(20), 2, true);
        // Only the layout is awaited here, not a piece count.
        waitUntil(() -> ((PuzzleView) b.findViewById(R.id.fl_puzzleview)).getPuzzleLayout() != null);
        item(b, R.id.recycler_view, 0).findViewById(R.id.iv_template_item).performClick();
        settle();
        assertEquals(all().get(0).getUseImageID(), shadowOf(frame(b)).getCreatedFromResId());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void textTabAddsRecoloursAndEditsText() throws Exception {
        TemplateConfig.get(app);
        NewEditActivity a = open(all().get(2), 1, true);
        View content = a.rl_contentview;
        // Tab 1 holds the text tools.
        a.bottomTabBar.getTabAt(1).select();
        settle();
        a.findViewById(R.id.btn_add_text).performClick();
        assertEquals(1, a.mStickerView.getStickerCount());
        // The default text ends with a newline.
        assertEquals("点击输入文字\n", ((TextSticker) a.mStickerView.getCurrentSticker()).getText());

        // Colour item 3 becomes the event colour and takes the selected state from item 0.
        item(a, R.id.color_recycler_view, 3).performClick();
        settle();
        assertEquals("#FEBEC8", a.mColorEvent.getColor());
        assertTrue(item(a, R.id.color_recycler_view, 3).isSelected());
        assertFalse(item(a, R.id.color_recycler_view, 0).isSelected());

        // the text box (200x80 dp, scaled to half the view at most) sits at the top centre; drag it down
        float s = Math.min(1f, Math.min(content.getWidth() / 400f, content.getHeight() / 160f));
        // y is the middle of the 80 dp box height. At xhdpi the box is 400 x 160 px, so a 600 x
        // 1200 content view gives s = min(1, 1.5, 7.5) = 1 and y = 40, and a 300 px wide view
        // gives s = 0.75 and y = 30.
        float x = content.getWidth() / 2f, y = 40 * s;
        // A drag moves the sticker down by 100 px and must not open the edit dialog.
        touch(content, MotionEvent.ACTION_DOWN, x, y);
        touch(content, MotionEvent.ACTION_MOVE, x, y + 100);
        touch(content, MotionEvent.ACTION_UP, x, y + 100);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Nothing is left at the old spot, so the tap clears the selection and opens no dialog.
        tap(content, x, y);
        assertNull(a.mStickerView.getCurrentSticker());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A tap on the sticker at its new place opens the edit dialog.
        tap(content, x, y + 100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(40, a.mEditText.getPaddingRight()); // 20dp, as on the other sides
        // Whitespace-only input is refused with a toast, and the sticker keeps its old text.
        a.mEditText.setText("  ");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        assertEquals("点击输入文字\n", ((TextSticker) a.mStickerView.getCurrentSticker()).getText());

        tap(content, x, y + 100);
        assertTrue(dialog.isShowing());
        a.mEditText.setText("你好");
        // In this dialog the negative button is the one that applies the typed text.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(dialog.isShowing());
        assertEquals(1, a.mStickerView.getStickerCount());
        assertEquals("你好", ((TextSticker) a.mStickerView.getCurrentSticker()).getText());

        // low memory: this editor gives way to EditActivity
        a.onLowMemory();
        assertTrue(a.isFinishing());
        // The activity that onLowMemory started, read from the shadow.
        assertEquals(EditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stickerTabAddsEachOfTheStickers() throws Exception {
        TemplateConfig.get(app);
        NewEditActivity a = open(all().get(2), 1, true);
        a.bottomTabBar.getTabAt(2).select();
        settle();
        RecyclerView grid = a.findViewById(R.id.sticker_recycler_view);
        // The sticker grid offers 44 items, and each click below adds one more sticker.
        assertEquals(44, grid.getAdapter().getItemCount());
        for (int p = 0; p < 44; p++) {
            item(a, R.id.sticker_recycler_view, p).performClick();
            assertEquals(p + 1, a.mStickerView.getStickerCount());
            assertTrue(a.mStickerView.getCurrentSticker() instanceof DrawableSticker);
        }
        // a colour only applies to a selected text sticker
        a.bottomTabBar.getTabAt(1).select();
        settle();
        item(a, R.id.color_recycler_view, 4).performClick();
        // The current sticker is a DrawableSticker, so the colour click leaves the event colour at
        // black.
        assertEquals("#000000", a.mColorEvent.getColor());
    }

    @Test
    public void saveGuardsDoubleTapsRatesOnceAndSharesTheFile() throws Exception {
        TemplateConfig.get(app);
        EditActivityTest.forgetFileProviderRoots();
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectFileUriExposure().penaltyDeath().build());
        NewEditActivity a = open(all().get(2), 1, true);
        waitPieces(a.findViewById(R.id.fl_puzzleview), 1);
        // A default TextEvent adds a text sticker, which the tap after the save hits near the top
        // centre.
        EventBus.getDefault().post(new TextEvent());
        View save = a.findViewById(R.id.tv_save);
        save.performClick();
        // The second click comes at once, inside the guard's interval, so it only shows the toast.
        save.performClick();
        assertEquals("请不要连续点击", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> a.bottomSheetDialog != null && a.bottomSheetDialog.isShowing());
        String first = a.sharePath;
        assertTrue(new File(first).isFile());
        tap(a.rl_contentview, a.rl_contentview.getWidth() / 2f, 5); // the text sticker answers again after a save
        assertTrue(a.mTextEditDialog.isShowing());
        a.mTextEditDialog.dismiss();

        RateDialog rate = null;
        // Finds the rate dialog among all dialogs shown so far; it comes up after the first save.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof RateDialog) rate = (RateDialog) d;
        }
        rate.findViewById(R.id.rate_button).performClick();
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The rate button opens the market page for this app's own package name.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());

        Thread.sleep(1100); // the guard reads the real clock
        // The count marks where this save's dialogs begin, so only those are checked for a second
        // rate dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        save.performClick();
        // A second save writes a new file, so sharePath changes.
        waitUntil(() -> !first.equals(a.sharePath) && a.bottomSheetDialog.isShowing());
        assertTrue(new File(a.sharePath).isFile());
        for (Dialog d : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            assertFalse(d instanceof RateDialog);
        }

        // Parallel arrays indexed by i; the first two buttons share one package and one toast.
        int[] buttons = {R.id.rb_wx, R.id.rb_pyq, R.id.rb_qq, R.id.rb_weibo};
        String[] missing = {"您还没有安装微信", "您还没有安装微信", "您还没有安装QQ", "您还没有安装微博"};
        String[] apps = {"com.tencent.mm", "com.tencent.mm", "com.tencent.mobileqq", "com.sina.weibo"};
        for (int i = 0; i < 4; i++) {
            a.bottomSheetDialog.findViewById(buttons[i]).performClick();
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
            // While a target package is absent, only a toast appears and no activity is started.
            assertNull(shadowOf(a).getNextStartedActivity());
        }
        for (String p : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = p;
            // Installing the packages in the shadow package manager makes each button send its
            // share intent.
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        for (int i = 0; i < 4; i++) {
            a.bottomSheetDialog.findViewById(buttons[i]).performClick();
            Intent send = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            // The intent may target its app through an explicit component or through setPackage,
            // so either one is accepted.
            assertEquals(apps[i], send.getComponent() != null ? send.getComponent().getPackageName() : send.getPackage());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            try (InputStream in = app.getContentResolver().openInputStream(stream)) {
                // The content URI has to read back the whole saved file; available() gives its
                // length for this local file.
                assertEquals(new File(a.sharePath).length(), in.available());
            }
        }

        a.bottomSheetDialog.findViewById(R.id.tv_go_home).performClick();
        // Both buttons lead to MainActivity, and the sheet is closed afterwards.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.bottomSheetDialog.findViewById(R.id.btn_image_again).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(a.bottomSheetDialog.isShowing());
    }
}
