package com.evdatix.staff.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * The collapsing toolbar of the course detail screen. OnScrimsListener is the interface for its
 * scrim changes; nothing reports them here.
 */
public class XCollapsingToolbarLayout extends CollapsingToolbarLayout {
    public XCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnScrimsListener {
        void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);
    }
}
