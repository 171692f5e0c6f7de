/*
 * Robolectric tests for the shared library's permission flow, rate and action dialogs,
 * privacy-policy dialog and date helpers, driven through real activities and dialogs. Permission
 * tests issue a request through PermissionUtil, feed back the system's answer as an activity
 * result, then inspect the refusal dialog, the callback log and the saved preferences. The seen
 * list records callbacks and clicks in arrival order so each test can assert the whole sequence;
 * JUnit makes a new instance per test, so it starts empty each time.
 */
package com.cysano;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.cysano.adadapter.BaseWebViewActivity;
import com.cysano.adadapter.Constans;
import com.cysano.adadapter.utils.ActionDialog;
import com.cysano.common.CommonConfig;
import com.cysano.common.R;
import com.cysano.common.interfaces.PermissonCheckResultListener;
import com.cysano.common.permission.bean.PermissionBean;
import com.cysano.common.permission.dialog.ApplyPermissionDialog;
import com.cysano.common.permission.dialog.PrivacyPolicyDialog;
import com.cysano.common.rate.RateDialog;
import com.cysano.common.util.DateUtil;
import com.cysano.common.util.PermissionUtil;
import com.dorvedor.pintu.MainActivity;
import com.dorvedor.pintu.PickActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Write-storage permission; the refusal text and the preference key checked below both depend
     * on it.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Callback log: permission results as permitted:apiCode, plus labels for dialog buttons and
     * links.
     */
    private final List<String> seen = new ArrayList<>();

    /**
     * A bare support activity, created, started and resumed, to host requests and dialogs.
     */
    private FragmentActivity host() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Requests one permission with request code 7 and logs every result; tip is passed through
     * and, as the tests show, decides whether the refusal dialog offers its don't-remind box.
     */
    private void ask(FragmentActivity a, String p, boolean tip) {
        PermissionUtil.checkAndRequestPermissions(a, p, 7, new PermissonCheckResultListener() {
            @Override
            public void checkResult(boolean permitted, int apiCode) {
                seen.add(permitted + ":" + apiCode);
            }
        }, tip);
    }

    // the system's answer to the pending request, delivered through the activity as Android does
    private static void answer(FragmentActivity a, String p, int result) {
        // A pending request shows up as a started activity with the platform's request action, so
        // this assertion also proves a request was made.
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{p})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // Returning the result to the activity lets it hand the grant results on to the permission
        // callback.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, data);
        // Runs posted work such as callbacks and dialog shows before the caller asserts.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Asks, denies, then returns the latest dialog, which must be the refusal dialog or the cast
     * fails.
     */
    private ApplyPermissionDialog refuse(FragmentActivity a, String p, boolean tip) {
        ask(a, p, tip);
        answer(a, p, PackageManager.PERMISSION_DENIED);
        return (ApplyPermissionDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Only VISIBLE counts; GONE and INVISIBLE both read as hidden.
     */
    private static boolean shown(Dialog d, int id) {
        return d.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void permissionFlowFromHomeStart() {
        // The home start button is expected to issue a storage request, or answer's action check
        // fails.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(com.dorvedor.pintu.R.id.btn_start_make).performClick();
        answer(a, STORAGE, PackageManager.PERMISSION_GRANTED);
        // Granting leads straight on to the photo picker.
        assertEquals(PickActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(com.dorvedor.pintu.R.id.btn_start_make).performClick();
        answer(a, STORAGE, PackageManager.PERMISSION_DENIED);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ApplyPermissionDialog && d.isShowing());
        assertEquals("请在设置中开启存储空间权限，以正常使用拼图功能", text(d, R.id.messageTextView));
        // The box is hidden here, as it is when ask passes tip false.
        assertFalse(shown(d, R.id.ll_notTip));
        assertEquals("取消", text(d, R.id.cancel_button));
        assertEquals("去设置", text(d, R.id.ok_button));
        d.findViewById(R.id.cancel_button).performClick();
        assertFalse(d.isShowing());
        assertEquals("需要存储权限才能选择照片", ShadowToast.getTextOfLatestToast());
        // Cancelling must open neither settings nor any other screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Cancelling with no box ticked saves no don't-remind flag for storage.
        assertFalse(a.getSharedPreferences("cysano_common", 0).contains(STORAGE));
    }

    @Test
    public void permissionHeldAndMessagePerPermission() {
        FragmentActivity a = host();
        // A permission already held is reported true at once and no request is started.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        ask(a, Manifest.permission.READ_SMS, false);
        assertEquals(Arrays.asList("true:7"), seen);
        assertNull(shadowOf(a).getNextStartedActivity()); // nothing asked

        // Refusal text depends on the permission: camera has its own wording, while location gets
        // a generic message.
        assertEquals("使用该功能需要拍照权限,请前往系统设置开启权限以正常使用该功能。",
                text(refuse(a, Manifest.permission.CAMERA, false), R.id.messageTextView));
        assertEquals("使用该功能需要开启该权限，请前往系统设置开启权限以正常使用该功能",
                text(refuse(a, Manifest.permission.ACCESS_COARSE_LOCATION, false), R.id.messageTextView));
        // A refusal alone logs nothing; the callback comes only once a dialog button is pressed.
        assertEquals(Arrays.asList("true:7"), seen);
    }

    @Test
    public void permissionDontRemindBox() {
        FragmentActivity a = host();
        ApplyPermissionDialog d = refuse(a, STORAGE, true);
        assertTrue(shown(d, R.id.ll_notTip));
        // Ticking the box then cancelling reports the refusal and stores true under the
        // permission's own name.
        d.findViewById(R.id.checkBox).performClick();
        d.findViewById(R.id.cancel_button).performClick();
        assertEquals(Arrays.asList("false:7"), seen);
        assertTrue(a.getSharedPreferences("cysano_common", 0).getBoolean(STORAGE, false));

        // Dialog count so far; the second denial must add none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The request still goes out, as answer asserts, but with the stored flag the denial is
        // reported straight away with no dialog.
        ask(a, STORAGE, true);
        answer(a, STORAGE, PackageManager.PERMISSION_DENIED);
        assertEquals(Arrays.asList("false:7", "false:7"), seen);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void permissionGoToSettingsExceptXiaomi() {
        FragmentActivity a = host();
        // The ok button opens this app's details page in system settings.
        refuse(a, STORAGE, false).findViewById(R.id.ok_button).performClick();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.dorvedor.pintu", settings.getDataString());
        assertEquals(Arrays.asList("false:7"), seen); // not held yet: the caller hears a refusal

        // Market is a shared static, saved here and restored in finally so later tests see the
        // original value.
        String market = CommonConfig.sharedCommonConfig.market;
        CommonConfig.sharedCommonConfig.market = "xiaomi";
        try {
            ApplyPermissionDialog d = refuse(a, STORAGE, false);
            // For the xiaomi market the ok button only closes the dialog: no settings screen
            // starts, yet the refusal is still reported.
            d.findViewById(R.id.ok_button).performClick();
            assertFalse(d.isShowing());
            assertNull(shadowOf(a).getNextStartedActivity());
            assertEquals(Arrays.asList("false:7", "false:7"), seen);
        } finally {
            CommonConfig.sharedCommonConfig.market = market;
        }
    }

    @Test
    public void rateDialogButtons() {
        FragmentActivity a = host();
        // The builder keeps message, labels and listeners, so each show below gets the same
        // wiring.
        RateDialog.Builder builder = new RateDialog.Builder(a).setMessage("喜欢吗？")
                .setOnRateButtonClickListener("去评分", new RateDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(RateDialog dialog, String value) {
                        seen.add("rate " + value);
                    }
                })
                .setOnCancelButtonClickListener("以后再说", new RateDialog.OnCancelListener() {
                    @Override
                    public void onCancel(RateDialog dialog) {
                        seen.add("cancel");
                    }
                });
        RateDialog d = builder.show();
        assertEquals("喜欢吗？", text(d, R.id.rate_message));
        assertEquals("去评分", text(d, R.id.rate_button));
        assertEquals("以后再说", text(d, R.id.rate_cancel_button));
        // Each button closes the dialog after calling its listener; the rate listener receives the
        // button's label as value.
        d.findViewById(R.id.rate_button).performClick();
        assertFalse(d.isShowing());
        d = builder.show();
        d.findViewById(R.id.rate_cancel_button).performClick();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("rate 去评分", "cancel"), seen);
    }

    @Test
    public void actionDialogLinkAndKnow() {
        FragmentActivity a = host();
        // With true the link row is shown, and tapping it dials Constans.AdLinkNum.
        ActionDialog.toShowActionDialog(a, true);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(shown(d, R.id.tv_link));
        d.findViewById(R.id.tv_link).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + Constans.AdLinkNum, dial.getDataString());
        d.findViewById(R.id.tv_know).performClick();
        assertFalse(d.isShowing());

        // With false the link row is hidden.
        ActionDialog.toShowActionDialog(a, false);
        assertFalse(shown(ShadowDialog.getLatestDialog(), R.id.tv_link));
    }

    @Test
    public void actionDialogPhoneAndQQ() {
        FragmentActivity a = host();
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call.
        ActionDialog.callPhone(a, "01012345678");
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01012345678", dial.getDataString());

        // Answers from the package manager: false until a package with QQ's name is installed in
        // the shadow.
        assertFalse(ActionDialog.installQQ(a));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(a.getPackageManager()).installPackage(qq);
        assertTrue(ActionDialog.installQQ(a));

        // Opens a chat through the mqqwpa scheme with the given number as uin.
        ActionDialog.jumpQQ(a, "1234567890");
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=1234567890", chat.getDataString());
    }

    @Test
    public void actionFinishDialogWithAd() throws Exception {
        FragmentActivity a = host();
        ActionDialog.toShowFinishDialog(a, "完成", "已保存", false);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("完成", text(d, R.id.tv_title));
        assertEquals("已保存", text(d, R.id.tv_message));
        ImageView ad = (ImageView) d.findViewById(R.id.iv_ad);
        // Glide loads off the main thread, so the loop idles the main looper and sleeps in 20 ms
        // steps, for at most 10 seconds, until a drawable is set.
        long deadline = System.currentTimeMillis() + 10000;
        while (ad.getDrawable() == null && System.currentTimeMillis() < deadline) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(20);
        }
        // For a drawable container getCurrent gives the child on show; for a plain drawable,
        // itself.
        Drawable loaded = ad.getDrawable().getCurrent();
        assertTrue("Glide set " + loaded, loaded instanceof GlideBitmapDrawable);
        Bitmap banner = ((GlideBitmapDrawable) loaded).getBitmap();
        // Width must be three times height within 3px, e.g. 240x80 or a scaled 720x240.
        assertEquals(3 * banner.getHeight(), banner.getWidth(), 3); // the 240x80 banners, fitted
        assertTrue(shown(d, R.id.fl_ad) && shown(d, R.id.iv_adclose));

        // Tapping the ad opens the web activity with Constans.AdLinkUrl as webUrl.
        ad.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Constans.AdLinkUrl, web.getStringExtra("webUrl"));
        // Closing the ad hides its frame only; tv_sure then finishes the host activity.
        d.findViewById(R.id.iv_adclose).performClick();
        assertFalse(shown(d, R.id.fl_ad));
        d.findViewById(R.id.tv_sure).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Two permission rows and a logging listener for each link and button; idling after show lets
     * the list lay out its rows.
     */
    private PrivacyPolicyDialog privacyDialog(Activity a) {
        PermissionBean storage = new PermissionBean();
        storage.permissionName = "存储";
        storage.permissionMessage = "保存拼好的图片";
        PermissionBean camera = new PermissionBean();
        camera.permissionName = "相机";
        camera.permissionMessage = "拍摄照片";
        final PrivacyPolicyDialog d = new PrivacyPolicyDialog(a);
        d.setPermissionBeans(Arrays.asList(storage, camera));
        d.setOnUserAgreementClickLisenner(new PrivacyPolicyDialog.OnClickListener() {
            @Override
            public void onClick(String linkedString) {
                seen.add("agreement " + linkedString);
            }
        });
        d.setOnPrivacyPolicyClickLisenner(new PrivacyPolicyDialog.OnClickListener() {
            @Override
            public void onClick(String linkedString) {
                seen.add("policy " + linkedString);
            }
        });
        d.setOnAgreeTextViewClickLisenner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records whether the dialog was still up when agree ran; the test expects false,
                // so it is dismissed first.
                seen.add("agree, showing " + d.isShowing());
            }
        });
        d.setOnDisagreeTextViewClickLisenner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seen.add("disagree");
            }
        });
        d.show();
        shadowOf(getMainLooper()).idle();
        return d;
    }

    @Test
    public void privacyPolicyLinksRowsAndAgree() {
        FragmentActivity a = host();
        PrivacyPolicyDialog d = privacyDialog(a);
        // Both texts are the format resources filled with the same argument.
        assertEquals(a.getString(R.string.tips_message, "拼图"), text(d, R.id.message));
        assertEquals(a.getString(R.string.tips_message2, "拼图"), text(d, R.id.messageBottom));

        TextView message = (TextView) d.findViewById(R.id.message);
        Spanned spanned = (Spanned) message.getText();
        List<String> tapped = new ArrayList<>();
        // Each clickable span is clicked in turn and its covered text collected, to check that
        // each link reports its own text to its own listener.
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            tapped.add(spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString());
            span.onClick(message);
        }
        assertEquals(2, tapped.size());
        assertTrue(tapped.contains("《用户协议》") && tapped.contains("《隐私政策》"));
        assertTrue(seen.contains("agreement 《用户协议》") && seen.contains("policy 《隐私政策》"));

        RecyclerView rows = (RecyclerView) d.findViewById(R.id.permissionRv);
        // One row per PermissionBean, in list order.
        assertEquals(2, rows.getChildCount());
        View second = rows.getChildAt(1);
        assertEquals("相机", ((TextView) second.findViewById(R.id.permissionName)).getText().toString());
        assertEquals("拍摄照片", ((TextView) second.findViewById(R.id.permissionMessage)).getText().toString());

        d.findViewById(R.id.agree).performClick();
        assertFalse(d.isShowing());
        // Index 2 because the two link entries come first.
        assertEquals("agree, showing false", seen.get(2));
    }

    @Test
    public void privacyPolicyDisagreeTwice() {
        PrivacyPolicyDialog d = privacyDialog(host());
        // Back is swallowed and the dialog stays up.
        d.onBackPressed();
        assertTrue(d.isShowing());
        // The first disagree switches to a second-chance message, relabels the button and hides
        // the rows and bottom text, all without calling the listener.
        d.findViewById(R.id.disagree).performClick();
        assertEquals(d.getContext().getString(R.string.tips_message1), text(d, R.id.message));
        assertEquals("不同意并退出", text(d, R.id.disagree));
        assertFalse(shown(d, R.id.permissionRv) || shown(d, R.id.messageBottom));
        assertTrue(seen.isEmpty());
        // Only the second disagree reaches the listener, and the dialog is left showing for it to
        // handle.
        d.findViewById(R.id.disagree).performClick();
        assertEquals(Arrays.asList("disagree"), seen);
        assertTrue(d.isShowing());
    }

    /**
     * Local-time date from a one-based month; clear zeroes seconds and milliseconds, so spans are
     * whole minutes.
     */
    private static Date at(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min);
        return c.getTime();
    }

    @Test
    public void dateUtilCalendarDaysAndSpans() {
        // Two minutes apart across midnight: one calendar day, but no whole 24-hour span.
        Date start = at(2020, 12, 31, 23, 59), end = at(2021, 1, 1, 0, 1);
        assertEquals(1, DateUtil.getDayOfDistance(start, end));
        assertEquals(0, DateUtil.getDayOfDistanceByMillisecond(start, end));
    }

    @Test
    public void dateUtilRules() {
        // The same calendar day gives 0 whatever the times.
        assertEquals(0, DateUtil.getDayOfDistance(at(2021, 6, 1, 0, 0), at(2021, 6, 1, 23, 59)));
        // 2019-06-01 to 2021-06-01 is 366 + 365 days, the 2020 leap day included; times of day are
        // ignored.
        assertEquals(731, DateUtil.getDayOfDistance(at(2019, 6, 1, 12, 0), at(2021, 6, 1, 8, 0)));
        // 1900 is not a Gregorian leap year, so 365; 2000 is, so the next line expects 366.
        assertEquals(365, DateUtil.getDayOfDistance(at(1900, 1, 15, 0, 0), at(1901, 1, 15, 0, 0)));
        assertEquals(366, DateUtil.getDayOfDistance(at(2000, 1, 15, 0, 0), at(2001, 1, 15, 0, 0)));
        // An end before the start gives a negative count, here 5 days back.
        assertEquals(-5, DateUtil.getDayOfDistance(at(2021, 3, 10, 8, 0), at(2021, 3, 5, 20, 0)));
        // whole 24-hour spans, truncated toward zero
        assertEquals(0, DateUtil.getDayOfDistanceByMillisecond(at(2021, 1, 5, 0, 0), at(2021, 1, 5, 23, 59)));
        // 47h59m holds one whole span.
        assertEquals(1, DateUtil.getDayOfDistanceByMillisecond(at(2021, 1, 1, 10, 0), at(2021, 1, 3, 9, 59)));
        // Minus 4 days 23 hours, so -4.
        assertEquals(-4, DateUtil.getDayOfDistanceByMillisecond(at(2021, 1, 10, 12, 0), at(2021, 1, 5, 13, 0)));
    }
}
