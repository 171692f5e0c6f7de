/*
 * Callback receiving a tapped palette colour as a string.
 */
package com.dorvedor.pintu.listener;

public interface OnItemColorClickListener {
    void onItemColorClick(String color);
}
