// Stand-in for the PIN keypad library's indicator (com.andrognito.pinlockview), not served here:
// one dot per digit of the PIN, filled for each digit entered.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IndicatorDots extends LinearLayout {

    public @interface IndicatorType {
        int FILL_WITH_ANIMATION = 2;
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The dots fill without animation here, whatever the type.
     */
    public void setIndicatorType(int type) {
    }

    void setDotCount(int count) {
        removeAllViews();
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        updateDots(0);
    }

    void updateDots(int filled) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setStroke(2, 0xFFFFFFFF);
            shape.setColor(i < filled ? 0xFFFFFFFF : 0x00000000);
            getChildAt(i).setBackground(shape);
        }
    }
}
