/*
 * Runs a PIN entry screen whose behavior depends on the type extra: 2 checks the stored PIN to
 * unlock, 1 checks it and then clears it, and any other value sets a new PIN, asking for the old
 * one first when one is stored. The integer step holds the current stage. Each completed entry
 * goes from the listener to handleResult, which moves step on, saves or clears the PIN through
 * Prefs, and rewrites the hint for the new stage. onCreate must attach the listener and call
 * handleResult once, so that step leaves its starting value before the first entry.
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

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;

import app.ads.AppUtils;

public class PinLockActivity extends AppCompatActivity implements View.OnClickListener {

    private PinLockView pinLockView;
    private IndicatorDots indicatorDots;
    /**
     * Stage: -2 before setup, -1 checking the old PIN, 0 entering a new PIN, 1 confirming it, 2
     * checking the PIN to unlock.
     */
    private int step = -2;
    private int passcodeType = 0;
    /**
     * Holds the first entry of a new PIN from stage 0 until stage 1 compares the repeated entry
     * against it.
     */
    private String firstPin;
    private ImageView backButton;
    TextView hintLabel;

    private PinLockListener pinListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            Log.d(getClass().getName(), "Pin complete");

            // Stages -1 and 2 both compare against the saved PIN, so a wrong entry passes false
            // and the stage decides what follows.
            if (step == 2 || step == -1) {//input
                handleResult(TextUtils.equals(pin, Prefs.getPinPass()));
            } else if (step == 0) {//set pin
                firstPin = pin;
                // Entering a new PIN cannot fail at this stage; passing true only moves step from
                // 0 to 1.
                handleResult(true);
            } else if (step == 1) {//confirm pin
                if (!TextUtils.equals(firstPin, pin)) {
                    handleResult(false);
                } else {
                    handleResult(true);
                }
            }

            // Clears the entered digits after every result so the next stage starts empty.
            pinLockView.resetPinLockView();
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            Log.d(getClass().getName(), "Pin changed, new length " + pinLength);
        }

        @Override
        public void onEmpty() {
            Log.d(getClass().getName(), "Pin empty");
        }
    };

    void handleResult(boolean isSuccessful) {
        // First call, from onCreate, with the argument ignored: an empty saved PIN goes straight
        // to stage 0 and a saved one to stage -1, and the unlock type overrides both with stage 2.
        if (step == -2) {
            if (Prefs.getPinPass().isEmpty()) {//no pin set yet
                step = 0;
            } else {
                step = -1;
            }
            if (passcodeType == 2) {//unlock
                step = 2;
            }
        } else if (step == -1) {//input old pin
            if (!isSuccessful) {
                step = -1;
                Toast.makeText(PinLockActivity.this, "Wrong pattern, please input again.", Toast.LENGTH_SHORT).show();
                AppUtils.logEvent("PIN_Old_Passcode_Wrong");

            } else {
                // For type 1 a correct old PIN ends the screen with the PIN emptied; for other
                // types it moves on to choosing the new PIN.
                if (passcodeType == 1) {//clear pin
                    Prefs.setPinPass("");

                    finish();

                    Toast.makeText(PinLockActivity.this, "Pattern passcode has been cleared", Toast.LENGTH_SHORT).show();
                    AppUtils.logEvent("PIN_Cleared");
                } else {
                    step = 0; //set pin
                }
            }
        } else if (step == 0) {//set pin
            step = 1; // confirm pin
        } else if (step == 1) {//confirm pin
            if (isSuccessful) {
                step = -1;
                Prefs.setPinPass(firstPin);
                // Saving a PIN also empties the pattern passcode, so only one kind of lock stays
                // stored.
                Prefs.setPatternPass("");

                finish();

                Toast.makeText(PinLockActivity.this, "Passcode pattern setup finished.", Toast.LENGTH_SHORT).show();

                AppUtils.logEvent("PIN_Setup_Finished");
            } else {
                // A mismatch restarts at stage 0; firstPin is overwritten by the next entry.
                step = 0;
            }
        } else if (step == 2) {
            if (isSuccessful) {
                Intent data = new Intent();
                // The caller reads this boolean from the result Intent; a failed entry sets no
                // result and keeps step at 2 so the user can try again.
                data.putExtra("PASSCODE_ACTIVITY_EXTRA_UNLOCK_RESULT", true);
                setResult(RESULT_OK, data);

                finish();

                AppUtils.logEvent("PIN_Unlock_Input");
            } else {
                Toast.makeText(PinLockActivity.this, "Wrong pattern, please input again.", Toast.LENGTH_SHORT).show();
            }
        }

        // Runs after every transition, including the first; any stage other than 2, -1 and 0,
        // which in practice is 1, gets the repeat prompt.
        if (step == 2) {//unlock from input
            hintLabel.setText("Please input the passcode");
        } else if (step == -1) {//set pin: input old pin
            hintLabel.setText("Please input the old passcode first");
        } else if (step == 0) {
            hintLabel.setText("Please input the new passcode.");
        } else {
            hintLabel.setText("Please input the the same passcode again");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        passcodeType = getIntent().getExtras().getInt("PASSCODE_ACTIVITY_EXTRA_TYPE");

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_pinlock);

        hintLabel = findViewById(R.id.hint_label);

        pinLockView = findViewById(R.id.pin_lock_view);
        pinLockView.setPinLockListener(pinListener);
        indicatorDots = findViewById(R.id.indicator_dots);
        pinLockView.attachIndicatorDots(indicatorDots);

        // Moves step off -2 and sets the first hint before any digit is entered.
        handleResult(false);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and routes it through onBackPressed, as the on-screen back button
        // does; leaving the unlock stage this way sets no result, so the caller gets
        // RESULT_CANCELED.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
