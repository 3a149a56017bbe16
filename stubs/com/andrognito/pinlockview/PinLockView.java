// Stand-in for the PIN keypad library's keypad (com.andrognito.pinlockview), not served here:
// digit keys 1-9 and 0 and a delete key, built in code, drawn on the screen's own background and
// lighter while pressed.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PinLockView extends LinearLayout implements View.OnClickListener {
    private static final String DELETE = "DEL";
    private final List<Button> keys = new ArrayList<>();
    private String pin = "";
    private int pinLength = 4;
    private IndicatorDots indicatorDots;
    private PinLockListener listener;

    /**
     * Custom XML attributes such as the PIN length or key text color are not read in this stub,
     * unlike the library, which takes them from attrs, so only setPinLength and setTextColor
     * change them.
     */
    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[] labels = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", DELETE};
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                Button key = new Button(context);
                key.setText(labels[row * 3 + col]);
                StateListDrawable background = new StateListDrawable();
                background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0x33FFFFFF));
                key.setBackground(background);
                key.setVisibility(labels[row * 3 + col].isEmpty() ? INVISIBLE : VISIBLE);
                key.setOnClickListener(this);
                keys.add(key);
                line.addView(key);
            }
            addView(line);
        }
    }

    @Override
    public void onClick(View v) {
        String label = ((Button) v).getText().toString();
        if (label.equals(DELETE)) {
            if (pin.isEmpty()) {
                return;
            }
            pin = pin.substring(0, pin.length() - 1);
        } else if (pin.length() < pinLength) {
            pin += label;
        } else {
            return;
        }
        showPin();
        if (listener == null) {
            return;
        }
        if (pin.isEmpty()) {
            listener.onEmpty();
        } else {
            listener.onPinChange(pin.length(), pin);
            if (pin.length() == pinLength) {
                listener.onComplete(pin);
            }
        }
    }

    private void showPin() {
        if (indicatorDots != null) {
            indicatorDots.updateDots(pin.length());
        }
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        indicatorDots = dots;
        dots.setDotCount(pinLength);
    }

    public void setPinLockListener(PinLockListener pinLockListener) {
        listener = pinLockListener;
    }

    public void setPinLength(int length) {
        pinLength = length;
        if (indicatorDots != null) {
            indicatorDots.setDotCount(length);
        }
    }

    public void setTextColor(int color) {
        for (Button key : keys) {
            key.setTextColor(color);
        }
    }

    public void resetPinLockView() {
        pin = "";
        showPin();
    }
}
