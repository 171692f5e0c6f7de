/*
 * Shows template choices in a two-column staggered grid with one bottom tab per category. Picking
 * a template posts it as a sticky EventBus event and opens PickActivity. initData uses
 * TemplateConfig.templateMap if it is already filled; otherwise it loads the map on a new thread
 * and builds the grid back on the main thread. setData fills mEvents from the first category,
 * creates the adapter and then adds the tabs, and onTabSelected later refills mEvents for the
 * chosen category. A scroll listener slides the tab bar out while the list is dragged or flinging
 * and brings it back when scrolling stops.
 */
package com.dorvedor.pintu;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tendcloud.tenddata.TCAgent;
import com.dorvedor.pintu.adapter.DefaultItemDecoration;
import com.dorvedor.pintu.adapter.TemplateAdapter;
import com.dorvedor.pintu.constants.TemplateConfig;
import com.dorvedor.pintu.event.TemplateEvent;
import com.dorvedor.pintu.listener.OnTemplateItemClickListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TemplateActivity extends CZBaseActivity implements View.OnClickListener, TabLayout.OnTabSelectedListener {

    /**
     * One list shared by the adapter, the click handler and onTabSelected; tab changes clear and
     * refill this same object rather than replacing it, so click positions always index the
     * category currently shown.
     */
    List<TemplateEvent> mEvents = new ArrayList<>();

    View mTitleBar;
    RecyclerView mRecyclerView;
    TabLayout mBottomTabLayout;
    TemplateAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        init();
        showBannerAd();
    }

    /**
     * Looks up R.id.banner on the first call only and caches it in the inherited mBannerContainer
     * field, so later calls reuse the same view.
     */
    @Override
    public ViewGroup getBannerView() {
        if (mBannerContainer == null) {
            mBannerContainer = findViewById(R.id.banner);
        }
        return mBannerContainer;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Must use the same page-name string as the onPageEnd call in onPause so the two calls
        // pair up as one visit.
        TCAgent.onPageStart(this, "模板选择页");
    }

    @Override
    protected void onPause() {
        TCAgent.onPageEnd(this, "模板选择页");
        super.onPause();
    }

    /**
     * Views must be found before initData runs, because initData can call setData at once and
     * setData uses mRecyclerView and mBottomTabLayout.
     */
    void init() {
        initViews();
        initData();
    }

    void initViews() {
        mTitleBar = findViewById(R.id.title_bar);
        mRecyclerView = findViewById(R.id.recycler_view);
        mBottomTabLayout = findViewById(R.id.bottom_tab_layout);

        // Two columns laid out vertically; items of different heights are packed into whichever
        // column is shorter.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(20));
        // The tab listener is registered here, before setData adds any tab, so adding the first
        // tab (which TabLayout selects automatically) already reaches onTabSelected.
        addListener();
    }

    void initData() {
        int count = TemplateConfig.templateMap.size();
        // A filled map means the config was loaded earlier in this process, so no background load
        // is needed.
        if (count > 0) {
            setData(count);
        } else {
            // The load runs on a fresh thread; the emitted 1 is only a signal. The size is read
            // again on the main thread, and setData runs only if loading produced at least one
            // category.
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                    TemplateConfig.get(TemplateActivity.this);
                    e.onNext(1);
                }
            }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            int size = TemplateConfig.templateMap.size();
                            if (TemplateConfig.templateMap.size() > 0) {
                                setData(size);
                            }
                        }
                    });
        }
    }

    /**
     * size is the number of categories; CATEGORY_NAME_ARRAY must hold at least size names, and
     * templateMap must have an entry for the first name.
     */
    void setData(final int size) {
        String[] categoryNames = TemplateConfig.CATEGORY_NAME_ARRAY;

        // Category 0 is loaded before any tab exists so the grid has content as soon as the
        // adapter is set.
        mEvents.addAll(TemplateConfig.templateMap.get(categoryNames[0]));
        // The adapter is created before the tab loop below because adding the first tab triggers
        // onTabSelected, which calls mAdapter.notifyDataSetChanged.
        mAdapter = new TemplateAdapter(this, mEvents);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnTemplateItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                TemplateEvent event = mEvents.get(position);
                if (event != null) {
                    // Sticky, so PickActivity, started just below, can still receive this event
                    // when it registers after the post.
                    EventBus.getDefault().postSticky(event);
                    Map<String, Object> paramsMap = new HashMap<>();
                    // Builds a label from the class name and position joined by three underscores,
                    // e.g. name X at position 3 gives "X___3"; Locale.CHINA fixes how %d is
                    // formatted.
                    paramsMap.put("模板类型", String.format(Locale.CHINA, "%s___%d", event.getUseClassName(), event.getPosition()));
                    TCAgent.onEvent(TemplateActivity.this, "模板页选择模板拼图", "click_template_model", paramsMap);

                    Intent intent = new Intent(TemplateActivity.this, PickActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Tabs are added in array order, so a tab's position equals its index in
        // CATEGORY_NAME_ARRAY, which onTabSelected relies on.
        for (int i = 0; i < size; i++) {
            mBottomTabLayout.addTab(mBottomTabLayout.newTab().setText(categoryNames[i]));
        }
    }

    void addListener() {
        mBottomTabLayout.addOnTabSelectedListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The dy sign only chooses which log message is written; it does not move the tab
                // bar.
                if (dy > 0) {
                    Log.e("onScrolled", "dy : " + dy + " = 向上滑动");
                } else {
                    Log.e("onScrolled", "dy : " + dy + " = 向下滑动");
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e("onScrollStateChanged", "newState : " + newState);
                // 我们通过调用recyclerView的canScrollVertically方法来判断recyclerView是否有在垂直方向上能够滑动的能力
                if (!recyclerView.canScrollVertically(1)) {
                    // 到底
                    Log.e("onScrollStateChanged", "newState : " + newState + " = 到底");
                    // Both branches of the bottom check start the same animation back to full
                    // opacity at the bar's laid-out position.
                    mBottomTabLayout.animate()
                            .alpha(1.0f)
                            .translationY(0.0f)
                            .setDuration(200L)
                            .start();
                } else {
                    // 到顶
                    Log.e("onScrollStateChanged", "newState : " + newState + " = 到顶");
                    mBottomTabLayout.animate()
                            .alpha(1.0f)
                            .translationY(0.0f)
                            .setDuration(200L)
                            .start();
                }
                // This switch runs after the show animation above; for dragging and settling it
                // sets new targets on the same view animator, replacing the show targets, so the
                // bar ends up hidden.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 静止
                        Log.e("onScrollStateChanged", "newState : " + newState + " = 静止");
                        mBottomTabLayout.animate()
                                .alpha(1.0f)
                                .translationY(0.0f)
                                .setDuration(200L)
                                .start();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // 手指拖拽滑动
                        Log.e("onScrollStateChanged", "newState : " +newState + " = 手指拖拽滑动");
                        // Moving down by its own height puts the bar just below where it sits,
                        // while alpha fades it out over the same 200 ms.
                        mBottomTabLayout.animate()
                                .alpha(0.0f)
                                .translationY(mBottomTabLayout.getHeight())
                                .setDuration(200L)
                                .start();
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 惯性自动滑动
                        Log.e("onScrollStateChanged", "newState : " + newState + " = 惯性自动滑动");
                        mBottomTabLayout.animate()
                                .alpha(0.0f)
                                .translationY(mBottomTabLayout.getHeight())
                                .setDuration(200L)
                                .start();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Back closes this screen; the VIP id opens VipActivity on top of it.
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_vip:
                Intent intent = new Intent(this, VipActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Clears first so the list holds only the new category. For example, the third tab gives
        // position 2, which reads the events for CATEGORY_NAME_ARRAY[2].
        mEvents.clear();
        int position = tab.getPosition();
        List<TemplateEvent> events = TemplateConfig.templateMap.get(TemplateConfig.CATEGORY_NAME_ARRAY[position]);
        mEvents.addAll(events);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
