// Stand-in for SmoothRefreshLayout: a FrameLayout that holds its child and keeps the refresh settings it is given.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

public class SmoothRefreshLayout extends FrameLayout {
    private boolean disableLoadMore;
    private int mode;
    private int durationToClose;
    private Interpolator springBackInterpolator;

    public SmoothRefreshLayout(Context context) {
        super(context);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableLoadMore(boolean disable) {
        this.disableLoadMore = disable;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDurationToClose(int duration) {
        this.durationToClose = duration;
    }

    public void setSpringBackInterpolator(Interpolator interpolator) {
        this.springBackInterpolator = interpolator;
    }
}
