/*
 * Settings screen choosing between PIN, pattern or no passcode, where only one kind is stored at a
 * time. Choosing PIN or pattern goes through startSetup, which opens that kind's setup at once or
 * first asks for the other stored kind and opens setup from onActivityResult. Choosing None opens
 * the stored kind's screen in clear mode, or just marks None when neither is set. onResume redraws
 * the check marks from the stored values each time the screen returns.
 */
package com.soldevel.touch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.core.Tracker;

public class PasswordActivity extends AppCompatActivity implements View.OnClickListener{
    ImageView backButton;
    TextView titleView;
    RelativeLayout pincodeItemLayout;
    RelativeLayout patternItemLayout;
    RelativeLayout noneItemLayout;
    ImageView pincodeCheck;
    ImageView patternCheck;
    ImageView noneCheck;

    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;

            case R.id.pincodeItem: {
                    Intent intent = new Intent(this, PinLockActivity.class);
                    // Type 0 opens the lock screen in setup mode; PIN setup is guarded by the
                    // stored pattern, if any.
                    intent.putExtra("PASSCODE_ACTIVITY_EXTRA_TYPE", 0);
                    startSetup(intent, PatternLockActivity.class, Prefs.getPatternPass());
                    Tracker.logEvent("Password_Pin_Clicked");
                }
                break;
            case R.id.patternItem: {
                    Intent intent = new Intent(this, PatternLockActivity.class);
                    intent.putExtra("PASSCODE_ACTIVITY_EXTRA_TYPE", 0);
                    startSetup(intent, PinLockActivity.class, Prefs.getPinPass());
                    Tracker.logEvent("Password_Pattern_Clicked");
                }
                break;

            // Clearing both values turns protection off; MainActivity then switches off without
            // asking. A set passcode is cleared only on its own screen, once it is entered there.
            case R.id.noneItem:
                Tracker.logEvent("Password_None_Clicked");
                // Prefers the PIN screen when a PIN is stored, else the pattern screen; type 1
                // makes it clear its passcode once the old one is entered.
                if (!Prefs.getPinPass().isEmpty() || !Prefs.getPatternPass().isEmpty()) {
                    Intent intent = new Intent(this, Prefs.getPinPass().isEmpty() ? PatternLockActivity.class : PinLockActivity.class);
                    intent.putExtra("PASSCODE_ACTIVITY_EXTRA_TYPE", 1);
                    startActivity(intent);
                    break;
                }
                // Reached only when both values are already empty, so this mainly marks None as
                // chosen.
                Prefs.setPinPass("");
                Prefs.setPatternPass("");
                pincodeCheck.setImageResource(R.drawable.unchoosen);
                patternCheck.setImageResource(R.drawable.unchoosen);
                noneCheck.setImageResource(R.drawable.choosen);
                break;
        }
    }

    /**
     * Opens setup at once while the other passcode kind is not set; else that kind's unlock
     * screen comes first and onActivityResult opens setup.
     */
    void startSetup(Intent setup, Class<?> otherLock, String otherPass) {
        // Example: with no pattern stored, tapping PIN opens PIN setup at once; with a pattern
        // stored, the pattern unlock screen opens first under request code 1.
        if (otherPass.isEmpty()) {
            startActivity(setup);
            return;
        }
        Intent unlock = new Intent(this, otherLock);
        unlock.putExtra("PASSCODE_ACTIVITY_EXTRA_TYPE", 2);
        startActivityForResult(unlock, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a true unlock extra leads on; an unlock left without success carries no true extra,
        // so nothing opens.
        if (data != null && data.getBooleanExtra("PASSCODE_ACTIVITY_EXTRA_UNLOCK_RESULT", false)) {
            // The kind just unlocked is the one set, so the setup asked for is the other kind's.
            Intent setup = new Intent(this, Prefs.getPinPass().isEmpty() ? PinLockActivity.class : PatternLockActivity.class);
            // Example: with a pattern stored and the PIN empty, unlocking the pattern leads to PIN
            // setup.
            setup.putExtra("PASSCODE_ACTIVITY_EXTRA_TYPE", 0);
            startActivity(setup);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.title_text_view);
        titleView.setTypeface(Tracker.loadTypeface("fonts/Orbitron-Medium.ttf", PasswordActivity.this));
        pincodeItemLayout = findViewById(R.id.pincodeItem);
        pincodeItemLayout.setOnClickListener(this);
        pincodeCheck = findViewById(R.id.pincodeChoosenImageView);
        patternItemLayout = findViewById(R.id.patternItem);
        patternItemLayout.setOnClickListener(this);
        patternCheck = findViewById(R.id.patternChoosenImageView);
        noneItemLayout = findViewById(R.id.noneItem);
        noneItemLayout.setOnClickListener(this);
        noneCheck = findViewById(R.id.noneChoosenImageView);

        TextView pincodeTextView = findViewById(R.id.pincodeTextView);
        // All three option labels share the title typeface from SoundSettings.
        pincodeTextView.setTypeface(SoundSettings.getTitleTypeface());
        TextView patternTextView = findViewById(R.id.patternTextView);
        patternTextView.setTypeface(SoundSettings.getTitleTypeface());
        TextView noneTextView = findViewById(R.id.noneTextView);
        noneTextView.setTypeface(SoundSettings.getTitleTypeface());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // All marks are reset first so exactly one ends up chosen; a stored PIN wins over a stored
        // pattern.
        pincodeCheck.setImageResource(R.drawable.unchoosen);
        patternCheck.setImageResource(R.drawable.unchoosen);
        noneCheck.setImageResource(R.drawable.unchoosen);
        if (!Prefs.getPinPass().equalsIgnoreCase("")) {
            pincodeCheck.setImageResource(R.drawable.choosen);
        }
        else if (!Prefs.getPatternPass().equalsIgnoreCase("")) {
            patternCheck.setImageResource(R.drawable.choosen);
        }
        else {
            noneCheck.setImageResource(R.drawable.choosen);
        }
    }
}
