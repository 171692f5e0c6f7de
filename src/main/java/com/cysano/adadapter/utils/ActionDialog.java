/*
 * Builds and shows three kinds of on-screen actions: opening the phone dialer, opening a QQ chat
 * (with a check for whether QQ is installed), and two custom dialogs. Both dialog methods follow
 * the same order: inflate a layout, create and show an AlertDialog with the actionDialog style,
 * attach click listeners, then resize the window and put the inflated view into it. The action
 * dialog can offer a link that dials Constans.AdLinkNum. The finish dialog finishes the calling
 * activity on confirm. It can also show one of four banner images picked at random, and tapping
 * the banner opens Constans.AdLinkUrl in BaseWebViewActivity.
 */
package com.cysano.adadapter.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cysano.adadapter.BaseWebViewActivity;
import com.cysano.adadapter.Constans;
import com.cysano.adadapter.R;

import java.util.List;
import java.util.Random;

public class ActionDialog {

    //打电话
    public static void callPhone(Context context, String num) {
        // ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
        // The number is appended to "tel:" without any encoding.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + num);
        intent.setData(data);
        context.startActivity(intent);
    }

    //判断QQ是否安装
    public static boolean installQQ(Context context) {
        boolean flag=false;
        // Walks every installed package, fetched with flags 0, and stops at the first exact match
        // with QQ_PACKAGENAME. A null list or no match leaves the result false.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                if (pn.equals(QQ_PACKAGENAME)) {
                    flag=true;
                    break;
                }
            }
        }

        return flag;
    }

    private static final String QQ_PACKAGENAME="com.tencent.mobileqq";

    //跳转聊天界面
    public static void jumpQQ(Context context,String qqNum){
        // Nothing here checks that QQ is installed. If no app handles the mqqwpa scheme,
        // startActivity throws ActivityNotFoundException, so callers can check installQQ first.
        String qqurlString= "mqqwpa://im/chat?chat_type=wpa&uin="+qqNum;
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(qqurlString));
        context.startActivity(intent);
    }


    public static void toShowActionDialog(final Context context,final boolean isFlag) {

        // The view is inflated with a null parent, so the root's layout params are not applied.
        // The window size is set explicitly at the end instead.
        View view = LayoutInflater.from(context).inflate(R.layout.actiondialog_view, null);
        TextView tv_know = (TextView) view.findViewById(R.id.tv_know);
        TextView tv_link = (TextView) view.findViewById(R.id.tv_link);
        // isFlag only decides whether the dial link is offered; the close button is always
        // present.
        if(!isFlag){
            tv_link.setVisibility(View.GONE);
        }else{
            tv_link.setVisibility(View.VISIBLE);
        }

        final AlertDialog ad = new AlertDialog.Builder(
                context, R.style.actionDialog).create();
        ad.setCancelable(true);
        // show() has to come before the window's setContentView below. AlertDialog installs its
        // own content when it is first shown, and that would replace a view set any earlier.
        ad.show();

        tv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
            }
        });
        tv_link.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialer opens while the dialog stays up, so the dialog is still there when
                // the user comes back.
                callPhone(context, Constans.AdLinkNum);
            }
        });

        WindowManager.LayoutParams lp = ad.getWindow().getAttributes();
        // The width is 260 passed through SizeUtils.dp2px, the height wraps the content, and the
        // window is centred.
        lp.width = SizeUtils.dp2px(260, context);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        ad.getWindow().setAttributes(lp);

        ad.getWindow().setContentView(view);
    }

    // 完成对话框
    public static void toShowFinishDialog(final Activity context,  String title,String message,
                                   boolean isFlag) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.finishdialog_view, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        final FrameLayout fl_ad = (FrameLayout) view.findViewById(R.id.fl_ad);
        final ImageView iv_ad = (ImageView) view.findViewById(R.id.iv_ad);
        final ImageView iv_adclose = (ImageView) view
                .findViewById(R.id.iv_adclose);

        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);

        tv_title.setText(title);
        tv_message.setText(message);

        // The flag has the opposite sense to toShowActionDialog: false shows the banner frame and
        // true hides it.
        if (!isFlag) {
            fl_ad.setVisibility(View.VISIBLE);
        } else {
            fl_ad.setVisibility(View.GONE);
        }
        final AlertDialog ad = new AlertDialog.Builder(context,
                R.style.actionDialog).create();
        ad.setCancelable(true);
        ad.show();

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();

            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog goes first, so no window is left behind the finished activity.
                ad.dismiss();
                context.finish();
            }
        });


        Random random = new Random();
        // nextInt(4) returns 0 to 3, one value per banner; for example, 2 selects banner3.
        // Starting with banner1 only satisfies definite assignment, because the switch has no
        // default case.
        int scopeNum = random.nextInt(4);
        int scopeImg = R.drawable.banner1;
        switch (scopeNum) {
            case 0:
                scopeImg = R.drawable.banner1;
                break;
            case 1:
                scopeImg = R.drawable.banner2;
                break;
            case 2:
                scopeImg = R.drawable.banner3;
                break;
            case 3:
                scopeImg = R.drawable.banner4;
                break;
        }
        // Both listener callbacks return false, so Glide still puts the loaded drawable, or the
        // error drawable, into iv_ad by itself. error() reuses the same resource id.
        Glide.with(context)
                .load(scopeImg)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // A failed load hides both the frame and the close button, even when
                        // isFlag is false.
                        fl_ad.setVisibility(View.GONE);
                        iv_adclose.setVisibility(View.GONE);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        // Once the image loads, the frame is shown unless isFlag asked to hide it.
                        if (!isFlag) {
                            fl_ad.setVisibility(View.VISIBLE);
                            iv_adclose.setVisibility(View.VISIBLE);
                        }

                        return false;
                    }
                })
                .error(scopeImg)
                .into(iv_ad);


        iv_adclose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The close button hides only the banner frame; the dialog itself stays open.
                fl_ad.setVisibility(View.GONE);
            }
        });

        iv_ad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The extras carry the URL, a title and sign 2. The dialog is not dismissed, so it
                // is still showing when the user returns.
                Intent intent = new Intent(context, BaseWebViewActivity.class);
                intent.putExtra("webUrl", Constans.AdLinkUrl);
                intent.putExtra("title", "领取福利");
                intent.putExtra("sign",2);
                context.startActivity(intent);


            }
        });


        WindowManager.LayoutParams lp = ad.getWindow().getAttributes();
        // This dialog is narrower than the action dialog: 240 instead of 260. The same
        // show-then-setContentView order applies as above.
        lp.width = SizeUtils.dp2px(240, context);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        ad.getWindow().setAttributes(lp);
        ad.getWindow().setContentView(view);
    }


}
