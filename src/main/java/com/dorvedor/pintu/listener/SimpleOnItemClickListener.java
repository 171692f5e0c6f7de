package com.dorvedor.pintu.listener;

import android.view.View;

/**
 * Empty OnItemClickListener: override only the callback you need.
 */
public class SimpleOnItemClickListener implements OnItemClickListener {
    @Override
    public void onItemClick(View view, String path) {
    }

    @Override
    public void onItemClick(View view, int position) {
    }
}
