/*
 * Lets the user pick up to a template-defined number of photos from device directories and passes
 * the chosen paths to NewEditActivity. A sticky TemplateEvent, delivered while this activity
 * registers with EventBus, sets the limit. checkPermiss then runs init, either at once or after
 * storage access is granted. init starts PickPresenter, whose showData callback builds the
 * directory popup, the three-column photo grid and the horizontal strip of picks. Grid taps append
 * to selectedPhotosPath and strip taps remove from it. Each change updates selectedCount, the
 * counter, the remaining-count tip and whether the next button is enabled.
 */
package com.dorvedor.pintu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tendcloud.tenddata.TCAgent;
import com.dorvedor.pintu.adapter.PhotoAdapter;
import com.dorvedor.pintu.adapter.PhotoGridAdapter;
import com.dorvedor.pintu.adapter.PopupDirectoryListAdapter;
import com.dorvedor.pintu.constants.KeyConstant;
import com.dorvedor.pintu.event.TemplateEvent;
import com.dorvedor.pintu.listener.SimpleOnItemClickListener;
import com.dorvedor.pintu.model.photo.Directory;
import com.dorvedor.pintu.presenter.PickPresenter;
import com.dorvedor.pintu.puzzlemode.NewEditActivity;
import com.dorvedor.pintu.view.IPickView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择图片界面
 */
public class PickActivity extends CZBaseActivity implements IPickView {
    private static final String TAG = "PickActivity";
    RecyclerView centerRecyclerView;
    RecyclerView bottomRecyclerView;
    TextView tvDirName;
    ImageView ivArrow;
    FrameLayout fLTopBar;
    TextView tvLimitTips;
    TextView tvCount;
    TextView tvNext;
    /**
     * The list given to bottomPhotoAdapter as its data; every change here is followed by
     * notifyDataSetChanged on that adapter. It stays null until init runs.
     */
    ArrayList<String> selectedPhotosPath;
    PhotoGridAdapter centerPhotoGridAdapter;
    PhotoAdapter bottomPhotoAdapter;

    ListPopupWindow listPopupWindow;
    PopupDirectoryListAdapter popupListAdapter;

    /**
     * Overwritten by onTemplateEvent with the template's image count, and used as the base of the
     * remaining-count tip.
     */
    int DEFAULT_MAX_COUNT = 9;
    int maxCount = DEFAULT_MAX_COUNT;
    /**
     * Raised by each accepted grid pick, lowered by each strip tap and reset to 0 by
     * clearSelected. It is compared with maxCount before a pick is accepted.
     */
    int selectedCount = 0;
    PickPresenter pickPresenter;
    /**
     * 是否展示所有模板
     */
    private boolean isShowAllModel = true;

    static final int REQUEST_WRITE_CODE = 101;

    /**
     * On API 23 and above without write access, requests write and read storage together and
     * defers init to onRequestPermissionsResult; otherwise it calls init directly. If access is
     * refused, init never runs and the views and the list stay null.
     */
    void checkPermiss() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_WRITE_CODE);
            } else {
                init();
            }
        } else {
            init();
        }
    }

    /**
     * Binds the views and disables the next button. The tip starts at the full limit, for example
     * 9 remaining when no template event arrived. It then starts the presenter that delivers
     * directories through showData.
     */
    void init() {
        selectedPhotosPath = new ArrayList<>();
        centerRecyclerView = (RecyclerView) findViewById(R.id.center_recycler_view);
        bottomRecyclerView = (RecyclerView) findViewById(R.id.bottom_recycler_view);
        tvDirName = (TextView) findViewById(R.id.tv_dir_name);
        ivArrow = (ImageView) findViewById(R.id.iv_arrow);
        fLTopBar = (FrameLayout) findViewById(R.id.pick_top_bar);
        tvLimitTips = (TextView) findViewById(R.id.tv_limit_tips);
        tvCount = (TextView) findViewById(R.id.tv_count);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvNext.setEnabled(false);
        tvLimitTips.setText("你还可以选择" + DEFAULT_MAX_COUNT + "张照片");
        tvCount.setText(0 + "");
        pickPresenter = new PickPresenter(this);
        pickPresenter.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick);
        // Registering before checkPermiss matters: the sticky TemplateEvent is delivered during
        // register on this main thread, so DEFAULT_MAX_COUNT already holds the template's count
        // when init writes the tip.
        EventBus.getDefault().register(this);
        checkPermiss();

        showBannerAd();

    }

    /**
     * Builds the grid only once; later showData calls return at the null check. A tap appends the
     * path (the same path can be added again), scrolls the strip to the first index of that path
     * and refreshes the counters.
     */
    void setCenterRecyclerView(final List<Directory> directories) {
        if (centerPhotoGridAdapter != null) {
            return;
        }
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        centerRecyclerView.setLayoutManager(staggeredGridLayoutManager);
        centerPhotoGridAdapter = new PhotoGridAdapter(this, directories);
        centerRecyclerView.setAdapter(centerPhotoGridAdapter);
        centerRecyclerView.setItemAnimator(new DefaultItemAnimator());
        centerPhotoGridAdapter.setOnItemClickListener(new SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, String path) {
                super.onItemClick(view, path);
                if (view instanceof View) {
                    // With maxCount 4 and four photos already picked, a fifth tap only shows the
                    // limit toast and changes nothing.
                    if (selectedCount >= maxCount) {
                        Toast.makeText(PickActivity.this, String.format("你最多可以选择%1$d张图片", maxCount), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    selectedPhotosPath.add(path);
                    bottomPhotoAdapter.notifyDataSetChanged();

                    bottomRecyclerView.smoothScrollToPosition(selectedPhotosPath.indexOf(path));
                    selectedCount++;
                    tvCount.setText(selectedCount + "");
                    // For example, with a limit of 4 after 3 picks the tip reads 1 remaining.
                    int remainCount = DEFAULT_MAX_COUNT - selectedCount;
                    tvLimitTips.setText("你还可以选择" + remainCount + "张照片");
                    if (selectedCount > 0) {
                        tvNext.setEnabled(true);
                    }
                }
            }
        });
    }

    /**
     * Built once, over selectedPhotosPath. Tapping an entry removes the first occurrence of that
     * path and lowers the count, disabling next when the count drops below 1.
     */
    void setBottomRecyclerView() {
        if (bottomPhotoAdapter != null) {
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        bottomRecyclerView.setLayoutManager(layoutManager);
        bottomPhotoAdapter = new PhotoAdapter(this, selectedPhotosPath);
        bottomRecyclerView.setAdapter(bottomPhotoAdapter);
        bottomPhotoAdapter.setOnItemClickListener(new SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, String path) {
                super.onItemClick(view, path);
                selectedPhotosPath.remove(path);
                bottomPhotoAdapter.notifyDataSetChanged();
                selectedCount--;
                tvCount.setText(selectedCount + "");
                int remainCount = DEFAULT_MAX_COUNT - selectedCount;
                tvLimitTips.setText("你还可以选择" + remainCount + "张照片");
                if (selectedCount < 1) {
                    tvNext.setEnabled(false);
                }
            }
        });
    }

    /**
     * Built once. The popup spans the screen width, is 300 dp tall (900 px at density 3.0), is
     * modal and anchors to the top bar. Choosing a directory dismisses it, shows that directory's
     * name and tells the grid which index to display. The arrow returns to 0 degrees both on a
     * choice and on any other dismissal.
     */
    void setPopupWindow(final List<Directory> directories) {
        if (popupListAdapter != null) {
            return;
        }
        popupListAdapter = new PopupDirectoryListAdapter(this, directories);
        listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
        listPopupWindow.setHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, getResources().getDisplayMetrics()));
        listPopupWindow.setAdapter(popupListAdapter);
        listPopupWindow.setAnchorView(fLTopBar);
        listPopupWindow.setModal(true);
        listPopupWindow.setDropDownGravity(Gravity.TOP);
        popupListAdapter.notifyDataSetChanged();
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listPopupWindow.dismiss();
                ivArrow.setRotation(0);
                Directory currentDirectory = directories.get(position);
                tvDirName.setText(currentDirectory.getName());
                // The popup position is used directly as the grid's directory index, which holds
                // because showData passes both adapters the same list.
                centerPhotoGridAdapter.setCurrentDirectoryIndex(position);
                centerPhotoGridAdapter.notifyDataSetChanged();
            }
        });
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivArrow.setRotation(0);
            }
        });
    }

    @Override
    public void loading() {

    }

    @Override
    public void showData(List<Directory> directories) {
        Log.i(TAG, "数据：" + directories.toString());
        setPopupWindow(directories);
        setCenterRecyclerView(directories);
        setBottomRecyclerView();
    }

    @Override
    public void error(String msg) {

    }

    /**
     * 显示popup window
     */
    void showPopupWindow() {
        // listPopupWindow exists only after showData has run; until then there is nothing to show.
        if (listPopupWindow == null) return;
        // Toggles the popup: an open popup is closed; a closed one is shown unless the activity is
        // finishing, with the arrow turned to 180 degrees while it is open.
        if (listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
            ivArrow.setRotation(0);
        } else {
            if (isFinishing())
                return;
            if (!listPopupWindow.isShowing()) {
                listPopupWindow.show();
                ivArrow.setRotation(180);
            }
        }
    }

    void clearSelected() {
        // Before showData (or without storage access) nothing can have been selected.
        if (bottomPhotoAdapter == null) return;
        // Returns the list, count, tip and next button to the state init leaves them in.
        selectedPhotosPath.clear();
        bottomPhotoAdapter.notifyDataSetChanged();
        selectedCount = 0;
        tvCount.setText(selectedCount + "");
        int remainCount = DEFAULT_MAX_COUNT - selectedCount;
        tvLimitTips.setText("你还可以选择" + remainCount + "张照片");
        tvNext.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    TemplateEvent mEvent;

    /**
     * Sticky, so an event posted before this activity existed is still delivered. Null events are
     * ignored, and the last event is kept for forwarding when next is pressed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTemplateEvent(TemplateEvent event) {
        if (event == null) {
            return;
        }
        DEFAULT_MAX_COUNT = event.getImageCount();
        maxCount = DEFAULT_MAX_COUNT;
        mEvent = event;
    }

    public void pickOnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_dir_switcher:
                showPopupWindow();
                break;
            case R.id.tv_clear_selected:
                clearSelected();
                break;
            case R.id.tv_next:
                // Reached when init never ran (null list) or no template event arrived. It opens
                // the editor with isShowAllModel false and, unlike the normal path, leaves this
                // activity open.
                if (selectedPhotosPath == null || mEvent == null) {
                    isShowAllModel = false;
                    Intent intent = new Intent(PickActivity.this, NewEditActivity.class);
                    intent.putStringArrayListExtra(KeyConstant.IMAGE_SELECTED, selectedPhotosPath);
                    intent.putExtra(KeyConstant.IMAGE_SHOWALL, isShowAllModel);
                    startActivity(intent);
                    break;
                }
                // Normal path: re-posts the stored template event as sticky, records a TCAgent
                // event and passes the paths with isShowAllModel true. This activity finishes
                // afterwards whether or not anything was picked.
                if (selectedPhotosPath.size() > 0) {
                    isShowAllModel = true;
                    EventBus.getDefault().postSticky(mEvent);
                    TCAgent.onEvent(PickActivity.this, "选择图片下一步", "click_pick_next");
                    Intent intent = new Intent(PickActivity.this, NewEditActivity.class);
                    intent.putStringArrayListExtra(KeyConstant.IMAGE_SELECTED, selectedPhotosPath);
                    intent.putExtra(KeyConstant.IMAGE_SHOWALL, isShowAllModel);
                    startActivity(intent);
                }
                finish();
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both results must be granted; with write granted but read denied, init is not run.
        if (requestCode == REQUEST_WRITE_CODE && grantResults.length >= 2
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            init();
        }
    }

    @Override
    protected void showBannerAd() {
        super.showBannerAd();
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
        // Page tracking starts here and ends in onPause, so each visible period is recorded.
        TCAgent.onPageStart(this, "图片选择页");
    }

    @Override
    protected void onPause() {
        TCAgent.onPageEnd(this, "图片选择页");
        super.onPause();
    }
}
