/*
 * Drives the app's screens under Robolectric: preview, settings, VIP purchase, feedback input and
 * the two web pages. Each test builds an activity with setup() and acts through performClick or
 * synthetic touch events. It then reads what the shadows recorded: the next started intent, the
 * latest toast, the last loaded URL or the log lines. The helpers advance the main looper's clock
 * so that delayed posts and timed animations run before the assertions. Started intents and toasts
 * are read newest or next-in-queue, so the order of clicks within a test matters.
 */
package com.dorvedor.pintu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysano.common.feedback.activity.FeedbackInputActivity;
import com.cysano.common.feedback.activity.PrivacyPolicyWebActivity;
import com.cysano.adadapter.BaseWebViewActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Runs every main-looper task due within the next ms milliseconds and moves the looper's clock
     * forward by that much; delayed work and animations finish only through this.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Sends a down and an up at the view's centre 50 ms apart, then idles just past the double-tap
     * timeout so a gesture detector waiting to rule out a second tap can report the single tap
     * before the caller asserts.
     */
    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        // A view with no size yet gets the event at (0, 0).
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(ViewConfiguration.getDoubleTapTimeout() + 10);
    }

    /**
     * Takes the next unread started intent from the activity's shadow and returns its target
     * class; if nothing was started, the null intent makes this throw a NullPointerException.
     */
    private static String nextClass(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Reads the text from the latest toast's view, cast to a TextView, rather than from the
     * toast's own text.
     */
    private static String toastViewText() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /**
     * The picture arrives after setup() returns, so this polls the main looper for up to 10
     * seconds until the photo view has a drawable; when no picture comes, as without image_id, the
     * loop runs to the deadline.
     */
    private static PreviewActivity preview(Intent intent) throws Exception {
        PreviewActivity a = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        long deadline = System.currentTimeMillis() + 10_000;
        while (a.mPhotoView != null && a.mPhotoView.getDrawable() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        idle(500 + 250); // the delayed show() and its 200 ms animations
        return a;
    }

    /**
     * Title bar and bottom container must share one alpha; offsets are compared within 0.01. The
     * tests expect +48 for the title and -64 for the bottom when shown, mirrored to -48 and +64
     * when hidden.
     */
    private static void assertBars(Activity a, float alpha, float titleY, float bottomY) {
        View title = a.findViewById(R.id.title_bar), bottom = a.findViewById(R.id.fl_bottom_container);
        assertEquals(alpha, title.getAlpha(), 0.01f);
        assertEquals(alpha, bottom.getAlpha(), 0.01f);
        assertEquals(titleY, title.getTranslationY(), 0.01f);
        assertEquals(bottomY, bottom.getTranslationY(), 0.01f);
    }

    // Preview: the picture is shown, the bars slide in, a tap hides them and another shows them; go -> VIP; back.
    @Test
    public void previewShowsPictureTogglesBarsAndNavigates() throws Exception {
        // image_id carries a drawable resource id for the picture to show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("image_id", R.drawable.pic2_fresh_preview_5);
        PreviewActivity a = preview(intent);
        assertNotNull(a.mPhotoView.getDrawable());
        // Shown state: both bars opaque, title moved down 48 and bottom up 64.
        assertBars(a, 1f, 48f, -64f);

        // The first tap hides the bars; idle(250) lets the hide animation end before the values
        // are read.
        tap(a.mPhotoView);
        idle(250);
        assertTrue(a.hidden);
        assertBars(a, 0f, -48f, 64f);
        // A second tap brings them back to the shown values.
        tap(a.mPhotoView);
        idle(250);
        assertFalse(a.hidden);
        assertBars(a, 1f, 48f, -64f);

        // btn_go must start VipActivity, and iv_back must finish the preview.
        a.findViewById(R.id.btn_go).performClick();
        assertEquals(VipActivity.class.getName(), nextClass(a));
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    // Preview rule: without image_id nothing is shown, the bars stay out of sight and a tap changes nothing.
    @Test
    public void previewWithoutImageIdShowsNothing() throws Exception {
        PreviewActivity a = preview(new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class));
        View photo = a.findViewById(R.id.iv_preview);
        tap(photo);
        idle(250);
        // No drawable is ever set, hidden stays false after the tap, and the bars keep alpha 1
        // with zero offsets.
        assertNull(((ImageView) photo).getDrawable());
        assertFalse(a.hidden);
        assertBars(a, 1f, 0f, 0f);
    }

    // Settings: every row opens its screen, the survey toast shows, back closes.
    @Test
    public void settingsRowsOpenTheirScreens() {
        // One settings instance serves every row, so each click's intent is taken off the queue
        // before the next click.
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        a.findViewById(R.id.fl_vip).performClick();
        assertEquals(VipActivity.class.getName(), nextClass(a));
        a.findViewById(R.id.fl_feedback).performClick();
        assertEquals(FeedbackInputActivity.class.getName(), nextClass(a));
        a.findViewById(R.id.fl_wenjuan).performClick();
        // The survey row starts nothing and only shows this toast.
        assertEquals("暂时还没有问卷调查哦！", toastViewText());
        // rows and urls are parallel arrays: row i must open PrivacyPolicyWebActivity with urls[i]
        // in the webUrl extra.
        int[] rows = {R.id.rl_useragreement, R.id.rl_privacypolicy};
        String[] urls = {"https://www.vendor.example/protocol/",
                "https://www.vendor.example/moreapps/privacy_policy/policy_cn.html"};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(PrivacyPolicyWebActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(urls[i], page.getStringExtra("webUrl"));
        }
        // The back arrow finishes settings.
        a.findViewById(R.id.iv_settings_back).performClick();
        assertTrue(a.isFinishing());
    }

    // Web page: present() opens the page: its URL loaded, the page's own title shown; back closes.
    @Test
    public void privacyPageLoadsUrlWithPageTitle() {
        // A caller activity is built only so present() has something to start the page from.
        SettingsActivity caller = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        PrivacyPolicyWebActivity.present(caller, "https://policy.example/terms.html");
        // present() just starts an intent; the page is then built from that very intent to check
        // what it does with it.
        Intent page = shadowOf(caller).getNextStartedActivity();
        PrivacyPolicyWebActivity web = Robolectric.buildActivity(PrivacyPolicyWebActivity.class, page).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        assertEquals("https://policy.example/terms.html", shadowOf(webView).getLastLoadedUrl());
        // The chrome client is fired by hand with a title, and the title view must follow it.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "服务条款");
        assertEquals("服务条款", ((TextView) web.findViewById(R.id.web_title)).getText().toString());
        web.findViewById(R.id.web_back).performClick();
        assertTrue(web.isFinishing());
    }

    // Settings rules: QQ and rate without an app to take them (toast / nothing), and with one (the link is started).
    @Test
    public void settingsQqAndRateDependOnInstalledApps() {
        Application app = RuntimeEnvironment.getApplication();
        // With checkActivities on, starting an intent that no installed activity resolves throws
        // instead of being recorded, so the rows' no-handler paths are reached.
        shadowOf(app).checkActivities(true);
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Rating with no app-store handler starts nothing and shows no toast.
        a.findViewById(R.id.fl_pinfen).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());
        // fl_qq with no handler starts nothing but shows its toast.
        a.findViewById(R.id.fl_qq).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("您手机未安装QQ哦", toastViewText());

        // Both URIs must equal what the rows build, because a handler is registered below for an
        // exact ACTION_VIEW intent with each.
        Uri qq = Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=1234567890&version=1");
        Uri market = Uri.parse("market://details?id=" + app.getPackageName());
        // Registers a made-up handler activity for each URI so the same clicks now resolve.
        for (Uri uri : new Uri[]{qq, market}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "other.app";
            info.activityInfo.name = "other.app.Handler";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, uri), info);
        }
        a.findViewById(R.id.fl_qq).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(qq, started.getData());
        a.findViewById(R.id.fl_pinfen).performClick();
        assertEquals(market, shadowOf(a).getNextStartedActivity().getData());
        // The count is still 1: only the earlier fl_qq toast, none from the two successful starts.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    // VIP: toolbar, 5 cards, a plan choice, pay: cancelled, the reason dialog: submit waits for a reason.
    @Test
    public void vipChoosesPlanAndAsksWhyPaymentWasCancelled() {
        VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
        assertNotNull(a.getSupportActionBar());
        // The VIP list has five items.
        assertEquals(5, ((RecyclerView) a.findViewById(R.id.vip_recycler_view)).getAdapter().getItemCount());
        // Choosing the season card sets payCount to 10.00.
        a.findViewById(R.id.fl_type_season).performClick();
        assertEquals(10.00d, a.payCount, 0.001);

        a.findViewById(R.id.btn_pay).performClick(); // the billing stand-in answers: cancelled by the user
        // Paying leaves the chosen card selected.
        assertTrue(a.findViewById(R.id.fl_type_season).isSelected());
        assertEquals("您取消了订单", ShadowToast.getTextOfLatestToast());
        // A cancelled payment shows the cancel-reason dialog after the toast.
        assertTrue(a.mPayCancelDialog.isShowing());
        // The dialog content is the screen width less 120 px, read from the layout params of
        // tv_bu_mai's parent.
        assertEquals(a.getResources().getDisplayMetrics().widthPixels - 120,
                ((View) a.mPayCancelDialog.findViewById(R.id.tv_bu_mai).getParent()).getLayoutParams().width);
        // Submit with no reason chosen keeps the dialog open and the latest toast text unchanged.
        a.mPayCancelDialog.findViewById(R.id.btn_submit).performClick();
        assertTrue(a.mPayCancelDialog.isShowing());
        assertEquals("您取消了订单", ShadowToast.getTextOfLatestToast());

        // Choosing the tv_jia_ge_gao reason lets submit close the dialog and show the thanks
        // toast.
        a.mPayCancelDialog.findViewById(R.id.tv_jia_ge_gao).performClick();
        a.mPayCancelDialog.findViewById(R.id.btn_submit).performClick();
        assertFalse(a.mPayCancelDialog.isShowing());
        assertEquals("感谢你的反馈!", ShadowToast.getTextOfLatestToast());
        // The StatService log tag is searched for an event line naming pt_dialog_pay_cancel_second
        // together with the chosen reason's text.
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatService")) {
            sent |= item.msg.equals("onEvent pt_dialog_pay_cancel_second 价格太高");
        }
        assertTrue(sent);
    }

    // VIP rules: exactly one plan card selected, each with its price; each payment code's toast.
    @Test
    public void vipPlanCardsAndPaymentCodes() {
        VipActivity a = Robolectric.buildActivity(VipActivity.class).setup().get();
        // cards and prices are parallel arrays: card i must set payCount to prices[i].
        int[] cards = {R.id.fl_type_new_user, R.id.fl_type_month, R.id.fl_type_season, R.id.fl_type_year};
        double[] prices = {5d, 8d, 10d, 15d};
        // Visiting 3, 1, 0, 2 never follows layout order, so each click must clear whichever card
        // was selected before; the inner loop checks that only card c is selected.
        for (int c : new int[]{3, 1, 0, 2}) {
            a.findViewById(cards[c]).performClick();
            assertEquals(prices[c], a.payCount, 0.001);
            for (int i = 0; i < cards.length; i++) {
                assertEquals(i == c, a.findViewById(cards[i]).isSelected());
            }
        }

        // Pairs of payment result code and expected toast; the last two rows use codes other than
        // 4000, 5000 and 6002.
        String[][] codes = {{"4000", "订单支付失败"}, {"5000", "重复请求订单"}, {"6002", "网络连接出错"},
                {"其它", "支付错误"}, {"9999", "订单支付失败"}};
        for (String[] code : codes) {
            // handelError is called directly, with no payment started.
            a.handelError(code[0]);
            assertEquals(code[1], ShadowToast.getTextOfLatestToast());
        }
        // None of these codes creates the cancel dialog, which stays null.
        assertNull(a.mPayCancelDialog);
    }

    // Feedback: blank feedback is refused; typed feedback goes out as ACTION_SEND text in a chooser; back closes.
    @Test
    public void feedbackIsRefusedWhenBlankAndSentOtherwise() {
        FeedbackInputActivity a = Robolectric.buildActivity(FeedbackInputActivity.class).setup().get();
        EditText input = a.findViewById(R.id.feedback_input);
        // Spaces only count as blank: a toast, nothing started, the activity stays.
        input.setText("   ");
        a.findViewById(R.id.feedback_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        // Surrounding spaces are trimmed from the text that goes out.
        input.setText(" 拼图很好用 ");
        a.findViewById(R.id.feedback_send).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("拼图很好用", send.getStringExtra(Intent.EXTRA_TEXT));

        // The back button is checked on a fresh instance.
        FeedbackInputActivity b = Robolectric.buildActivity(FeedbackInputActivity.class).setup().get();
        b.findViewById(R.id.feedback_back).performClick();
        assertTrue(b.isFinishing());
    }

    // Web page rule: a given title is shown and kept; the URL is loaded.
    @Test
    public void webPageWithTitleKeepsIt() {
        // BaseWebViewActivity takes its URL from webUrl and an optional title from title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebViewActivity.class)
                .putExtra("webUrl", "https://ad.example/page").putExtra("title", "领取福利");
        BaseWebViewActivity a = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
        WebView webView = a.findViewById(R.id.webView);
        assertEquals("https://ad.example/page", shadowOf(webView).getLastLoadedUrl());
        assertEquals("领取福利", ((TextView) a.findViewById(R.id.web_title)).getText().toString());
        // With a title given no chrome client is installed, so a page title cannot replace it.
        assertNull(shadowOf(webView).getWebChromeClient());
    }
}
