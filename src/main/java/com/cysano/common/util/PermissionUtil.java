/*
 * Checks one runtime permission and reports the outcome through PermissonCheckResultListener,
 * together with the caller's request code. If the permission is already held, true is reported at
 * once; otherwise RxPermissions asks the user. On a denial, a flag stored in SharedPreferences
 * under the permission string decides between two paths: show an explanatory dialog that can open
 * the app settings page, or report false without a dialog. That flag is written from the dialog's
 * checkbox only when shouldShowTip is true. Both dialog buttons report false.
 */
package com.cysano.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.cysano.common.CommonConfig;
import com.cysano.common.interfaces.PermissonCheckResultListener;
import com.cysano.common.permission.dialog.ApplyPermissionDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PermissionUtil {
    /**
     * resultListener may be null, in which case the outcome is not reported. The permission string
     * must be non-null, because showDiolog switches on it.
     */
    public static void checkAndRequestPermissions(final FragmentActivity context, final String permission, final int REQUEST_PERMISSIONS_CODE , final PermissonCheckResultListener resultListener, final boolean shouldShowTip){
        boolean hasPermssion = ActivityCompat.checkSelfPermission(context, permission)== PackageManager.PERMISSION_GRANTED ;
        if(hasPermssion){
            if(resultListener!=null){
                resultListener.checkResult(true,REQUEST_PERMISSIONS_CODE);
            }
            return;
        }
        // RxPermissions needs a FragmentActivity, and its request emits true only when the
        // permission is granted.
        RxPermissions rxPermissions = new RxPermissions(context);
        rxPermissions
                .request(permission)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            if(resultListener!=null){
                                resultListener.checkResult(true,REQUEST_PERMISSIONS_CODE);
                            }
                        } else {
                            // Defaults to false, so the first denial always shows the dialog. The
                            // stored value is cast to boolean, so it must be a Boolean.
                            boolean didNotRemind = (boolean) SharedPreferencesUtils.get(context, permission, false);
                            if(!didNotRemind){
                                showDiolog(context, permission,REQUEST_PERMISSIONS_CODE,resultListener,shouldShowTip);
                            }else{
                                if(resultListener!=null){
                                    resultListener.checkResult(false,REQUEST_PERMISSIONS_CODE);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Resolves the app label from its resource id and returns null if any step throws.
     */
    public static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();

            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            int labelRes = packageInfo.applicationInfo.labelRes;

            return context.getResources().getString(labelRes);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Starts from a generic message, then the switch picks a more specific one for known
     * permissions. Both storage permissions share one message, and the storage and phone-state
     * messages include the app label.
     */
    private static void showDiolog(final Activity context, final String permission, final int REQUEST_PERMISSIONS_CODE, final PermissonCheckResultListener resultListener, final boolean shouldShowTip){
        String message = "使用该功能需要开启该权限，请前往系统设置开启权限以正常使用该功能";
        String appName = getAppName(context);
        switch (permission){
            case Manifest.permission.READ_CALENDAR:
                message = "使用该功能需要访问日历权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                message = "使用该功能需要定位权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.CAMERA:
                message = "使用该功能需要拍照权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.READ_CONTACTS:
                message = "使用该功能需要访问联系人权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.READ_SMS:
                message = "使用该功能需要读取短信/彩信权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                message = "请在设置中开启存储空间权限，以正常使用"+appName+"功能";
                break;
            case Manifest.permission.RECORD_AUDIO:
                message = "使用该功能需要麦克风权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.BODY_SENSORS:
                message = "使用该功能需要访问运动传感器权限,请前往系统设置开启权限以正常使用该功能。";
                break;
            case Manifest.permission.READ_PHONE_STATE:
                message = "\t\t"+appName+"需要使用电话权限以确定设备、系统版本和产品使用情况来提供不同的功能和体验，并帮助我们不断改进产品功能。";
                break;

        }
        // The dialog is built with cancel disabled, and each button reports false.
        new ApplyPermissionDialog.Builder(context)
                .setCancelable(false)
                .setBottomLayout(true)
                .setShouldShowTip(shouldShowTip)
                .setMessage(message)
                .setOnCancelButtonClickListener("取消", new ApplyPermissionDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(ApplyPermissionDialog dialog, String button) {
                        if(shouldShowTip){
                            // A checked box is stored as true under the permission key, so later
                            // denials of this permission skip the dialog.
                            SharedPreferencesUtils.put(context,permission, dialog.getCheckBoxIsChecked());
                        }
                        if(resultListener!=null){
                            resultListener.checkResult(false,REQUEST_PERMISSIONS_CODE);
                        }
                    }
                })
                .setOnOkButtonClickListener("去设置", new ApplyPermissionDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(ApplyPermissionDialog dialog, String button) {
                        if(shouldShowTip){
                            SharedPreferencesUtils.put(context,permission, dialog.getCheckBoxIsChecked());
                        }
                        // For one configured market value the settings page is not opened.
                        if(!CommonConfig.sharedCommonConfig.market.equalsIgnoreCase("XIAOMI")){
                            // Opens this app's system details page, where the permission can be
                            // granted by hand.
                            toSettingPermission(context);
                        }
                        // The permission is not held yet, so the caller hears a refusal.
                        if(resultListener!=null){
                            resultListener.checkResult(false,REQUEST_PERMISSIONS_CODE);
                        }
                    }
                })
                .show();
    }
    /**
     * Builds a package: URI from the activity's package name and starts the system
     * application-details settings screen.
     */
    public static void toSettingPermission(Activity activity ) {
        Intent localIntent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(localIntent);
    }
}
