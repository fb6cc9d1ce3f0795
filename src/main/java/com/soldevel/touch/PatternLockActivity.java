/*
 * Pattern lock screen that does one of three jobs picked by the PASSCODE_ACTIVITY_EXTRA_TYPE
 * extra: 0 sets a new pattern, 1 clears the stored one and 2 checks it and returns an unlock
 * result. Each completed drawing reaches the listener, which compares it with the stored or
 * first-drawn pattern and calls advanceStage. advanceStage moves a small state machine, saves or
 * clears the preference, finishes the activity and updates the hint. Saving a pattern also clears
 * the stored PIN.
 */
package com.soldevel.touch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.core.Tracker;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.patternlockview.utils.ResourceUtils;

import java.util.List;

public class PatternLockActivity extends AppCompatActivity implements View.OnClickListener{
    TextView hintLabel;
    private ImageView backButton;

    private PatternLockView patternLockView;

    /**
     * Current step of advanceStage; it starts at -2 so the first call from onCreate picks the
     * starting step.
     */
    private int stage = -2;
    private int passcodeType = 0;
    /**
     * Pattern from the first entry during setup, kept to compare with the confirming entry.
     */
    private String firstPattern;

    @Override
    public void onBackPressed() {
        // No result is set on Back, so a caller's onActivityResult receives no data.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The starting intent must carry extras; each caller shown passes the type.
        passcodeType = intent.getExtras().getInt("PASSCODE_ACTIVITY_EXTRA_TYPE");

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_patternlock);

        hintLabel = findViewById(R.id.hint_label);
        patternLockView = findViewById(R.id.pattern_lock_view);
        patternLockView.setDotCount(3);
        patternLockView.setDotNormalSize((int)ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_size));
        patternLockView.setDotSelectedSize((int)ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_dot_selected_size));
        patternLockView.setPathWidth((int)ResourceUtils.getDimensionInPx(this, R.dimen.pattern_lock_path_width));
        patternLockView.setAspectRatioEnabled(true);
        patternLockView.setAspectRatio(2);
        patternLockView.setViewMode(0);
        patternLockView.setDotAnimationDuration(150);
        patternLockView.setPathEndAnimationDuration(100);
        patternLockView.setCorrectStateColor(ResourceUtils.getColor(this, R.color.white));
        patternLockView.setInStealthMode(false);
        patternLockView.setTactileFeedbackEnabled(true);
        patternLockView.setInputEnabled(true);
        patternLockView.addPatternLockListener(patternListener);

        // With success false, this first call only picks the starting stage and its hint.
        advanceStage(false);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // stages: -2 initial, -1 verify old pattern, 0 enter new pattern, 1 confirm new pattern, 2 unlock
    void advanceStage(boolean success)
    {
        // Example: type 0 with a stored pattern starts at -1 (verify old), without one at 0 (new);
        // type 2 always starts at 2.
        if (stage == -2) {
            if (Prefs.getPatternPass().isEmpty()) {
                stage = 0;
            }
            else {
                stage = -1;
            }

            if (passcodeType == 2) {
                stage = 2;
            }
        }
        else if (stage == 0) {
            stage = 1;
        }
        else if (stage == 1) {
            if (success) {
                stage = -1;
                // Saving the pattern clears the PIN, so only one passcode kind stays stored.
                Prefs.setPatternPass(firstPattern);
                Prefs.setPinPass("");
                finish();
                Toast.makeText(this, "Passcode pattern setup finished.", Toast.LENGTH_SHORT).show();
                Tracker.logEvent("Pattern_Setup_Finished");
            }
            else {
                // A mismatched confirmation restarts from a new first entry.
                stage = 0;
            }
        }
        else if (stage == -1) {
            if (!success) {
                stage = -1;
                Toast.makeText(this, "Wrong pattern, please input again.", Toast.LENGTH_SHORT).show();
                Tracker.logEvent("Pattern_Old_Passcode_Wrong");
            }
            else {
                // Type 1 stops once the old pattern is verified and clears it; other types go on
                // to enter a new one.
                if (passcodeType == 1) {
                    Prefs.setPatternPass("");
                    finish();
                    Toast.makeText(this, "Pattern passcode has been cleared", Toast.LENGTH_SHORT).show();
                    Tracker.logEvent("Pattern_Cleared");
                }
                else {
                    stage = 0;
                }
            }
        }
        else if (stage == 2) {
            if (success) {
                // The true extra is what MainActivity and PasswordActivity check; a wrong pattern
                // leaves the screen open for another try.
                Intent intent = new Intent();
                intent.putExtra("PASSCODE_ACTIVITY_EXTRA_UNLOCK_RESULT", true);
                setResult(RESULT_OK, intent);
                finish();
            }
            else {
                Toast.makeText(this, "Wrong pattern, please input again.", Toast.LENGTH_SHORT).show();
            }
        }

        // The hint is chosen from the stage reached after the move above.
        if (stage == -1) {
            hintLabel.setText("Please input the old passcode first");
        }
        else if (stage == 0) {
            hintLabel.setText("Please input the new passcode.");
            Tracker.logEvent("Pattern_New_Passcode_Wrong");
        }
        else if (stage == 1) {
            hintLabel.setText("Please input the the same passcode again");
            Tracker.logEvent("Pattern_New_Passcode_Correct");
        }
        else if (stage == 2) {
            hintLabel.setText("Please input the passcode");
        }
    }

    private PatternLockViewListener patternListener = new PatternLockViewListener() {

        @Override
        public void onStarted() {
            Log.d(getClass().getName(), "Pattern drawing started");
        }

        @Override
        public void onComplete(List<PatternLockView.Dot> pattern) {
            String patternString = PatternLockUtils.patternToString(patternLockView, pattern);
            // Drawings shorter than four characters are rejected without changing the stage.
            if (patternString.length() < 4) {
                Toast.makeText(PatternLockActivity.this, "Length is too short", Toast.LENGTH_SHORT).show();
            }
            else if (stage == 2 || stage == -1) {
                // Verify and unlock both compare the drawing with the stored pattern string.
                boolean match = TextUtils.equals(patternString, Prefs.getPatternPass());
                advanceStage(match);
            }
            else if (stage == 0) {
                firstPattern = patternString;
                advanceStage(true);
            }
            else if (stage == 1) {
                if (!TextUtils.equals(firstPattern, patternString)) {
                    advanceStage(false);
                }
                else {
                    advanceStage(true);
                }
            }
            // Cleared after every completion, rejected ones included, so the next drawing starts
            // empty.
            patternLockView.clearPattern();
        }

        @Override
        public void onProgress(List<PatternLockView.Dot> pattern) {
        }

        @Override
        public void onCleared() {
            Log.d(getClass().getName(), "Pattern has been cleared");
        }
    };
}
