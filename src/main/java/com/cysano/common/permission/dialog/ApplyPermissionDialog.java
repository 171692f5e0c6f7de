/*
 * Shows a permission-request prompt as a themed dialog with a message, up to two text buttons, an
 * optional checkbox row and optional bottom-of-screen placement. Callers set everything on the
 * Builder, whose build copies each setting into the dialog's private fields. No view is touched
 * until onCreate, which inflates the layout, looks up the views and applies the stored settings. A
 * button tap reports to that button's listener with the button's title and then dismisses, and
 * every call to dismiss ends by notifying the dismiss listener.
 */
package com.cysano.common.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysano.common.R;

public class ApplyPermissionDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {
    private final static String TAG = ApplyPermissionDialog.class.getCanonicalName();
    LinearLayout ll_notTip;
    private CheckBox checkBox;
    /**
     * Read only in onCreate, where it decides whether the ll_notTip row is visible or gone.
     */
    private boolean shouldShowTip;
    private boolean bottomLayout;
    private TextView cancelButton;
    /**
     * Only feeds setCanceledOnTouchOutside in onCreate; Dialog's own setCancelable is never called
     * with it.
     */
    private boolean cancelable;
    private String cancelButtonTitle;
    private String message;
    private TextView messageTextView;
    private TextView okButton;
    private String okButtonTitle;
    private OnButtonClickListener onCancelButtonClickListener;
    private OnDismissListener onDismissListener;
    private OnButtonClickListener onOkButtonClickListener;

    /**
     * Private so instances come only from Builder, always with the RateDialogTheme style.
     */
    private ApplyPermissionDialog(Context context) {
        super(context, R.style.RateDialogTheme);
    }

    /**
     * A null or empty title hides the button and attaches no click handler. Otherwise the handler
     * captures this title and listener; with a null listener a tap does nothing and the dialog
     * stays open. The listener runs before dismiss, so it can still read getCheckBoxIsChecked.
     */
    private void configButton(TextView button, final String title, final OnButtonClickListener listener) {
        if (TextUtils.isEmpty(title)) {
            button.setVisibility(View.GONE);
        } else {
            button.setText(title);
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onButtonClick(ApplyPermissionDialog.this, title);
                        ApplyPermissionDialog.this.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void dismiss() {
        // Super runs first, so the dismiss listener is called after the dialog has closed; on a
        // button tap the order is onButtonClick, then dismiss, then onDismiss.
        super.dismiss();
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    /**
     * checkBox is assigned only in onCreate, so calling this before the dialog has been created
     * throws a NullPointerException.
     */
    public boolean getCheckBoxIsChecked() {
        return checkBox.isChecked();
    }

    public String getMessage() {
        return message;
    }

    public OnButtonClickListener getOnCancelButtonListener() {
        return onCancelButtonClickListener;
    }

    public OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public OnButtonClickListener getOnOKButtonClickListener() {
        return onOkButtonClickListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the findViewById calls below, which would otherwise return null.
        setContentView(R.layout.apply_permission_layout);
        setCanceledOnTouchOutside(this.cancelable);
        this.cancelButton = (TextView) findViewById(R.id.cancel_button);
        this.okButton = (TextView) findViewById(R.id.ok_button);
        this.messageTextView = (TextView) findViewById(R.id.messageTextView);
        this.ll_notTip = (LinearLayout) findViewById(R.id.ll_notTip);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        // The listener is this dialog, whose onCheckedChanged is empty; the checked state is read
        // on demand instead.
        checkBox.setOnCheckedChangeListener(this);


        if (!this.shouldShowTip) {
            this.ll_notTip.setVisibility(View.GONE);
        } else {
            this.ll_notTip.setVisibility(View.VISIBLE);
        }

        // With both titles empty neither button is shown, and touch-outside cancelling only
        // happens if cancelable was set.
        configButton(this.okButton, this.okButtonTitle, this.onOkButtonClickListener);
        configButton(this.cancelButton, this.cancelButtonTitle, this.onCancelButtonClickListener);
        this.messageTextView.setText(this.message);
        // Runs last, once the content view is set, so the window changes apply to the inflated
        // layout.
        setBottomLayout(this.bottomLayout);

        Log.d(TAG, "onCreate");
    }

    /**
     * False leaves the window as it is and does not undo an earlier true. True clears decor
     * padding, makes the window full width and content height, pins it to the bottom and sets the
     * bottom animation style; a null window skips all of it.
     */
    public void setBottomLayout(boolean bottomLayout) {
        if (bottomLayout) {
            Window window = getWindow();
            if (window != null) {
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(layoutParams);
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.Animation_Bottom);
            }
        }
    }

    public static final class Builder {
        private boolean bottomLayout;
        private String cancelButtonTitle;
        private boolean cancelable;
        private Context context;
        private String message;
        private OnDismissListener onDismissListener;
        private OnButtonClickListener onCancelButtonClickListener;
        private OnButtonClickListener onOkButtonClickListener;
        private String okButtonTitle;
        private boolean shouldShowTip;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Only copies settings; the dialog is not shown and its views do not exist until show
         * triggers onCreate.
         */
        public ApplyPermissionDialog build() {
            ApplyPermissionDialog dialog = new ApplyPermissionDialog(this.context);
            dialog.onOkButtonClickListener = this.onOkButtonClickListener;
            dialog.onCancelButtonClickListener = this.onCancelButtonClickListener;
            dialog.onDismissListener = this.onDismissListener;
            dialog.message = this.message;
            dialog.okButtonTitle = this.okButtonTitle;
            dialog.cancelButtonTitle = this.cancelButtonTitle;
            dialog.bottomLayout = this.bottomLayout;
            dialog.cancelable = this.cancelable;
            dialog.shouldShowTip = this.shouldShowTip;

            return dialog;
        }

        public Builder setBottomLayout(boolean bottomLayout) {
            this.bottomLayout = bottomLayout;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * An empty title hides the cancel button even when a listener is given, so that listener
         * is never called.
         */
        public Builder setOnCancelButtonClickListener(String cancelButtonTitle, OnButtonClickListener onCancelButtonClickListener) {
            this.cancelButtonTitle = cancelButtonTitle;
            this.onCancelButtonClickListener = onCancelButtonClickListener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnOkButtonClickListener(String okButtonTitle, OnButtonClickListener onOkButtonClickListener) {
            this.okButtonTitle = okButtonTitle;
            this.onOkButtonClickListener = onOkButtonClickListener;
            return this;
        }

        public Builder setShouldShowTip(boolean shouldShowTip) {
            this.shouldShowTip = shouldShowTip;
            return this;
        }

        /**
         * Builds and shows in one step, returning the dialog so the caller can later dismiss it or
         * read the checkbox.
         */
        public ApplyPermissionDialog show() {
            ApplyPermissionDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    public interface OnButtonClickListener {
        /**
         * buttonTitle is the title given at setup, so one listener shared by both buttons can only
         * tell them apart if their titles differ.
         */
        void onButtonClick(ApplyPermissionDialog dialog, String buttonTitle);
    }

    public interface OnDismissListener {
        void onDismiss(ApplyPermissionDialog dialog);
    }
}
