// Stand-in for the rate prompt of com.ht.commons (not published): asks the user to rate the app,
// opens its store page or a feedback mail to EXTRA_EMAIL with EXTRA_SUBJECT and EXTRA_BODY.
package com.ht.commons.rate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RateGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        TextView message = new TextView(this);
        message.setText("Enjoying the app? Please rate it, or tell us what to improve.");
        layout.addView(message);
        layout.addView(button("Rate", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            }
        }));
        layout.addView(button("Feedback", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getIntent().getStringExtra("EXTRA_EMAIL")));
                mail.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("EXTRA_SUBJECT"));
                mail.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra("EXTRA_BODY"));
                open(mail);
            }
        }));
        layout.addView(button("Later", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        setContentView(layout);
    }

    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    private void open(Intent intent) {
        try {
            startActivity(intent);
        } catch (Exception e) {
            // No store or mail app on this device.
        }
        finish();
    }
}
