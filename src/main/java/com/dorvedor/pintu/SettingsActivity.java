/*
 * Settings screen that sends each row's click to a VIP page, a chat deep link, a store rating
 * page, a feedback form, or web pages for the user agreement and privacy policy. It also shows a
 * banner ad and tracks the page while it is visible.
 */
package com.dorvedor.pintu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysano.common.feedback.activity.FeedbackInputActivity;
import com.cysano.common.feedback.activity.PrivacyPolicyWebActivity;
import com.tendcloud.tenddata.TCAgent;

/**
 * 设置界面
 */
public class SettingsActivity extends CZBaseActivity {
    /**
     * Inserted as the uin parameter of the chat link built in gotoQQ.
     */
    private static final String QQ_NUMBER = "1234567890";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        showBannerAd();
    }

    /**
     * Click handler named from the layout. The survey row opens nothing and only shows a toast
     * with large, white, centered text.
     */
    public void onSettingsClick(View view) {
        switch (view.getId()) {
            case R.id.iv_settings_back:
                finish();
                break;
            case R.id.fl_vip:
                Intent intent = new Intent(SettingsActivity.this, VipActivity.class);
                startActivity(intent);
                break;
            case R.id.fl_qq:
                gotoQQ();
                break;
            case R.id.fl_wenjuan:
                TextView v = new TextView(this);
                v.setText("暂时还没有问卷调查哦！");
                v.setGravity(Gravity.CENTER);
                v.setPadding(10, 10, 10, 10);
                v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                v.setTextColor(Color.WHITE);
                showToast(v);
                break;
            case R.id.fl_pinfen:
                gotoRate();
                break;
            case R.id.fl_feedback:
                Intent feedbackIntent = new Intent(this, FeedbackInputActivity.class);
                startActivity(feedbackIntent);
                break;
            case R.id.rl_useragreement:
                PrivacyPolicyWebActivity.present(this, "https://www.vendor.example/protocol/");
                break;
            case R.id.rl_privacypolicy:
                PrivacyPolicyWebActivity.present(this, "https://www.vendor.example/moreapps/privacy_policy/policy_cn.html");
                break;
        }
    }

    /**
     * Any exception from parsing or launching, such as no app handling the scheme, becomes a toast
     * saying the app is not installed.
     */
    void gotoQQ() {
        try {
            String qq = "mqqwpa://im/chat?chat_type=wpa&uin=" + QQ_NUMBER + "&version=1";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qq));
            startActivity(intent);
        } catch (Exception e) {
            TextView v = new TextView(this);
            v.setText("您手机未安装QQ哦");
            v.setGravity(Gravity.CENTER);
            v.setPadding(10, 10, 10, 10);
            v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            v.setTextColor(Color.WHITE);
            showToast(v);
        }
    }

    /**
     * Opens the store listing for this app's own package name. If no store app can handle the
     * link, the ActivityNotFoundException is swallowed and nothing is shown.
     */
    void gotoRate() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {

        }
    }

    @Override
    public ViewGroup getBannerView() {
        if (mBannerContainer == null) {
            mBannerContainer = (LinearLayout) findViewById(R.id.banner);
        }
        return mBannerContainer;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and ends in onPause.
        TCAgent.onPageStart(this, "设置页");
    }

    @Override
    protected void onPause() {
        TCAgent.onPageEnd(this, "设置页");
        super.onPause();
    }
}
