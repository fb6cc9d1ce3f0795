/*
 * Settings screen that links each row to a preference or to another screen through one click
 * handler keyed on view id. Vibration and volume are written to Prefs straight from their
 * controls. Sound and password are changed in SoundActivity and PasswordActivity, so onResume
 * refreshes their summaries each time the screen returns. Rate, share and privacy policy hand off
 * to other activities; share and privacy catch any failure to start one and only log it.
 */
package com.soldevel.touch;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ht.commons.rate.RateGuideActivity;

import app.ads.AppUtils;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView backButton;
    TextView titleTextView;
    RelativeLayout soundItem;
    TextView soundTextView;
    TextView soundSubTextView;

    ImageView vibrateButton;
    TextView vibrateTextView;

    SeekBar volumeSeekBar;
    TextView volumeTextView;

    TextView rateView;
    TextView shareView;
    TextView privacyPolicyView;

    RelativeLayout passwordItem;

    TextView passwordTextView;
    TextView passwordSubTextView;

    @Override
    public void onClick(View v) {
        // Each id handled here must also get this listener in onCreate; the back button, the
        // vibrate button, the rate, share and privacy texts, and the sound and password rows all
        // do.
        switch (v.getId()) {
            case R.id.back:
                AppUtils.logEvent("Settings_Back_Clicked");
                onBackPressed();
                break;
            case R.id.soundItem:
                startActivity(new Intent(this, SoundActivity.class));
                AppUtils.logEvent("Settings_Sound_Clicked");
                break;
            case R.id.vibrateOnOffButton:
                // Toggles from the stored value rather than from the icon, then brings the icon in
                // line with the new value on each click.
                boolean isVibrateON = !Prefs.isVibrateOn();
                Prefs.setVibrateOn(isVibrateON);
                vibrateButton.setImageResource(isVibrateON ? R.drawable.vibration_on : R.drawable.vibration_off);

                AppUtils.logEvent("Settings_Vibrate_Clicked", "to_status", "" + isVibrateON);
                break;
            case R.id.rate:
                openRateGuide();
                break;
            case R.id.share:
                shareApp();
                break;
            case R.id.passwordItem:
                startActivity(new Intent(this, PasswordActivity.class));
                AppUtils.logEvent("Settings_Password_Clicked");
                break;
            case R.id.privacy_policy:
                // Catches a failure to start a viewer, for example when no app handles the link,
                // and logs a separate event instead of crashing.
                try {
                    Intent intentView = new Intent(Intent.ACTION_VIEW);
                    intentView.setData(Uri.parse("http://policy.example/website/privay_policy.html"));
                    startActivity(intentView);
                    AppUtils.logEvent("Settings_Privacy_Clicked");
                } catch (Exception e) {
                    AppUtils.logEvent("Privacy_Error");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);

        titleTextView = findViewById(R.id.title_text_view);
        // The same font file is loaded again for each label below.
        Typeface typeface = AppUtils.loadTypeface("fonts/Orbitron-Medium.ttf", this);
        titleTextView.setTypeface(typeface);

        soundTextView = findViewById(R.id.soundTextView);
        soundTextView.setTypeface(AppUtils.loadTypeface("fonts/Orbitron-Medium.ttf", this));
        soundSubTextView = findViewById(R.id.soundSubTextView);
        soundSubTextView.setTypeface(AppUtils.loadTypeface("fonts/Orbitron-Medium.ttf", this));

        vibrateTextView = findViewById(R.id.vibrateTextView);
        vibrateTextView.setTypeface(AppUtils.loadTypeface("fonts/Orbitron-Medium.ttf", this));
        vibrateButton = findViewById(R.id.vibrateOnOffButton);
        vibrateButton.setOnClickListener(this);
        // The icon reflects the stored setting at creation; clicks keep it in sync afterward.
        vibrateButton.setImageResource(Prefs.isVibrateOn() ? R.drawable.vibration_on : R.drawable.vibration_off);

        volumeTextView = findViewById(R.id.volumeTextView);
        volumeTextView.setTypeface(AppUtils.loadTypeface("fonts/Orbitron-Medium.ttf", this));
        volumeSeekBar = findViewById(R.id.volumeSeekBar);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to a volume from 0.0 to 1.0, for example 35 to 0.35, on every
                // change, including drags and the setProgress call below.
                Prefs.setVolume(progress/100.0f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Set after the listener is attached, so when this moves the bar the stored value is
        // rewritten as progress/100; truncation turns a stored 0.337 into progress 33 and then
        // into 0.33.
        volumeSeekBar.setProgress((int)(Prefs.getVolume()*100));

        passwordTextView = findViewById(R.id.passwordTextView);
        passwordTextView.setTypeface(AppUtils.loadTypeface("fonts/Orbitron-Medium.ttf", this));
        passwordSubTextView = findViewById(R.id.passwordSubTextView);
        passwordSubTextView.setTypeface(AppUtils.loadTypeface("fonts/Orbitron-Medium.ttf", this));

        rateView = findViewById(R.id.rate);
        rateView.setTypeface(AppUtils.loadTypeface("fonts/Orbitron-Medium.ttf", this));
        rateView.setOnClickListener(this);

        shareView = findViewById(R.id.share);
        shareView.setTypeface(AppUtils.loadTypeface("fonts/Orbitron-Medium.ttf", this));
        shareView.setOnClickListener(this);

        privacyPolicyView = findViewById(R.id.privacy_policy);
        privacyPolicyView.setTypeface(AppUtils.loadTypeface("fonts/Orbitron-Medium.ttf", this));
        privacyPolicyView.setOnClickListener(this);

        soundItem = findViewById(R.id.soundItem);
        soundItem.setOnClickListener(this);

        passwordItem = findViewById(R.id.passwordItem);
        passwordItem.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return, so a sound picked in SoundActivity shows up here.
        soundSubTextView.setText(SoundSettings.getSoundName());
        // A saved PIN takes precedence over a saved pattern in the summary; when both are empty it
        // shows "none".
        passwordSubTextView.setText(((!Prefs.getPinPass().equalsIgnoreCase("")) ? "pin" : ((!Prefs.getPatternPass().equalsIgnoreCase("")) ? "pattern" : "none")));
    }

    public void openRateGuide() {
        AppUtils.logEvent("Settings_Rate_Button_Clicked");
        Intent intent = new Intent(this, RateGuideActivity.class);
        // Extras read by RateGuideActivity; the subject is taken from the app name resource.
        intent.putExtra("EXTRA_EMAIL", "support@mail.example");
        intent.putExtra("EXTRA_BODY", "Android Feedback");
        intent.putExtra("EXTRA_SUBJECT", getString(R.string.app_name));
        startActivity(intent);
    }

    public void shareApp() {
        AppUtils.logEvent("Settings_Share_Button_Clicked");
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            // The link is built from this app's package name, so it points at this app's own store
            // listing.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, String.format("try this app: https://play.google.com/store/apps/details?id=%s", getPackageName()));
            // NEW_TASK lets the chosen app open in a task of its own.
            sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);
        } catch (Exception e) {
            AppUtils.logEvent("Error_During_Sharing");
        }
    }
}
