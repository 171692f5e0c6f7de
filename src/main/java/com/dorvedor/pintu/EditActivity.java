/*
 * Hosts the photo editing screen: a bottom TabLayout switches among four fragments (template,
 * filter, text, sticker) shown over a StickerContainer canvas, and EventBus events from those
 * fragments add stickers, recolor text or apply a template. The template fragment is placed at
 * index 0 of fragments in onCreate, before init appends the other three, so tab positions and list
 * indices match. Each fragment is tagged with its index so it can be found again after recreation.
 * Tapping a text sticker opens a reused edit dialog whose OK button swaps in a new sticker built
 * from the typed text and the last chosen color. Saving locks the canvas, writes a JPEG into the
 * app directory and opens a share bottom sheet.
 */
package com.dorvedor.pintu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;
import com.dorvedor.pintu.bean.TemplateBean;
import com.dorvedor.pintu.constants.KeyConstant;
import com.dorvedor.pintu.event.OOMEvent;
import com.dorvedor.pintu.event.StickerEvent;
import com.dorvedor.pintu.event.TemplateEvent;
import com.dorvedor.pintu.event.TextColorEvent;
import com.dorvedor.pintu.event.TextEvent;
import com.dorvedor.pintu.fragment.FilterFragment;
import com.dorvedor.pintu.fragment.StickerFragment;
import com.dorvedor.pintu.fragment.TemplateFragment;
import com.dorvedor.pintu.fragment.TextFragment;
import com.dorvedor.pintu.fragment.TypeBaseFragment;
import com.dorvedor.pintu.listener.SimpleOnStickerOperationListener;
import com.dorvedor.pintu.utils.FileUtils;
import com.dorvedor.pintu.utils.ShareUtils;
import com.dorvedor.pintu.widget.StickerContainer;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditActivity extends CZBaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {

    /**
     * Index order is template, filter, text, sticker, the same as the tab order, so onTabSelected
     * can index this list by tab position.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    TabLayout bottomTabBar;
    StickerContainer mStickerView;
    AlertDialog mTextEditDialog;
    EditText mEditText;
    TextColorEvent mColorEvent=new TextColorEvent("#000000");//记录是用户最后一次选取的颜色而不是随sticker的颜色而变
    /**
     * Set only when the starting intent carries the IMAGE_SELECTED extra; otherwise it stays null.
     */
    ArrayList<String> paths;
    /**
     * Filled only by the sticky TemplateBean event; onTemplateEvent does nothing while it is null.
     */
    TemplateBean mTemplateBean;
    private long lastSaveClickTime=0;
    /**
     * Index of the tab most recently left, whose fragment is hidden on the next switch; starts at
     * the template tab.
     */
    int fromPosition =0;
    BottomSheetDialog bottomSheetDialog=null;
    /**
     * Path of the last saved image, read later by the share buttons in onClick.
     */
    String sharePath;

    /**
     * Sticky, so a bean posted before this activity existed is still delivered when onCreate
     * registers; a null bean is ignored and any earlier bean is kept.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onTemplateBeanEvent(TemplateBean templateBean){
        if(templateBean==null)
            return;
        mTemplateBean=templateBean;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnStickerAddEvent(StickerEvent event) {
        addStickerView(event.getStickerImageId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnTextAddEvent(TextEvent event) {
        addTextView();
    }

    /**
     * 文字颜色变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnTextColorChange(TextColorEvent event) {
        // Only a selected text sticker is recolored; with no sticker or a drawable one selected,
        // the method returns before mColorEvent is updated, so the remembered color stays
        // unchanged.
        Sticker lastSticker = mStickerView.getCurrentSticker();
        if(lastSticker==null)
            return;
        if(!(lastSticker instanceof TextSticker))
            return;
        mColorEvent.setColor(event.getColor());
        TextSticker ts = (TextSticker) lastSticker;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without a leading '#'.
        ts.setTextColor(Color.parseColor(event.getColor()));
        // The canvas does not redraw on its own after the color change, so it is invalidated here.
        mStickerView.invalidate();
    }

    /**
     * 添加贴图
     */
    protected void addStickerView(int stickerImageId) {
        // Events can arrive before init has looked up the canvas, so nothing is added while it is
        // null.
        if (mStickerView == null)
            return;
        Drawable drawable = ContextCompat.getDrawable(this, stickerImageId);
        mStickerView.addSticker(new DrawableSticker(drawable),
                1);
    }

    /**
     * 添加文字
     */
    protected void addTextView() {
        if (mStickerView == null)
            return;
        // The placeholder sticker gets no color, so it uses TextSticker's default; mColorEvent is
        // applied only when the text is edited through the dialog.
        mStickerView.addSticker(
                new TextSticker(getApplicationContext()).setText("点击输入文字\n")
                        .setTextAlign(Layout.Alignment.ALIGN_CENTER).setMaxTextSize(14f)
                        .resizeText(), 2);
    }

    void showTextEditDialog(final TextSticker sticker){
        if(sticker==null)
            return;
        // The dialog is built once and then reused; both button listeners, including the OK one
        // bound to the sticker from this first call, are attached only here.
        if(mTextEditDialog==null){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View popupView = LayoutInflater.from(this).inflate(R.layout.text_edit_dialog, null);
            builder.setView(popupView);
            mTextEditDialog = builder.create();
            mEditText= (EditText)popupView.findViewById(R.id.et_text) ;
            popupView.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mTextEditDialog!=null){
                        hideSoftKeyboard();
                        mTextEditDialog.dismiss();
                    }
                }
            });
            popupView.findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftKeyboard();
                    checkContentAndRefresh(sticker);
                }
            });
            mTextEditDialog.setCanceledOnTouchOutside(true);
        }
        // Cleared on every show so the previous entry does not reappear.
        if(mEditText!=null)
            mEditText.setText("");
        // Reset on every show; the keyboard is requested only once the dialog is on screen, when
        // the EditText can receive it.
        mTextEditDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showSoftKeyboard(mEditText);
            }
        });
        mTextEditDialog.show();
    }
    void checkContentAndRefresh(TextSticker sticker){
        if(mTextEditDialog==null)
            return;
        // Dismissed before the null checks, so the dialog closes even when nothing is replaced.
        mTextEditDialog.dismiss();
        if(mEditText==null)
            return;
        if(sticker==null)
            return;
        // A fresh sticker is built instead of editing the tapped one: typed text, max size 14,
        // centered, colored from mColorEvent, then resized to fit and passed to
        // mStickerView.replace.
        TextSticker textSticker = new TextSticker(this);
        textSticker.setText(mEditText.getText().toString());
        textSticker.setMaxTextSize(14f);
        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.setTextColor(Color.parseColor(mColorEvent.getColor()));
        textSticker.resizeText();
        mStickerView.replace(textSticker,true);
    }
    /**
     * 显示Dialog后弹出软键盘
     */
    void showSoftKeyboard(EditText editText){
        // Any exception is swallowed, so a keyboard failure never stops the dialog from showing.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }catch (Exception e){
        }
    }
    void hideSoftKeyboard(){
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // If nothing in the dialog has focus, getCurrentFocus returns null; the resulting
            // NullPointerException is caught and the keyboard is left as it is.
            imm.hideSoftInputFromWindow(
                    mTextEditDialog.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        }catch (Exception e){
        }
    }

    /**
     * 锁定贴纸视图，锁定时清除全部子视图的选定状态
     */
    private void checkChild(boolean ishide){
        // While locked, the canvas is saved with no child view in the selected state; calling this
        // with false only unlocks.
        mStickerView.setLocked(ishide);
        Log.i("******","mstickerview + ishiddent "+ ishide);
        if(ishide)
            clearAllChildSelect();
    }
    /**
     * Walks the view tree depth first, clearing each nested group's children before clearing the
     * group itself.
     */
    private void search(ViewGroup view,int childCount){
        for(int i=0;i<childCount;i++){
            View childView = view.getChildAt(i);
            if(childView instanceof ViewGroup){
                ViewGroup viewGroup=(ViewGroup)childView;
                int childCount2 = viewGroup.getChildCount();
                if(childCount<=0)
                    continue;
                search(viewGroup,childCount2);
            }
            childView.setSelected(false);
        }
    }

    /**
     * 去除全部视图的选定状态
     */
    public void clearAllChildSelect(){
        if(mStickerView==null)
            return;
        ViewGroup viewGroup=mStickerView;
        int childCount = viewGroup.getChildCount();
        // An empty canvas has nothing to clear.
        if(childCount<=0)
            return;
        search(viewGroup,childCount);
    }

    /**
     * Writes the canvas to path/name through StickerContainer.save, then offers sharing of that
     * file.
     */
    void save(String path, String name) {
        File targetFile = new File(path, name);
        mStickerView.save(targetFile);
        showSaveDialog(targetFile.getPath());
        // Unlocks here as well, although editOnClick also unlocks through checkChild(false) right
        // after.
        mStickerView.setLocked(false);
    }
    private void showSaveDialog(String imagePath) {
        if (imagePath == null) {
            showToast("保存失败");
            return;
        }
        sharePath = imagePath;
        // A new sheet is built for each save; the field keeps only the latest one, which
        // btn_image_again dismisses.
        bottomSheetDialog = new BottomSheetDialog(this);
        View popupView = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_save_layout, null);

        RadioButton rb_wx = (RadioButton) popupView.findViewById(R.id.rb_wx);
        RadioButton rb_pyq = (RadioButton) popupView.findViewById(R.id.rb_pyq);
        RadioButton rb_qq = (RadioButton) popupView.findViewById(R.id.rb_qq);
        RadioButton rb_weibo = (RadioButton) popupView.findViewById(R.id.rb_weibo);
        Button btn_image_again = (Button) popupView.findViewById(R.id.btn_image_again);
        TextView tv_go_home = (TextView) popupView.findViewById(R.id.tv_go_home);

        // All six controls are routed to this activity's onClick, which tells them apart by view
        // id.
        rb_wx.setOnClickListener(this);
        rb_pyq.setOnClickListener(this);
        rb_qq.setOnClickListener(this);
        rb_weibo.setOnClickListener(this);
        btn_image_again.setOnClickListener(this);
        tv_go_home.setOnClickListener(this);

        bottomSheetDialog.setContentView(popupView);
        bottomSheetDialog.show();
    }

    void init() {
        bottomTabBar = (TabLayout) findViewById(R.id.bottom_navigation_bar);
        bottomTabBar.addTab(bottomTabBar.newTab().setText("模板"));
        bottomTabBar.addTab(bottomTabBar.newTab().setText("滤镜"));
        bottomTabBar.addTab(bottomTabBar.newTab().setText("文字"));
        bottomTabBar.addTab(bottomTabBar.newTab().setText("贴纸"));
        bottomTabBar.addOnTabSelectedListener(this);
        FragmentManager manager = getSupportFragmentManager();
        // Reuses a fragment that the FragmentManager restored under its tag, else creates one;
        // tags 1 to 3 are the ones switchFragment assigns, equal to the tab index.
        Fragment filterFragment = manager.findFragmentByTag("1") != null ? manager.findFragmentByTag("1") : FilterFragment.newInstance();
        Fragment textFragment = manager.findFragmentByTag("2") != null ? manager.findFragmentByTag("2") : TextFragment.newInstance();
        Fragment stickerFragment = manager.findFragmentByTag("3") != null ? manager.findFragmentByTag("3") : StickerFragment.newInstance();
        fragments.add(filterFragment);
        fragments.add(textFragment);
        fragments.add(stickerFragment);//模板已经在上面的地方提前载入到fragments中
        setSickerView();
        // After recreation the tab of the restored fragment that was showing is selected again.
        for (int i = 1; i < fragments.size(); i++) {
            if (fragments.get(i).isAdded() && !fragments.get(i).isHidden())
                bottomTabBar.getTabAt(i).select();
        }
    }

    void switchFragment(Fragment from,Fragment to,int index){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The first visit adds the fragment with its index as tag; later visits only show it. The
        // previous fragment is hidden, not removed, so its state survives switching.
        if(!to.isAdded()){
            transaction.hide(from).add(R.id.fl_edit_container,to,index+"").commit();
        }else {
            transaction.hide(from).show(to).commit();
        }
    }
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ArrayList<String> imagePaths = getIntent().getStringArrayListExtra(KeyConstant.IMAGE_SELECTED);
        if(imagePaths!=null)
            paths=imagePaths;

        // Only a fresh start adds the template fragment. After recreation the FragmentManager
        // restores its own fragments, found again by their tags. The commit runs asynchronously,
        // after setContentView has created the container.
        TemplateFragment templateFragment = savedInstanceState==null ? TemplateFragment.newInstance()
                : (TemplateFragment) getSupportFragmentManager().findFragmentByTag("0");
        // Template clicks go straight to onTemplateEvent rather than through the bus; the delegate
        // is set on both a new and a restored instance.
        templateFragment.setTemplateFragmentDelegate(new TemplateFragment.TemplateFragmentDelegate() {
            @Override
            public void templateFragmentOnClick(TemplateEvent event) {
                onTemplateEvent(event);
            }

            @Override
            public void templateFragmentLoadedData() {
            }
        });
        fragments.add(templateFragment);
        if(savedInstanceState==null){
            getSupportFragmentManager().beginTransaction().add(R.id.fl_edit_container,fragments.get(0),"0").commit();
        }
        setContentView(R.layout.activity_edit);
        init();
        showBannerAd();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The modulo keeps the index inside fragments; with four tabs and four fragments, tab 2
        // maps to fragment 2, the text fragment.
        int curPosition=tab.getPosition()%fragments.size();
        switchFragment(fragments.get(fromPosition),fragments.get(curPosition),curPosition);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Records the tab being left so the following onTabSelected hides its fragment; this
        // relies on TabLayout reporting the unselect before the select.
        fromPosition=tab.getPosition();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_wx:
                ShareUtils.shareImageToWXFriend(this, sharePath);
                break;
            case R.id.rb_pyq:
                ShareUtils.shareImageToWXTimeLine(this, sharePath);
                break;
            case R.id.rb_qq:
                ShareUtils.shareImageToQQ(this, sharePath);
                break;
            case R.id.rb_weibo:
                ShareUtils.shareImageToWeibo(this, sharePath);
                break;
            case R.id.btn_image_again:
                // Dismisses the sheet before going home, whereas tv_go_home starts MainActivity
                // and leaves it open.
                if (bottomSheetDialog != null)
                    bottomSheetDialog.dismiss();
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.tv_go_home:
                startActivity(new Intent(this, MainActivity.class));
                break;
        }
    }

    @Override
    public ViewGroup getBannerView() {
        // Looked up once, on first call, and cached in mBannerContainer.
        if (mBannerContainer == null) {
            mBannerContainer = (LinearLayout) findViewById(R.id.banner);
        }
        return mBannerContainer;
    }

    private void setSickerView() {
        mStickerView = (StickerContainer) findViewById(R.id.fl_container);
        // Only taps on text stickers open the editor; other stickers get just the base listener's
        // handling.
        mStickerView.setOnStickerOperationListener(new SimpleOnStickerOperationListener() {
            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                super.onStickerClicked(sticker);
                if(sticker instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) sticker;
                    showTextEditDialog(textSticker);
                    Log.i("******", "click show sticker");
                }
            }
        });
    }

    public void editOnClick(View view) {

        switch (view.getId()) {
            case R.id.tv_save:
                // The timestamp is updated even when a click is rejected; clicks at 5000 and 5800
                // ms save and then reject, and a third at 6600 ms is also rejected because it is
                // only 800 ms after the second.
                long now=System.currentTimeMillis();
                long interval=now-lastSaveClickTime;
                lastSaveClickTime=now;
                if (interval>1000){
                    // The save runs with the canvas locked and no view selected, and the canvas is
                    // unlocked afterwards.
                    checkChild(true);
                    String saveDir = FileUtils.getAppDir(EditActivity.this);
                    // The file name is the current time in milliseconds, for example
                    // 1700000000000.jpg, so each save gets a new file.
                    String saveName = System.currentTimeMillis() + ".jpg";
                    save(saveDir, saveName);
                    checkChild(false);
                }else
                    showToast("请不要连续点击");
                break;
            case R.id.tv_last:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOOMAppear(OOMEvent event){
        // The new intent has no extras, so the restarted instance gets no IMAGE_SELECTED paths; a
        // sticky TemplateBean still on the bus is delivered to it again on register.
        finish();
        startActivity(new Intent(this,EditActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTemplateEvent(TemplateEvent event){
        Log.i("******","onTemplateEvent");

        // Requires the sticky TemplateBean to have arrived first; otherwise the event is ignored.
        // A toast appears only when the template needs more photos than the bean holds.
        // Otherwise the photos are shown in the bean's template inside the sticker canvas, whose
        // children draw under the stickers.
        if(event==null||mTemplateBean==null)
            return;
        // For example, a template needing 4 images with 3 photos in the bean shows the toast; with
        // 3 needed and 3 photos it goes on.
        int templateNeedCount = event.getImageCount();
        int photoCount = mTemplateBean.getImageList().size();
        if(templateNeedCount>photoCount) {
            Toast.makeText(this, "图片数量少于模板所需数量", Toast.LENGTH_SHORT).show();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, TypeBaseFragment.newInstance(mTemplateBean)).commit();
    }

}
