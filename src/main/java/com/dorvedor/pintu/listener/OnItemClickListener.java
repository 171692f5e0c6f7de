/*
 * Two item-tap callbacks: one passes a path, the other a position.
 */
package com.dorvedor.pintu.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, String path);

    void onItemClick(View view, int position);
}
