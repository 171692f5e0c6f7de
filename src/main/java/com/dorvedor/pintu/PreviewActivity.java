/*
 * Shows an image resource passed as the int extra image_id in a zoomable view. Each tap on the
 * photo toggles a title bar and a bottom container with fading slide animations. Without a
 * non-zero id, init returns before any view is bound or loaded.
 */
package com.dorvedor.pintu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 预览界面
 */
public class PreviewActivity extends CZBaseActivity {

    PhotoView mPhotoView;
    FrameLayout titleBar;
    LinearLayout container;
    //false代表还没隐藏 true代表已经隐藏了
    boolean hidden = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        init();
    }

    void init() {
        // 0 is both the default and the marker for no image.
        int resId = getIntent().getIntExtra("image_id", 0);
        if (resId == 0) {
            return;
        }
        mPhotoView = (PhotoView) findViewById(R.id.iv_preview);
        titleBar = (FrameLayout) findViewById(R.id.title_bar);
        container = (LinearLayout) findViewById(R.id.fl_bottom_container);
        if (resId != 0) {
            Glide.with(this).load(resId).fitCenter().into(mPhotoView);
        }
        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                //逻辑：单击一次，控制bar隐藏的动画
                if (hidden) {
                    //显示的动画
                    show();
                } else {
                    //隐藏的动画
                    hide();
                }
                //再单击一次的时候 就取反与手势的逻辑对应上
                hidden = !hidden;
            }

            @Override
            public void onOutsidePhotoTap() {

            }
        });

        // Runs the first show 500 ms later, once layout has given the bars real heights; before
        // the first layout pass getHeight returns 0.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                show();
            }
        }, 500);
    }

    /**
     * The translationY targets are absolute. show moves the title bar to plus its height and the
     * container to minus its height, and hide uses the opposite signs. Both run for 200 ms while
     * fading in or out.
     */
    void show() {
        titleBar.animate().alpha(1).translationY(titleBar.getHeight()).setDuration(200).start();
        container.animate().alpha(1).translationY(-container.getHeight()).setDuration(200).start();
    }

    void hide() {
        titleBar.animate().alpha(0).translationY(-titleBar.getHeight()).setDuration(200).start();
        container.animate().alpha(0).translationY(container.getHeight()).setDuration(200).start();
    }

    /**
     * Click handler named from the layout; btn_go opens VipActivity.
     */
    public void onPreviewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_go:
                // 跳转到会员页
                Intent intent = new Intent(PreviewActivity.this, VipActivity.class);
                startActivity(intent);
                break;
        }
    }
}
