package com.cysano.common.feedback.activity;

import android.content.Context;
import android.content.Intent;

import com.cysano.adadapter.BaseWebViewActivity;

/**
 * The user agreement / privacy policy page; the page's own title fills the title bar.
 */
public class PrivacyPolicyWebActivity extends BaseWebViewActivity {

    public static void present(Context context, String url) {
        Intent intent = new Intent(context, PrivacyPolicyWebActivity.class);
        intent.putExtra("webUrl", url);
        context.startActivity(intent);
    }
}
