/*
 * Callback for a tap on a template item at a given position.
 */
package com.dorvedor.pintu.listener;

import android.view.View;

public interface OnTemplateItemClickListener {
    void onClick(View view, int position);
}
