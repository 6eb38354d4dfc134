// Stand-in for SuperTextView: a TextView whose setSolid(colour) fills a rounded background.
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SuperTextView extends AppCompatTextView {

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView setSolid(int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        // Fixed 4dp corner here, whereas SuperTextView uses its own corner value from setCorner.
        background.setCornerRadius(4 * getResources().getDisplayMetrics().density);
        setBackground(background);
        return this;
    }
}
