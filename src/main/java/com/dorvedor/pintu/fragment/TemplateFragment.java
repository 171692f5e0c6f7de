/*
 * Shows a horizontal list of TemplateEvent entries and hands the tapped one to a
 * TemplateFragmentDelegate. The list defaults to the first category in TemplateConfig.templateMap
 * unless showDataWithImageSize supplied one before the view was built; later calls swap the
 * adapter's data in place. Tapping the unlock layout opens VipActivity, and showToast shows
 * messages in one reused toast pinned to the top of the screen.
 */
package com.dorvedor.pintu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvedor.pintu.R;
import com.dorvedor.pintu.VipActivity;
import com.dorvedor.pintu.adapter.LinearTemplateAdapter;
import com.dorvedor.pintu.constants.TemplateConfig;
import com.dorvedor.pintu.event.TemplateEvent;
import com.dorvedor.pintu.listener.OnTemplateItemClickListener;

import java.util.List;

public class TemplateFragment extends Fragment implements View.OnClickListener {
    /**
     * Must be set through setTemplateFragmentDelegate before any item is tapped, since the click
     * handler calls it directly.
     */
    private TemplateFragmentDelegate templateFragmentDelegate;
    private LinearTemplateAdapter mAdapter;
    FrameLayout unlockLayout;
    /**
     * The list that taps are read from; showDataWithImageSize keeps it in step with the adapter's
     * list.
     */
    List<TemplateEvent> events;
    RecyclerView modelRecyclerView;
    Toast mToast;
    int counter = 0;
    TextView tv_msg;

    public TemplateFragment() {

    }

    public static TemplateFragment newInstance() {
        return new TemplateFragment();
    }

    void init(View view) {
        unlockLayout = (FrameLayout) view.findViewById(R.id.layout_template_unlock);
        unlockLayout.setOnClickListener(this);
        modelRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Falls back to the first category only when showDataWithImageSize has not stored a list
        // before the view was built.
        if (events == null) {
            events = TemplateConfig.templateMap.get(TemplateConfig.CATEGORY_NAME_ARRAY[0]);
        }
        mAdapter = new LinearTemplateAdapter(getActivity(), events);
        modelRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter.setOnItemClickListener(new OnTemplateItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Indexes the fragment's own list, not the adapter's, so the two must hold the
                // same entries; null entries are ignored.
                TemplateEvent templateEvent = events.get(position);
                if (templateEvent != null)
                    templateFragmentDelegate.templateFragmentOnClick(templateEvent);
            }
        });
        modelRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The unlock overlay opens VipActivity; other views routed here do nothing.
            case R.id.layout_template_unlock:
                Intent intent = new Intent(getActivity(), VipActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_template, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    public void setTemplateFragmentDelegate(TemplateFragmentDelegate templateFragmentDelegate) {
        this.templateFragmentDelegate = templateFragmentDelegate;
    }

    /**
     * Before the view exists, this only stores the list for init(). A null list is stored then, so
     * init() uses the default category. Once the view exists, the list is shown, and a null list
     * is ignored, so taps keep reading the list that is shown.
     */
    public void showDataWithImageSize(List<TemplateEvent> events) {
        if (mAdapter == null || events != null)
            this.events = events;
        if (mAdapter != null && events != null) {
            mAdapter.setmEvents(events);
            mAdapter.notifyDataSetChanged();
        }
    }

    protected void showToast(String text) {
        // The toast and its text view are built once and reused, so later calls only change the
        // text and show it again.
        if (mToast == null) {
            mToast = new Toast(getActivity());
            mToast.setDuration(Toast.LENGTH_SHORT);
            tv_msg = new TextView(getActivity());
            tv_msg.setTextColor(Color.WHITE);
            tv_msg.setBackgroundColor(Color.parseColor("#fa4a70"));
            tv_msg.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tv_msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // 49dp converted to pixels, used as both the minimum height and the offset from the
            // top; at a density of 2.0 that is 98 px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 49, getResources().getDisplayMetrics());
            tv_msg.setMinHeight(padding);
            // FILL_HORIZONTAL stretches the toast across the screen width, and the y offset places
            // it below the top edge by the same 49dp.
            mToast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, padding);
            mToast.setView(tv_msg);
        }

        tv_msg.setText(text);
        mToast.show();
    }

    /**
     * Implemented by the host to react to taps; templateFragmentOnClick receives the entry at the
     * tapped position.
     */
    public interface TemplateFragmentDelegate {
        void templateFragmentOnClick(TemplateEvent event);

        void templateFragmentLoadedData();
    }

}
