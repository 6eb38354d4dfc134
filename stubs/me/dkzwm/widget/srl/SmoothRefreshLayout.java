// Stand-in for SmoothRefreshLayout: a FrameLayout that holds its child; it has no refresh, so the refresh settings are not used.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public class SmoothRefreshLayout extends FrameLayout {
    public SmoothRefreshLayout(Context context) {
        super(context);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableLoadMore(boolean disable) {
    }

    public void setMode(int mode) {
    }

    public void setDurationToClose(int duration) {
    }

    public void setSpringBackInterpolator(Interpolator interpolator) {
    }
}
