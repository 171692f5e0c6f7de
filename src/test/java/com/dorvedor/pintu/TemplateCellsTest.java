/*
 * Exercises the three photo cells of the template_plain layout hosted by TypeBaseFragment, and
 * FilterImageView on its own. show() writes blank PNGs of chosen sizes, hosts the fragment and
 * waits until the cells have loaded them, so each photo's bitmap size tells which file landed in
 * which cell. The cell fields are found by position in the fragment's root view: child 0 is the
 * AutoPhotoView, and child 1 holds the ModelPhotoView and the CircleFilterImageView. The tests
 * then send drag events, taps and clicks to them and read selection, bitmap sizes, drawn pixels
 * and the sticky FilterEvent.
 */
package com.dorvedor.pintu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvedor.pintu.bean.TemplateBean;
import com.dorvedor.pintu.event.FilterEvent;
import com.dorvedor.pintu.fragment.TypeBaseFragment;
import com.dorvedor.pintu.widget.AutoPhotoView;
import com.dorvedor.pintu.widget.CircleFilterImageView;
import com.dorvedor.pintu.widget.FilterImageView;
import com.dorvedor.pintu.widget.ModelPhotoView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class TemplateCellsTest {
    /**
     * auto, model, circle and fragment are filled by show() and are only valid after it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private TypeBaseFragment fragment;
    private AutoPhotoView auto;
    private ModelPhotoView model;
    private CircleFilterImageView circle;

    // Hosts TypeBaseFragment.newInstance on template_plain with real PNGs of the given sizes (w, h pairs).
    private void show(int... sizes) throws Exception {
        // sizes come in pairs: show(16, 8, 12, 12) writes 16x8.png then 12x12.png, and that list
        // order is the order the cells receive them.
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < sizes.length; i += 2) {
            File f = new File(context.getCacheDir(), sizes[i] + "x" + sizes[i + 1] + ".png");
            // A fresh TYPE_INT_RGB image is all black, which the pixel checks rely on.
            ImageIO.write(new BufferedImage(sizes[i], sizes[i + 1], BufferedImage.TYPE_INT_RGB), "png", f);
            paths.add(f.getPath());
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = TypeBaseFragment.newInstance(new TemplateBean(R.layout.template_plain, 0, paths));
        // commitNow makes the fragment's view exist right away for the lookups below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ViewGroup root = (ViewGroup) fragment.getView();
        // These casts follow the layout's child order; moving views in template_plain breaks them.
        auto = (AutoPhotoView) root.getChildAt(0);
        model = (ModelPhotoView) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        circle = (CircleFilterImageView) ((ViewGroup) root.getChildAt(1)).getChildAt(1);
        long deadline = System.currentTimeMillis() + 10_000; // parse on a new thread, then Glide
        // Waits until as many cells as there are photos, capped at three, have a drawable, or 10
        // seconds pass; show(16, 8) waits for one.
        while (loaded() < Math.min(paths.size(), 3) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A short extra sleep and idle let any work that arrives just after the count is reached
        // settle.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the cells whose photo view holds a drawable.
     */
    private int loaded() {
        ImageView[] photos = {auto.mPhotoView, model.mPhotoView, circle.mCircleImageView};
        int n = 0;
        for (ImageView p : photos) if (p.getDrawable() != null) n++;
        return n;
    }

    /**
     * Assumes a BitmapDrawable and reports its bitmap size, e.g. "16x8"; any other drawable throws
     * a ClassCastException.
     */
    private static String size(ImageView v) {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getWidth() + "x" + b.getHeight();
    }

    /**
     * The dragged view travels as local state, and the single mime type decides whether a cell
     * accepts the drag.
     */
    private static DragEvent drag(int action, String mime, View source) {
        return DragEventBuilder.newBuilder().setAction(action).setLocalState(source)
                .setClipDescription(new ClipDescription("drag", new String[]{mime})).build();
    }

    /**
     * Same tap as elsewhere: down, up 20 ms later, then idling past the double-tap timeout so a
     * single tap is reported.
     */
    private static void tapPhoto(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
    }

    // The view drawn as on screen.
    private static Bitmap drawn(View v) {
        // Uses the laid-out size, so the view must already be measured; createBitmap rejects a
        // zero width or height.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void templateShowsPhotosInLayoutOrderSwapsOnDropAndTogglesSelection() throws Exception {
        // 16x8 goes to the top AutoPhotoView, 12x12 to the ModelPhotoView and 8x16 to the circle.
        show(16, 8, 12, 12, 8, 16);
        assertEquals("16x8", size(auto.mPhotoView));
        assertEquals("12x12", size(model.mPhotoView));
        assertEquals("8x16", size(circle.mCircleImageView));
        assertEquals(3, circle.mCircleImageView.getBorderWidth()); // 3dp at mdpi
        // Border colour as opaque ARGB.
        assertEquals(0xFFFA4A70, circle.mCircleImageView.getBorderColor());
        // The model cell also carries its own overlay drawable besides the photo.
        assertNotNull(model.mModelView.getDrawable());

        // the circle's photo dropped on the top cell
        assertTrue(auto.onDrag(auto.mPhotoView, drag(DragEvent.ACTION_DROP, ClipDescription.MIMETYPE_TEXT_PLAIN, circle.mCircleImageView)));
        // The drop swaps both photos instead of copying: the top now holds 8x16 and the circle
        // 16x8.
        assertEquals("8x16", size(auto.mPhotoView));
        assertEquals("16x8", size(circle.mCircleImageView));

        int primary = context.getResources().getColor(R.color.colorPrimary);
        // Before any selection the middle of the model cell's left edge is not the primary colour,
        // so the later match shows that the outline comes from selection.
        assertNotEquals(primary, drawn(model).getPixel(0, model.getHeight() / 2));
        // All three become selected: the circle by a click, the other two by taps.
        circle.mCircleImageView.performClick();
        tapPhoto(auto.mPhotoView);
        tapPhoto(model.mPhotoView);
        Bitmap cell = drawn(model); // a selected cell keeps its photo in view inside an outline
        // The centre is black, the colour of the blank PNG, so the photo still shows inside the
        // outline.
        assertEquals(0xFF000000, cell.getPixel(model.getWidth() / 2, model.getHeight() / 2));
        assertEquals(primary, cell.getPixel(0, model.getHeight() / 2));
        assertTrue(circle.isSelected() && auto.isSelected() && model.isSelected());
        FilterEvent target = EventBus.getDefault().getStickyEvent(FilterEvent.class); // the filter tab's photo
        // The last tapped cell, the model, is the one that posted its photo view and image.
        assertSame(model.mPhotoView, target.getPhotoView());
        assertSame(model.getImage(), target.getBitmap());
        // Clicking the circle again deselects it.
        circle.mCircleImageView.performClick();
        assertFalse(circle.isSelected());
        // clearAllChildSelect walks the given view group and clears the two remaining selections.
        fragment.clearAllChildSelect((ViewGroup) fragment.getView());
        assertFalse(auto.isSelected() || model.isSelected());
    }

    @Test
    public void everyCellAcceptsTextDragsHighlightsAndSwaps() throws Exception {
        show(16, 8, 12, 12, 8, 16);
        // Kept to prove later that swaps leave the model's overlay alone.
        Drawable modelLayer = model.mModelView.getDrawable();
        View[] cells = {auto, model, circle};
        ImageView[] photos = {auto.mPhotoView, model.mPhotoView, circle.mCircleImageView};
        // Cell i is the drop target and the photo of cell (i + 1) % 3 is the source, so 0 takes
        // from 1, 1 from 2 and 2 from 0.
        for (int i = 0; i < 3; i++) {
            View.OnDragListener cell = (View.OnDragListener) cells[i];
            ImageView target = photos[i];
            ImageView source = photos[(i + 1) % 3];
            String before = size(target);
            String sourceBefore = size(source);
            // DRAG_STARTED is accepted for text/plain and refused for image/png.
            assertTrue(cell.onDrag(target, drag(DragEvent.ACTION_DRAG_STARTED, ClipDescription.MIMETYPE_TEXT_PLAIN, source)));
            assertFalse(cell.onDrag(target, drag(DragEvent.ACTION_DRAG_STARTED, "image/png", source)));
            // Entering highlights the cell through its selected state; exiting clears it.
            cell.onDrag(target, drag(DragEvent.ACTION_DRAG_ENTERED, ClipDescription.MIMETYPE_TEXT_PLAIN, source));
            assertTrue(cells[i].isSelected());
            cell.onDrag(target, drag(DragEvent.ACTION_DRAG_EXITED, ClipDescription.MIMETYPE_TEXT_PLAIN, source));
            assertFalse(cells[i].isSelected());
            cell.onDrag(target, drag(DragEvent.ACTION_DRAG_ENTERED, ClipDescription.MIMETYPE_TEXT_PLAIN, source));
            assertFalse(cell.onDrag(target, drag(DragEvent.ACTION_DROP, ClipDescription.MIMETYPE_TEXT_PLAIN, null))); // text from a text field
            // A real drop followed by DRAG_ENDED clears the highlight and leaves the two photos
            // crossed: target has the source's old size and the source the target's.
            cell.onDrag(target, drag(DragEvent.ACTION_DROP, ClipDescription.MIMETYPE_TEXT_PLAIN, source));
            cell.onDrag(target, drag(DragEvent.ACTION_DRAG_ENDED, ClipDescription.MIMETYPE_TEXT_PLAIN, source));
            assertFalse(cells[i].isSelected());
            assertEquals(sourceBefore, size(target));
            assertEquals(before, size(source));
        }
        assertSame(modelLayer, model.mModelView.getDrawable()); // only the photo layer is swapped
    }

    @Test
    public void fewerPhotosThanCellsLeaveTheRestEmpty() throws Exception {
        // One photo fills only the first cell; the other two keep no drawable.
        show(16, 8);
        assertEquals("16x8", size(auto.mPhotoView));
        assertNull(model.mPhotoView.getDrawable());
        assertNull(circle.mCircleImageView.getDrawable());
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow(); // the cells are let go
        // mSelectedView is static, and the removed cell must no longer be in it.
        assertFalse(AutoPhotoView.mSelectedView.contains(auto));
    }

    @Test
    public void filterImageViewGivesOriginAndDrawingCacheBitmapsAndResets() {
        FilterImageView view = new FilterImageView(context);
        view.setImageBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // Measured and laid out at 50x60 so the drawing cache has the view's size rather than the
        // bitmap's.
        view.measure(View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 50, 60);
        // The origin bitmap keeps the drawable's 40x30, while the drawing-cache bitmap is the
        // view's 50x60.
        Bitmap origin = view.getOriginBitmap();
        assertEquals("40x30", origin.getWidth() + "x" + origin.getHeight());
        Bitmap shown = view.getDrawingCacheBitmap();
        assertEquals("50x60", shown.getWidth() + "x" + shown.getHeight());
        // After a reset the origin is made again at the same 40x30.
        view.resetOriginBitmap();
        Bitmap again = view.getOriginBitmap();
        assertEquals("40x30", again.getWidth() + "x" + again.getHeight());
    }

    @Test
    public void originBitmapIsCachedUntilResetAndFollowsTheDrawableSize() {
        FilterImageView view = new FilterImageView(context);
        // setSize gives this drawable an intrinsic size of 25x35, which the origin bitmap follows.
        GradientDrawable sized = new GradientDrawable();
        sized.setSize(25, 35);
        view.setImageDrawable(sized);
        Bitmap origin = view.getOriginBitmap();
        assertEquals("25x35", origin.getWidth() + "x" + origin.getHeight());
        // A second call returns the same cached bitmap.
        assertSame(origin, view.getOriginBitmap());
        view.resetOriginBitmap();
        // Reset recycles the cached bitmap.
        assertTrue(origin.isRecycled());
        view.setImageDrawable(new ColorDrawable(0xFF00FF00)); // no intrinsic size
        Bitmap plain = view.getOriginBitmap();
        assertNotSame(origin, plain);
        // ColorDrawable reports -1 as its intrinsic size, and the origin then falls back to 1x1.
        assertEquals("1x1", plain.getWidth() + "x" + plain.getHeight());
    }
}
