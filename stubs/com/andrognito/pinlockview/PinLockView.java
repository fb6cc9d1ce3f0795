// Stand-in for PinLockView (com.andrognito.pinlockview, not served here): a number pad 0-9 with
// delete for a four-digit PIN.
package com.andrognito.pinlockview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class PinLockView extends LinearLayout {
    /**
     * Fixed at four here, unlike the library, where setPinLength chooses the length.
     */
    static final int PIN_LENGTH = 4;
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "DEL"};

    private String pin = "";
    private PinLockListener listener;
    private IndicatorDots indicatorDots;

    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = null;
        for (int i = 0; i < KEYS.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                addView(row);
            }
            final String key = KEYS[i];
            Button button = new Button(context);
            button.setText(key);
            button.setVisibility(key.isEmpty() ? INVISIBLE : VISIBLE);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key);
                }
            });
            row.addView(button);
        }
    }

    public void setPinLockListener(PinLockListener listener) {
        this.listener = listener;
    }

    public void attachIndicatorDots(IndicatorDots indicatorDots) {
        this.indicatorDots = indicatorDots;
    }

    /** Clears the digits entered. */
    public void resetPinLockView() {
        pin = "";
        showDots();
    }

    private void press(String key) {
        if (key.equals("DEL")) {
            if (pin.isEmpty()) {
                return;
            }
            pin = pin.substring(0, pin.length() - 1);
        } else if (pin.length() < PIN_LENGTH) {
            pin += key;
        } else {
            return;
        }
        showDots();
        if (listener == null) {
            return;
        }
        if (pin.isEmpty()) {
            listener.onEmpty();
            return;
        }
        listener.onPinChange(pin.length(), pin);
        if (pin.length() == PIN_LENGTH) {
            listener.onComplete(pin);
        }
    }

    private void showDots() {
        if (indicatorDots != null) {
            indicatorDots.updateDots(pin.length());
        }
    }
}
