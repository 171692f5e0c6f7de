/*
 * Builds the sticker grid once the fragment's view exists. init reads the drawable ids from
 * StickerConfig and fills a five-column grid. Each tap becomes an EventBus post, and handling it
 * is left to subscribers.
 */
package com.dorvedor.pintu.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvedor.pintu.R;
import com.dorvedor.pintu.adapter.StickerAdapter;
import com.dorvedor.pintu.constants.StickerConfig;
import com.dorvedor.pintu.event.StickerEvent;
import com.dorvedor.pintu.listener.SimpleOnItemClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Sticker tab: a grid of the stickers; a tap posts a StickerEvent with that drawable id.
 */
public class StickerFragment extends Fragment {

    RecyclerView stickerRecyclerView;
    StickerAdapter mAdapter;

    public static StickerFragment newInstance() {
        return new StickerFragment();
    }

    void init(View view) {
        // The array is final so that the click listener indexes the same array the adapter shows.
        // A grid position maps straight to stickers[position].
        final int[] stickers = StickerConfig.getSticker();
        stickerRecyclerView = (RecyclerView) view.findViewById(R.id.sticker_recycler_view);
        stickerRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mAdapter = new StickerAdapter(getActivity(), stickers);
        // SimpleOnItemClickListener lets only the int-position callback be overridden; its super
        // call does nothing.
        mAdapter.setOnItemClickListener(new SimpleOnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                EventBus.getDefault().post(new StickerEvent(stickers[position]));
            }
        });
        stickerRecyclerView.setAdapter(mAdapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sticker, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init needs the view that onCreateView returned, which is passed in here.
        init(view);
    }
}
