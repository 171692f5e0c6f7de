/*
 * Keeps at most one progress dialog app-wide in a static field: show closes any earlier dialog
 * before opening its own, and dismiss clears the reference.
 */
package com.dorvedor.pintu.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * One progress dialog at a time.
 */
public class ProgressHUD {

    private static ProgressDialog sDialog;

    public static void show(Context context, CharSequence message, DialogInterface.OnCancelListener cancelListener) {
        dismiss();
        sDialog = new ProgressDialog(context);
        sDialog.setMessage(message);
        sDialog.setOnCancelListener(cancelListener);
        sDialog.show();
    }

    public static void dismiss() {
        if (sDialog != null && sDialog.isShowing())
            sDialog.dismiss();
        // Cleared even when the dialog was already hidden, so a repeated dismiss does nothing.
        sDialog = null;
    }
}
