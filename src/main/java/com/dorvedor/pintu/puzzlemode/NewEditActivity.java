/*
 * Builds a photo collage on top of a template frame and lets the user add stickers and text before
 * saving and sharing it. The chosen image paths come from the launching intent, and the template
 * arrives as a TemplateEvent, either sticky through EventBus or from a tap in the template
 * fragment. initData copies that event into the use* fields, and loadData then sizes the frame
 * with setViewSize, builds the PuzzleLayout and fills it through loadPhoto. Sticker, text and
 * colour events from the bottom fragments edit mStickerView. Saving draws rl_contentview into a
 * PNG and then offers a share sheet.
 */
package com.dorvedor.pintu.puzzlemode;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cysano.adadapter.utils.SizeUtils;
import com.cysano.common.rate.RateDialog;
import com.tendcloud.tenddata.TCAgent;
import com.xiaopo.flying.puzzle.PaddingBean;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzlePiece;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;
import com.dorvedor.pintu.CZBaseActivity;
import com.dorvedor.pintu.EditActivity;
import com.dorvedor.pintu.MainActivity;
import com.dorvedor.pintu.R;
import com.dorvedor.pintu.bean.TemplateBean;
import com.dorvedor.pintu.constants.KeyConstant;
import com.dorvedor.pintu.constants.TemplateConfig;
import com.dorvedor.pintu.event.OOMEvent;
import com.dorvedor.pintu.event.StickerEvent;
import com.dorvedor.pintu.event.TemplateEvent;
import com.dorvedor.pintu.event.TextColorEvent;
import com.dorvedor.pintu.event.TextEvent;
import com.dorvedor.pintu.fragment.StickerFragment;
import com.dorvedor.pintu.fragment.TemplateFragment;
import com.dorvedor.pintu.fragment.TextFragment;
import com.dorvedor.pintu.listener.SimpleOnStickerOperationListener;
import com.dorvedor.pintu.utils.DisplayUtils;
import com.dorvedor.pintu.utils.FileUtil;
import com.dorvedor.pintu.utils.ProgressHUD;
import com.dorvedor.pintu.utils.ShareUtils;
import com.dorvedor.pintu.utils.UsedSizeUtils;
import com.dorvedor.pintu.widget.StickerContainer;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own tab listener, as the delegate of the template fragment, and as the click
 * handler for every button in the save sheet.
 */
public class NewEditActivity extends CZBaseActivity implements TabLayout.OnTabSelectedListener, TemplateFragment.TemplateFragmentDelegate, View.OnClickListener {
    TabLayout bottomTabBar;
    private LinearLayout mRootView;
    /**
     * Image file paths to place in the puzzle areas. initData replaces this list only when the
     * intent carries a selected-images extra, so without one it stays empty and loadPhoto does
     * nothing.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Keeps a reference to each pending Glide target until its bitmap arrives and it removes
     * itself.
     */
    private List<SimpleTarget> targets = new ArrayList<>();

    private TemplateFragment templateFragment;
    ArrayList<Fragment> fragments = new ArrayList<>();

    TemplateBean mTemplateBean;
    /**
     * These fields are copied from mEvent by initData or refreshTemplateFragment, and loadData and
     * setViewSize read them. A template must be copied in before any layout runs, and a
     * useDrawable of 0 makes loadData skip the work.
     */
    private int useDrawable;
    private String useDrawbleName;
    private int useDrawIndex;
    /**
     * The ratio of the frame bitmap's width to the on-screen width of the frame, set in
     * setViewSize. UsedSizeUtils reads it to scale the area and padding figures.
     */
    private float useScale = 0f;
    private String useDrawClassName;

    RelativeLayout rl_contentview;

    StickerContainer mStickerView;
    /**
     * Holds the last chosen text colour, black by default, so that text stickers rebuilt after
     * editing keep that colour.
     */
    TextColorEvent mColorEvent = new TextColorEvent("#000000");
    EditText mEditText;
    AlertDialog mTextEditDialog;

    private ImageView fl_usedImageView;
    private PuzzleLayout puzzleLayout;
    /**
     * Template events of the first category, kept by refreshTemplateFragment while it filters
     * them.
     */
    private List<TemplateEvent> events;
    private PuzzleView puzzleView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the views exist. A TemplateEvent that was already posted as
        // sticky is delivered right away on the main thread, and there it only copies template
        // fields, because mEvent is set at that point.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_newedit);
        initView();
        initData();
        // Runs after initData so that a template delivered by the sticky event is drawn. The
        // posted runnable returns at once when there is no template.
        loadData();
        showBannerAd();


    }

    @Override
    protected void onPause() {
        TCAgent.onPageEnd(this, "编辑页");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onPageStart(this, "编辑页");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On an OOMEvent this editor is closed and EditActivity is opened instead, with the photos
     * handed on as a sticky TemplateBean of the plain template.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOOMAppear(OOMEvent event){
        mTemplateBean = new TemplateBean(R.layout.template_plain, mEvent != null ? mEvent.getPreviewImageID() : 0, paths);
        EventBus.getDefault().postSticky(mTemplateBean);
        finish();
        startActivity(new Intent(this, EditActivity.class));
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    private void initData() {
        // The extra that shows all templates defaults to true. In that case
        // refreshTemplateFragment changes nothing, and a template must come from the sticky event
        // or a tap.
        ArrayList<String> selectedPaths = getIntent().getStringArrayListExtra(KeyConstant.IMAGE_SELECTED);
        final boolean isShowAll = getIntent().getBooleanExtra(KeyConstant.IMAGE_SHOWALL, true);
        if (selectedPaths != null) {
            paths = selectedPaths;
        }

        if (mEvent != null) {
            useDrawable = mEvent.getUseImageID();
            useDrawbleName = mEvent.getUseImageName();
            useDrawIndex = mEvent.getPosition();
            useDrawClassName = mEvent.getUseClassName();
        } else {
            // Without a template, the template map is filled first if needed. If it is empty,
            // TemplateConfig.get runs on a new thread, and the refresh and load happen back on the
            // main thread.
            boolean hasData = TemplateConfig.templateMap.size() > 0;
            if (hasData) {
                refreshTemplateFragment(isShowAll);
                loadData();
            } else {
                // The emitted value only signals that loading has finished. The main-thread
                // consumer checks the map again, because it may still be empty.
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                        TemplateConfig.get(NewEditActivity.this);
                        e.onNext(1);
                    }
                })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                if (TemplateConfig.templateMap.size() > 0) {
                                    refreshTemplateFragment(isShowAll);
                                    loadData();
                                }
                            }
                        });
            }
        }

    }

    private void initView() {
        mRootView = (LinearLayout) findViewById(R.id.mRootView);
        rl_contentview = (RelativeLayout) findViewById(R.id.rl_contentview);
        fl_usedImageView = (ImageView) findViewById(R.id.fl_usedImageView);
        puzzleView = (PuzzleView) findViewById(R.id.fl_puzzleview);

        bottomTabBar = (TabLayout) findViewById(R.id.bottom_navigation_bar);
        bottomTabBar.addTab(bottomTabBar.newTab().setText("模板"));
        bottomTabBar.addTab(bottomTabBar.newTab().setText("文字"));
        bottomTabBar.addTab(bottomTabBar.newTab().setText("贴纸"));
        bottomTabBar.addOnTabSelectedListener(this);

        // 设定“模板fragment”
        templateFragment = TemplateFragment.newInstance();
        templateFragment.setTemplateFragmentDelegate(this);
        fragments.add(templateFragment);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fl_edit_container, fragments.get(0), "0")
                .commit();

        // 设定“文字fragment” 和 “贴纸fragment”
        TextFragment textFragment = TextFragment.newInstance();
        StickerFragment stickerFragment = StickerFragment.newInstance();
        fragments.add(textFragment);
        fragments.add(stickerFragment);

        mStickerView = (StickerContainer) findViewById(R.id.fl_contstickerview);
        mStickerView.setOnStickerOperationListener(new SimpleOnStickerOperationListener() {
            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                super.onStickerClicked(sticker);
                if (sticker instanceof TextSticker) {
                    TextSticker textSticker = (TextSticker) sticker;
                    showTextEditDialog(textSticker);
                    Log.i("******", "click show sticker");
                }
            }
        });
    }

    private void loadData() {
        puzzleView.post(new Runnable() {
            @Override
            public void run() {
                // Posting to puzzleView delays this until the view is laid out, so mRootView has
                // real sizes when setViewSize reads them.
                if (mEvent == null || useDrawable == 0) return;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), useDrawable);
                // setViewSize must run before the layout is built, because it computes useScale,
                // which getInSideAreasPaddingList takes as an argument.
                setViewSize(bitmap);
                puzzleLayout = UsedSizeUtils.getInSideAreasPaddingList(
                        NewEditActivity.this,
                        useDrawIndex,
                        useScale,
                        useDrawClassName);

                puzzleView.setPuzzleLayout(puzzleLayout);
                puzzleView.setTouchEnable(true);
                puzzleView.setNeedDrawLine(false);
                puzzleView.setNeedDrawOuterLine(false);
                puzzleView.setLineSize(4);
                puzzleView.setLineColor(Color.BLACK);
                puzzleView.setSelectedLineColor(Color.BLACK);
                puzzleView.setHandleBarColor(Color.BLACK);
                puzzleView.setAnimateDuration(300);
                puzzleView.setOnPieceSelectedListener(new PuzzleView.OnPieceSelectedListener() {
                    @Override
                    public void onPieceSelected(PuzzlePiece piece, int position) {
                    }
                });
                loadPhoto();
            }
        });
    }

    private void loadPhoto() {
        // The number of photos loaded is the smaller of the path count and the area count. For
        // example, five paths and three areas load only the first three paths.
        if (paths == null || paths.size() == 0)
            return;
        final int size;
        // 加载的图片数量不超过可用区域数量
        if (paths.size() > puzzleLayout.getAreaCount()) {
            size = puzzleLayout.getAreaCount();
        } else {
            size = paths.size();
        }

        // Glide delivers the bitmaps in the order they finish loading, so a piece's position
        // follows load completion rather than the order of the paths.
        final List<Bitmap> pieces = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            Log.i("******", "image paths : " + paths.get(i));
            final int findex = i;
            SimpleTarget target = new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                    Log.i("******", "bitmap .getwidth : " + resource.getWidth());
                    Log.i("******", "bitmap .getheight: " + resource.getHeight());
                    pieces.add(resource);
                    // Pieces are handed to puzzleView only once all size loads have arrived. A
                    // load that fails never adds a piece, so the puzzle then stays empty.
                    if (pieces.size() == size) {
                        // With fewer photos than areas, the pieces repeat by index modulo size.
                        // For two photos and five areas, the pieces used are 0, 1, 0, 1, 0.
                        if (NewEditActivity.this.paths.size() < puzzleLayout.getAreaCount()) {
                            for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
                                puzzleView.addPiece(pieces.get(i % size));
                            }
                        } else {
                            puzzleView.addPieces(pieces);
                        }


                    }
                    // The target drops its own reference once its bitmap has been delivered.
                    targets.remove(this);
                }
            };

            // Each image is decoded to fit within 1080 by 1080 pixels, and the picloader drawable
            // is shown while it loads.
            Glide.with(getApplication())
                    .load("file:///" + paths.get(findex))
                    .asBitmap()
                    .placeholder(R.drawable.picloader)
                    .override(1080, 1080)
                    .into(target);
            targets.add(target);
        }
    }

    // 刷新“模板Fragment”的数据
    private void refreshTemplateFragment(boolean isShowAll) {
        // This only acts when the intent asked to filter templates. The list then holds the first
        // category's templates that have as many image slots as there are chosen paths, and the
        // first of those becomes the current template.
        if (!isShowAll) {
            this.events = TemplateConfig.templateMap.get(TemplateConfig.CATEGORY_NAME_ARRAY[0]);
            ArrayList<TemplateEvent> eventArrayList = new ArrayList<>();
            TemplateEvent mEventNew = null;
            if (!isShowAll && paths.size() != 0 && events != null) {
                for (TemplateEvent mEvent : events) {
                    // For example, with three chosen photos, only templates whose image count is 3
                    // are kept.
                    if (mEvent.getImageCount() == paths.size()) {
                        eventArrayList.add(mEvent);
                    }
                }
                Log.i("*******", "eventarraylist.size : " + eventArrayList.size());
                // 只显示可用的模板列表item，同时，设置第一个元素矩形作为默认选中。
                mEventNew = eventArrayList.get(0);
            } else {
                Log.i("*******", "eventarraylist.size : " + eventArrayList.size());
                if (events != null) {
                    mEventNew = events.get(0);
                }
                eventArrayList.addAll(events);
            }
            // 更新
            templateFragment.showDataWithImageSize(eventArrayList);
            // Choosing the template here means the following loadData in initData draws it without
            // any tap from the user.
            mEvent = mEventNew;
            useDrawable = mEvent.getUseImageID();
            useDrawbleName = mEvent.getUseImageName();
            useDrawIndex = mEvent.getPosition();
            useDrawClassName = mEvent.getUseClassName();
        }
    }

    /**
     * Walks the child views recursively and clears the selected state of each view it visits,
     * including the nested ViewGroups.
     */
    private void search(ViewGroup parent, int count) {
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                ViewGroup p = (ViewGroup) child;
                int c = p.getChildCount();
                if (count > 0) {
                    search(p, c);
                }
            }
            child.setSelected(false);
        }
    }


    /**
     * Fits the frame bitmap inside the root view, leaving 10 dp on each side and 210 dp of height.
     * For example, with a 1020 by 1290 target and an 800 by 1200 bitmap, the portrait branch gives
     * a height of 1290 and a width of 860 - 2 = 858, so useScale is 800/858, about 0.93.
     */
    private void setViewSize(Bitmap bitmap) {
        float bitWidth = bitmap.getWidth();
        float bitHeight = bitmap.getHeight();
        float targetWidth = mRootView.getWidth() - SizeUtils.dp2px(10f, this) * 2;
        float targetHeight = mRootView.getHeight() - SizeUtils.dp2px(210f, this);
        float bitScale = (bitWidth / bitHeight);
        float targetScale = targetWidth / targetHeight;
        float viewWidth, viewHeight;
        // Two pixels come off the computed side whenever the bitmap is not square. Square bitmaps
        // keep the full computed size.
        int cropFix = 2;
        if (bitWidth < bitHeight) {
            viewHeight = targetHeight;
            viewWidth = targetHeight * bitScale;
            if (bitScale != 1f) {
                viewWidth = targetHeight * bitScale - cropFix;
            }
        } else {
            viewWidth = targetWidth;
            viewHeight = targetWidth / bitScale;
            if (bitScale != 1f) {
                viewHeight = targetWidth / bitScale - cropFix;
            }
        }
        // The view width is cast to int before the division, so useScale matches the pixel width
        // that is actually applied.
        useScale = bitWidth / (int) viewWidth;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_contentview.getLayoutParams();
        layoutParams.width = (int) viewWidth;
        layoutParams.height = (int) viewHeight;

        RelativeLayout.LayoutParams fl_puzzle_layoutParams = (RelativeLayout.LayoutParams) puzzleView.getLayoutParams();
        fl_puzzle_layoutParams.width = (int) viewWidth;
        fl_puzzle_layoutParams.height = (int) viewHeight;
        // The margins place puzzleView inside the frame's opening. They come from the template's
        // class name and index, scaled by useScale.
        PaddingBean paddingBean = UsedSizeUtils.getOutSidePiecePadding(useDrawIndex, useScale, useDrawClassName);

        fl_puzzle_layoutParams.setMargins(
                (int) paddingBean.getLeftPadding(),
                (int) paddingBean.getTopPadding(),
                (int) paddingBean.getRightPadding(),
                (int) paddingBean.getBottomPadding());

        rl_contentview.setLayoutParams(layoutParams);
        puzzleView.setLayoutParams(fl_puzzle_layoutParams);

        fl_usedImageView.setImageBitmap(bitmap);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The modulo keeps the index within the three fragments. fromPosition names the fragment
        // that should be hidden.
        int position = tab.getPosition();
        position = position % fragments.size();
        switchFragment(fragments.get(fromPosition), fragments.get(position), position);
    }

    int fromPosition = 0;

    /**
     * A fragment is added to the container, tagged with its index, the first time it is shown.
     * After that it is only shown, and the fragment being left is hidden, so each one keeps its
     * state.
     */
    void switchFragment(Fragment from, Fragment to, int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        if (!to.isAdded()) {
            transaction
                    .hide(from)
                    .add(R.id.fl_edit_container, to, index + "")
                    .commit();
        } else {
            transaction
                    .hide(from)
                    .show(to)
                    .commit();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // TabLayout reports the tab being unselected before it reports the new selection, so
        // onTabSelected finds the previous tab's position here.
        fromPosition = tab.getPosition();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onTemplateBeanEvent(TemplateEvent event) {
        Log.i("******", "onTemplateBeanEvent  粘性事件");
        // A sticky subscriber, so an event posted before this activity existed is still delivered
        // when it registers.
        if (event == null) {
            return;
        }
        mEvent = event;
        initData();
    }

    private TemplateEvent mEvent;

    @Override
    public void templateFragmentLoadedData() {

    }

    @Override
    public void templateFragmentOnClick(TemplateEvent templateEvent) {
        // Tapping the template that is already current does nothing. Otherwise initData copies the
        // new template's fields, and loadData rebuilds the frame, the layout and the photos.
        if (mEvent == templateEvent) {
            return;
        }
        if (templateEvent == null || paths == null) {
            return;
        }
        mEvent = templateEvent;
        initData();
        loadData();
    }


    /**
     * Returns the display density scale, for example 3.0 on a screen where 1 dp equals 3 px.
     */
    private float getDensity() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.density;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnStickerAddEvent(StickerEvent event) {
        addStickerView(event.getStickerImageId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnTextAddEvent(TextEvent event) {
        addTextView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnTextColorChange(TextColorEvent color) {
        // Only a selected text sticker is recoloured. A drawable sticker or no selection leaves
        // everything unchanged, including the stored colour.
        Sticker sticker = mStickerView.getCurrentSticker();
        if (sticker == null) return;
        if (!(sticker instanceof TextSticker)) {
            return;
        }
        // The colour is stored so that checkContentAndRefresh can reuse it. Color.parseColor
        // throws IllegalArgumentException for a string it cannot parse.
        mColorEvent.setColor(color.getColor());
        ((TextSticker) sticker).setTextColor(Color.parseColor(color.getColor()));
        mStickerView.invalidate();
    }

    /**
     * Adds the drawable resource as a sticker to the container, which must already be set up by
     * initView.
     */
    protected void addStickerView(int id) {
        if (mStickerView == null) {
            return;
        }
        Drawable d = ContextCompat.getDrawable(this, id);
        mStickerView.addSticker(new DrawableSticker(d), 1);
    }


    protected void addTextView() {
        if (mStickerView == null) {
            return;
        }
        // A new text sticker starts with placeholder text, centred, with a maximum size of 14.
        // Tapping it later opens showTextEditDialog.
        TextSticker sticker = new TextSticker(getApplicationContext());
        sticker.setText("点击输入文字\n");
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.setMaxTextSize(14f);
        sticker.resizeText();

        mStickerView.addSticker(sticker, 2);
    }

    void showTextEditDialog(TextSticker sticker) {
        if (sticker == null) return;
        // The dialog and its EditText are built only on first use and then reused. Later calls
        // only clear the text and show the dialog again.
        if (mTextEditDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("文字编辑");
            mEditText = new EditText(this);
            mEditText.setPadding(
                    DisplayUtils.dp2px(this, 20f),
                    DisplayUtils.dp2px(this, 20f),
                    DisplayUtils.dp2px(this, 20f),
                    DisplayUtils.dp2px(this, 20f));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(
                    DisplayUtils.dp2px(this, 50f),
                    DisplayUtils.dp2px(this, 50f),
                    DisplayUtils.dp2px(this, 50f),
                    DisplayUtils.dp2px(this, 50f)
            );
            mEditText.setLayoutParams(layoutParams);
            builder.setView(mEditText);
            // The negative button carries the confirm label and the positive button the cancel
            // label. Empty or blank text only shows a toast, because AlertDialog closes the dialog
            // after any button click.
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String textContent = mEditText.getText().toString();
                    if (textContent.trim().isEmpty()) {
                        showToast("请输入文字");
                        return;
                    }
                    hideSoftKeyboard();
                    checkContentAndRefresh(sticker);

                }
            });
            builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (mTextEditDialog != null) {
                        hideSoftKeyboard();
                        mTextEditDialog.dismiss();
                    }
                }
            });
            mTextEditDialog = builder.create();
            mTextEditDialog.setCanceledOnTouchOutside(true);
        }
        // The field starts empty each time, so the editor never shows the sticker's current text.
        if (mEditText != null) {
            mEditText.setText("");
        }
        // The keyboard is requested only once the dialog is on screen, because the EditText needs
        // to be attached to the dialog's window first.
        mTextEditDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                showSoftKeyboard(mEditText);
            }
        });
        mTextEditDialog.show();
    }

    void hideSoftKeyboard() {
        try {
            // Uses the window token of the view focused in the dialog. Any exception, such as a
            // dialog with no focused view, is caught and ignored.
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mTextEditDialog.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {
        }
    }

    void showSoftKeyboard(EditText editText) {
        try {
            // A SHOW_IMPLICIT request, so the input method may choose not to open. Exceptions are
            // ignored here as well.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
        }
    }

    void checkContentAndRefresh(TextSticker lastSticker) {
        if (mTextEditDialog == null) return;
        mTextEditDialog.dismiss();
        if (mEditText == null) return;
        if (lastSticker == null) return;
        // Builds a new sticker from the typed text with the stored colour, then calls replace on
        // the container, with true as the flag. The sticker passed in is only checked for null.
        TextSticker sticker = new TextSticker(this);

        sticker.setText(mEditText.getText().toString());
        sticker.setMaxTextSize(14f);
        sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        sticker.setTextColor(Color.parseColor(mColorEvent.getColor()));
        sticker.resizeText();
        mStickerView.replace(sticker, true);
    }

    /**
     * Writes the sticker container's content to the given file and then unlocks the container.
     */
    void save(String path, String fileName) {
        File file = new File(path, fileName);
        mStickerView.save(file);
        mStickerView.setLocked(false);
    }


    /**
     * Clears the selected state of every child of the sticker container, so selection highlights
     * are left out of a saved image.
     */
    public void clearAllChildSelect() {
        if (mStickerView == null) return;
        ViewGroup vg = mStickerView;
        int count = vg.getChildCount();
        if (count > 0) {
            search(vg, count);
        }
    }

    private void checkChild(boolean hidden) {
        // Locks the container while hidden is true and clears all selections. Passing false only
        // unlocks it.
        mStickerView.setLocked(hidden);
        Log.i("******", "mstickerview + ishiddent " + hidden);

        if (hidden) {
            clearAllChildSelect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private String mImageSavePath;

    public void editOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_last:
                finish();
                break;
            case R.id.tv_save:
                long thisTime = System.currentTimeMillis();


                // Rejects a click that comes within 1000 ms of the previous click, and records
                // every click, including rejected ones. For example, clicks at 0, 600 and 1300 ms
                // give the second a gap of 600 and the third a gap of 700, so both are rejected.
                final long timeInterval = thisTime - lastSaveClickTime;
                lastSaveClickTime = thisTime;
                if (timeInterval > 1000) {
                    clickSave();
                } else {
                    showToast("请不要连续点击");
                }
                break;
        }
    }


    private long lastSaveClickTime = 0;

    BottomSheetDialog bottomSheetDialog = null;

    private void clickSave() {
        Map<String, Object> params = new HashMap<String, Object>();
        // The analytics label joins the class name and index with three underscores. For example,
        // class Heart and index 3 give Heart___3.
        String modelClass = String.format(Locale.CHINA, "%s___%d", useDrawClassName, useDrawIndex);
        Log.i("******", "modelClass :" + modelClass);
        params.put("模板类型", modelClass);
        TCAgent.onEvent(this, "点击保存图片", "click_edit_save", params);

        // Locks the stickers and clears the selected state of every child before the content view
        // is drawn into the bitmap, and unlocks them once it is written.
        checkChild(true);
        ProgressHUD.show(this, null, null);
        // The saved image has exactly the content view's current size, in ARGB_8888. The views are
        // drawn here, on the UI thread; the worker only writes the file, named by the current time
        // in milliseconds with a .png suffix.
        final Bitmap result = Bitmap.createBitmap(
                rl_contentview.getWidth(),
                rl_contentview.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        rl_contentview.draw(canvas);
        // The worker only writes the file and broadcasts it to the media scanner. The bitmap was
        // already drawn on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pictureResultPath = FileUtil.getPicturesResultPath(getApplicationContext());
                mImageSavePath = pictureResultPath + System.currentTimeMillis() + ".png";
                File file = new File(mImageSavePath);
                final boolean isSaved = FileUtil.writeBitmap(file, result, 100);
                // 通知图库更新
                sendBroadPhoto(file);

                // The lock is released and the HUD dismissed whether or not the write succeeded.
                // The rating prompt and the share sheet appear only after a successful write.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkChild(false);
                        if (isSaved) {
                            ProgressHUD.dismiss();
                            checkPingfen();
                            showSaveDialog(mImageSavePath);
                        } else {
                            ProgressHUD.dismiss();
                            Toast.makeText(NewEditActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }
        }).start();

    }

    private void checkPingfen() {
        // A flag in a private preferences file, true by default, makes the rating dialog appear
        // after the first successful save only. The flag is then set to false.
        SharedPreferences sharedPreferences = getSharedPreferences("pingfen_first", MODE_PRIVATE);
        boolean isFirstin = sharedPreferences.getBoolean("isFirstIn", true);

        if (isFirstin) {
            goPingfen();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isFirstIn", false);
            editor.apply();
        }
    }

    private void goPingfen() {
        RateDialog.Builder builder = new RateDialog.Builder(this);
        builder.setMessage(getString(R.string.setting_dialog_message));
        builder.setOnRateButtonClickListener(getString(R.string.setting_dialog_pingfen), new RateDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(RateDialog dialog, String value) {
                goMark();
            }
        });
        builder.setOnCancelButtonClickListener(getString(R.string.setting_dialog_cancel), new RateDialog.OnCancelListener() {
            @Override
            public void onCancel(RateDialog dialog) {

            }
        });
        builder.show();
    }

    private void goMark() {
        // Opens the store details page for this app's package through a market: URI.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }


    String sharePath;

    /**
     * 保存选择框
     */
    private void showSaveDialog(String mFilePath) {
        if (mFilePath == null) {
            showToast("保存失败");
            return;
        }
        // The path is kept for the share buttons, and a new bottom sheet is built on every call.
        // All six buttons send their clicks to this activity's onClick.
        sharePath = mFilePath;
        bottomSheetDialog = new BottomSheetDialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.bottom_dialog_save_layout, null);
        RadioButton rb_wx = (RadioButton) view.findViewById(R.id.rb_wx);
        RadioButton rb_pyq = (RadioButton) view.findViewById(R.id.rb_pyq);
        RadioButton rb_qq = (RadioButton) view.findViewById(R.id.rb_qq);
        RadioButton rb_weibo = (RadioButton) view.findViewById(R.id.rb_weibo);
        Button btn_zhizuoxindefengge = (Button) view.findViewById(R.id.btn_image_again);
        TextView tv_return_home = (TextView) view.findViewById(R.id.tv_go_home);

        rb_wx.setOnClickListener(this);
        rb_pyq.setOnClickListener(this);
        rb_qq.setOnClickListener(this);
        rb_weibo.setOnClickListener(this);
        btn_zhizuoxindefengge.setOnClickListener(this);
        tv_return_home.setOnClickListener(this);

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }


    @Override
    public void onClick(View v) {
        // The four share buttons each log an analytics event and pass sharePath. Both home buttons
        // start MainActivity, but only btn_image_again dismisses the sheet first.
        switch (v.getId()) {
            case R.id.rb_wx:
                TCAgent.onEvent(this, "点击分享微信", "click_edit_share");
                ShareUtils.shareImageToWXFriend(this, sharePath);
                break;
            case R.id.rb_pyq:
                TCAgent.onEvent(this, "点击分享朋友圈", "click_edit_share");
                ShareUtils.shareImageToWXTimeLine(this, sharePath);
                break;
            case R.id.rb_qq:
                TCAgent.onEvent(this, "点击分享QQ", "click_edit_share");
                ShareUtils.shareImageToQQ(this, sharePath);
                break;
            case R.id.rb_weibo:
                TCAgent.onEvent(this, "点击分享微博", "click_edit_share");
                ShareUtils.shareImageToWeibo(this, sharePath);
                break;

            case R.id.btn_image_again:
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                }
                TCAgent.onEvent(this, "点击返回首页", "click_edit_gohome");
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_go_home:
                TCAgent.onEvent(this, "点击返回首页", "click_edit_gohome");
                Intent returnHomeIntent = new Intent(this, MainActivity.class);
                startActivity(returnHomeIntent);
                break;
        }
    }

    public void sendBroadPhoto(File file) {
        // Asks the media scanner to index the given file so that it appears in gallery apps.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        this.sendBroadcast(intent);
    }
}
