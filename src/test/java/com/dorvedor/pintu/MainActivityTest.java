/*
 * Robolectric tests for the home screen. It has a six-page carousel with a circle indicator and
 * scaled side pages, settings and VIP icons, and a start button. The start button and the carousel
 * pages need the write-storage permission before they open the picker or the template gallery. A
 * test either grants that permission up front through the shadow application or refuses it by
 * feeding a denial into the RxPermissions fragment. Other tests cover the one-second guard on
 * carousel taps, the two-press back exit and the removal of a sticky TemplateEvent on resume.
 */
package com.dorvedor.pintu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.dorvedor.pintu.event.TemplateEvent;
import com.dorvedor.pintu.widget.CirclePageIndicator;
import com.tbruyelle.rxpermissions2.RxPermissionsFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void clearSticky() {
        // Sticky events live in the process-wide default bus, so they are dropped after each test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @Test
    public void startsWithCarouselAndStartOpensPicker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains posted work, including the permission request, before the button is used.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(6, pager.getAdapter().getCount());

        activity.findViewById(R.id.btn_start_make).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickActivity.class.getName(), next.getComponent().getClassName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The next started screen of the app (the system's permission request intents are skipped).
    private static String started(MainActivity activity) {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // Permission-request intents carry no component and are skipped; the loop drains the
            // whole queue and returns null when no app screen was started.
            if (next.getComponent() != null) return next.getComponent().getClassName();
        }
        return null;
    }

    private static View page(MainActivity activity) {
        // The first attached child view of the pager, which need not be the current item.
        return ((ViewPager) activity.findViewById(R.id.view_pager)).getChildAt(0);
    }

    @Test
    public void indicatorAndScaleFollowCarouselAndIconsOpenScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // No smooth scroll, so page 2 becomes current at once.
        pager.setCurrentItem(2, false);
        idle();

        Canvas canvas = new Canvas();
        ((CirclePageIndicator) activity.findViewById(R.id.indicator)).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // One circle per page; only the circle for current item 2 is filled, the others are
        // stroked.
        assertEquals(6, drawn.getCirclePaintHistoryCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(i == 2 ? Paint.Style.FILL : Paint.Style.STROKE, drawn.getDrawnCircle(i).paint.getStyle());
        }
        int full = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            float scale = pager.getChildAt(i).getScaleX();
            // Only the current page is at full scale; every other attached page is at 0.8.
            assertTrue(scale == 1f || scale == 0.8f);
            if (scale == 1f) full++;
        }
        assertEquals(1, full);

        activity.findViewById(R.id.iv_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), started(activity));
        activity.findViewById(R.id.iv_vip).performClick();
        assertEquals(VipActivity.class.getName(), started(activity));
    }

    @Test
    public void carouselTapOpensGalleryOncePerSecondAndResumeDropsStickyTemplate() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        page(activity).performClick();
        assertEquals(TemplateActivity.class.getName(), started(activity));
        page(activity).performClick();
        // A second tap within a second starts nothing.
        assertNull(started(activity));
        Thread.sleep(1050); // the app reads the wall clock
        page(activity).performClick();
        assertEquals(TemplateActivity.class.getName(), started(activity));
        // The first back press after a carousel tap still only warns.
        back(activity); // back on Home right after a carousel tap: the first press only warns
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        EventBus.getDefault().postSticky(new TemplateEvent());
        // Resuming Home removes a sticky TemplateEvent left by the gallery.
        controller.pause().resume();
        assertNull(EventBus.getDefault().getStickyEvent(TemplateEvent.class));
    }

    private static void refuse(MainActivity activity) {
        idle();
        ((RxPermissionsFragment) activity.getSupportFragmentManager().findFragmentByTag(RxPermissionsFragment.TAG))
                .onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
    }

    @Test
    public void refusedPermissionGivesToastForStartAndCarousel() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btn_start_make).performClick();
        refuse(activity);
        assertEquals(activity.getString(R.string.premiss_write), ShadowToast.getTextOfLatestToast());
        page(activity).performClick();
        refuse(activity);
        // One toast per refusal, both with the write-permission text, and no screen is started.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.premiss_write), ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));
    }

    private static void back(MainActivity activity) {
        // A back press needs both DOWN and UP to reach the activity's handling.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        back(activity);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After 2.05 s the first press's window has run out, so the next press only warns again;
        // the third, inside the new window, finishes the activity.
        Thread.sleep(2050);
        back(activity);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }
}
