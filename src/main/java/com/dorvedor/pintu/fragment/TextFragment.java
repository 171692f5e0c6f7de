/*
 * Text tab whose controls only post EventBus events. The add button sends a TextEvent, and a
 * tapped palette colour sends a TextColorEvent. Any editing is left to subscribers.
 */
package com.dorvedor.pintu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvedor.pintu.R;
import com.dorvedor.pintu.adapter.TextColorAdapter;
import com.dorvedor.pintu.event.TextColorEvent;
import com.dorvedor.pintu.event.TextEvent;
import com.dorvedor.pintu.listener.OnItemColorClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Text tab: a button that adds text and a colour palette, both reported through EventBus.
 */
public class TextFragment extends Fragment {

    RecyclerView colorRecyclerView;
    TextColorAdapter mAdapter;

    public static TextFragment newInstance() {
        return new TextFragment();
    }

    void init(View view) {
        view.findViewById(R.id.btn_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextEvent carries no data; its type alone is the request.
                EventBus.getDefault().post(new TextEvent());
            }
        });
        colorRecyclerView = (RecyclerView) view.findViewById(R.id.color_recycler_view);
        // The palette scrolls horizontally in one row; false keeps the normal left-to-right order.
        colorRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new TextColorAdapter(getActivity());
        // The adapter hands over the colour as a string, which is forwarded unchanged in a new
        // TextColorEvent.
        mAdapter.setOnItemClickListener(new OnItemColorClickListener() {
            @Override
            public void onItemColorClick(String color) {
                EventBus.getDefault().post(new TextColorEvent(color));
            }
        });
        colorRecyclerView.setAdapter(mAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_text, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so the inflated fragment_text views exist when init looks
        // them up.
        init(view);
    }
}
