/*
 * A rating prompt with a message and two buttons. Builder collects the texts and listeners; show()
 * creates the dialog, copies them onto it and displays it. onCreate then inflates the layout and
 * binds the stored values. Each button calls its listener if one is set and then dismisses the
 * dialog, so listeners need not dismiss it themselves.
 */
package com.cysano.common.rate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cysano.common.R;

/**
 * Asks the user to rate the app. Instances come only from Builder.
 */
public class RateDialog extends Dialog {
    /**
     * Builder.show() copies these in before calling dialog.show(), which is what triggers
     * onCreate. They are therefore set by the time the views are bound.
     */
    private String message;
    private String rateButtonTitle;
    private String cancelButtonTitle;
    private OnButtonClickListener onRateButtonClickListener;
    private OnCancelListener onCancelButtonClickListener;

    private RateDialog(Context context) {
        super(context, R.style.RateDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rate_dialog_layout);
        ((TextView) findViewById(R.id.rate_message)).setText(message);
        TextView rateButton = (TextView) findViewById(R.id.rate_button);
        rateButton.setText(rateButtonTitle);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRateButtonClickListener != null) {
                    // The rate listener receives the button's own title as its value.
                    onRateButtonClickListener.onButtonClick(RateDialog.this, rateButtonTitle);
                }
                // The dialog is dismissed after the callback whether or not a listener was set,
                // and the cancel button does the same.
                dismiss();
            }
        });
        TextView cancelButton = (TextView) findViewById(R.id.rate_cancel_button);
        cancelButton.setText(cancelButtonTitle);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelButtonClickListener != null) {
                    onCancelButtonClickListener.onCancel(RateDialog.this);
                }
                dismiss();
            }
        });
    }

    public static final class Builder {
        private Context context;
        private String message;
        private String rateButtonTitle;
        private String cancelButtonTitle;
        private OnButtonClickListener onRateButtonClickListener;
        private OnCancelListener onCancelButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The title and listener are set together. A null listener still leaves a working button,
         * which then only dismisses the dialog.
         */
        public Builder setOnRateButtonClickListener(String title, OnButtonClickListener listener) {
            this.rateButtonTitle = title;
            this.onRateButtonClickListener = listener;
            return this;
        }

        public Builder setOnCancelButtonClickListener(String title, OnCancelListener listener) {
            this.cancelButtonTitle = title;
            this.onCancelButtonClickListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current values, so calling it twice
         * shows two dialogs.
         */
        public RateDialog show() {
            RateDialog dialog = new RateDialog(context);
            dialog.message = message;
            dialog.rateButtonTitle = rateButtonTitle;
            dialog.cancelButtonTitle = cancelButtonTitle;
            dialog.onRateButtonClickListener = onRateButtonClickListener;
            dialog.onCancelButtonClickListener = onCancelButtonClickListener;
            dialog.show();
            return dialog;
        }
    }

    public interface OnButtonClickListener {
        void onButtonClick(RateDialog dialog, String value);
    }

    public interface OnCancelListener {
        void onCancel(RateDialog dialog);
    }
}
