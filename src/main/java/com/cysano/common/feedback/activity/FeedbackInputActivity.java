/*
 * Collects feedback text and passes it to whichever app the user picks. The back button closes the
 * screen, and so does a successful send.
 */
package com.cysano.common.feedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cysano.common.R;

/**
 * The user types feedback; "send" hands it to a mail or chat app through ACTION_SEND.
 */
public class FeedbackInputActivity extends AppCompatActivity {
    private EditText inputEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_input_layout);
        inputEditText = (EditText) findViewById(R.id.feedback_input);
        findViewById(R.id.feedback_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
    }

    /**
     * The input is trimmed first, so text of only spaces counts as empty. It then only shows a
     * prompt toast and leaves the screen open.
     */
    private void sendFeedback() {
        String text = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick a target each time. finish runs right after the chooser
        // starts, so returning from it lands on the previous screen, not this one.
        startActivity(Intent.createChooser(intent, "发送反馈"));
        finish();
    }
}
