package com.dorvedor.pintu.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

/**
 * Sends an image to WeChat, QQ or Weibo; a toast when that app is not installed. The image goes
 * out as a content Uri of the app's FileProvider: Android 7+ refuses a file Uri.
 */
public class ShareUtils {

    public static void shareImageToWXFriend(Activity activity, String path) {
        shareImage(activity, path, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI", "您还没有安装微信");
    }

    public static void shareImageToWXTimeLine(Activity activity, String path) {
        shareImage(activity, path, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI", "您还没有安装微信");
    }

    public static void shareImageToQQ(Activity activity, String path) {
        shareImage(activity, path, "com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity", "您还没有安装QQ");
    }

    public static void shareImageToWeibo(Activity activity, String path) {
        shareImage(activity, path, "com.sina.weibo", null, "您还没有安装微博");
    }

    /**
     * className null: only the package is set and the app picks its own share screen.
     */
    private static void shareImage(Activity activity, String path, String packageName, String className, String notInstalled) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(activity, notInstalled, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path)));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (className != null)
            intent.setComponent(new ComponentName(packageName, className));
        else
            intent.setPackage(packageName);
        activity.startActivity(intent);
    }
}
