/*
 * Shows the home screen: a swipeable carousel of template previews over a background loaded by
 * Glide, plus buttons for settings, VIP and starting a collage. Both the start button and a
 * carousel tap request WRITE_EXTERNAL_STORAGE first and open PickActivity or TemplateActivity only
 * when it is granted, showing a toast otherwise. Back has to be pressed twice within two seconds
 * to finish, and each resume clears any sticky TemplateEvent left on the EventBus.
 */
package com.dorvedor.pintu;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cysano.common.interfaces.PermissonCheckResultListener;
import com.cysano.common.util.PermissionUtil;
import com.tendcloud.tenddata.TCAgent;
import com.dorvedor.pintu.adapter.MainPagerAdapter;
import com.dorvedor.pintu.event.TemplateEvent;
import com.dorvedor.pintu.widget.CirclePageIndicator;
import com.dorvedor.pintu.widget.ScaleTransformer;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends CZBaseActivity {


    LinearLayout linearLayout;
    ViewPager viewPager;
    CirclePageIndicator indicator;
    private MainPagerAdapter mPagerAdapter;
    /**
     * Drawable ids of the preview images handed to MainPagerAdapter, one per carousel page.
     */
    int[] mContents=new int[]{
            R.drawable.pic5_fashion_preview_1,
            R.drawable.pic9_lovely_preview_0,
            R.drawable.pic2_fresh_preview_5,
            R.drawable.pic3_romance_preview_0,
            R.drawable.pic6_fashion_preview_0,
            R.drawable.pic9_fresh_preview_0
    };
    /**
     * The 1 s guard for carousel taps; lastBackTime starts the 2 s back-press window.
     */
    private long lastTime=0;
    private long lastBackTime=0;
    /**
     * Dispatches by view id; ids other than these three are ignored.
     */
    public void onBtnClick(View v){
        switch (v.getId()){
            case R.id.iv_settings:
                TCAgent.onEvent(this,"首页进入设置","click_main_setting");
                startActivity(new Intent(this,SettingsActivity.class));
                break;
            case R.id.iv_vip:
                startActivity(new Intent(this,VipActivity.class));
                break;
            case R.id.btn_start_make:
                TCAgent.onEvent(this,"首页进入选择图片","click_main_start");
                // The listener result decides the outcome: PickActivity opens only if the
                // permission is granted, otherwise the premiss_write message is shown as a toast.
                PermissionUtil.checkAndRequestPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,106,new PermissonCheckResultListener() {
                    @Override
                    public void checkResult(boolean permitted, int apiCode) {
                        if(permitted)
                        startActivity(new Intent(MainActivity.this,PickActivity.class));
                        else
                            Toast.makeText(MainActivity.this,getString(R.string.premiss_write),Toast.LENGTH_SHORT).show();
                    }
                },false);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        init();
        showBannerAd();
    }

    void init(){
        linearLayout = (LinearLayout) findViewById(R.id.ll_root);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator) findViewById(R.id.indicator);

        // The background is loaded asynchronously and set on the root layout only when Glide
        // delivers it, so the screen shows without it until then.
        Glide.with(this).load(R.drawable.bg_main).fitCenter().into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                linearLayout.setBackground(resource);
            }
        });

        mPagerAdapter=new MainPagerAdapter(this,mContents);
        mPagerAdapter.setListener(new MainPagerAdapter.OnPagerSelectListener() {
            @Override
            public void onPagerSelected(int curPosition) {
                // The timestamp moves only when a tap is accepted: taps at 5000, 5600 and 6100 ms
                // open, ignore and open again, since 6100 is more than 1000 ms after 5000.
                long now=System.currentTimeMillis();
                if (now-lastTime>1000) {
                    lastTime=now;
                    TCAgent.onEvent(MainActivity.this,"首页进入选择模板","click_main_start");
                    PermissionUtil.checkAndRequestPermissions(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,106,new PermissonCheckResultListener() {
                        @Override
                        public void checkResult(boolean permitted, int apiCode) {
                            if(permitted)
                                startActivity(new Intent(MainActivity.this,TemplateActivity.class));
                            else
                                Toast.makeText(MainActivity.this,getString(R.string.premiss_write),Toast.LENGTH_SHORT).show();
                        }
                    },false);
                }
            }
        });

        viewPager.setAdapter(mPagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so neighbours are already
        // laid out while ScaleTransformer scales them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(false,new ScaleTransformer());
        // Bound after the adapter is set, so the indicator can read the page count.
        indicator.setViewPager(viewPager);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                long now=System.currentTimeMillis();
                // A first press at 10000 ms shows the toast; a second at 11500 ms finishes; one at
                // 12500 ms would be 2500 ms later and only show the toast again. Both branches
                // return true, so the default back handling never runs.
                if (now-lastBackTime>2000){
                    showToast("再按一次退出程序", Toast.LENGTH_SHORT);
                    lastBackTime=now;
                    return true;
                }else{
                    finish();
                    return true;
                }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Ends the page timing for the home page started in onResume, before the base class
        // pauses.
        TCAgent.onPageEnd(this, "首页");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "首页");
        //清除残留的粘性模板事件
        TemplateEvent templateEvent = EventBus.getDefault().getStickyEvent(TemplateEvent.class);
        if(templateEvent!=null)
            EventBus.getDefault().removeStickyEvent(templateEvent);
    }

    @Override
    public ViewGroup getBannerView() {
        // Looked up once, on first call, and cached in mBannerContainer.
        if (mBannerContainer == null) {
            mBannerContainer = (LinearLayout) findViewById(R.id.banner);
        }
        return mBannerContainer;
    }
}
