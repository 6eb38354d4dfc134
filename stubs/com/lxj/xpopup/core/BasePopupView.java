// Stand-in for XPopup: a popup drawn as a dimmed full-screen view over the activity's content; a tap outside the content dismisses it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    /** Holds the popup's own content; it takes the taps made inside the content. */
    protected final FrameLayout contentHolder;
    private boolean created;
    private boolean destroyOnDismiss;

    public BasePopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setOnClickListener(v -> dismiss());
        contentHolder = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                int max = BasePopupView.this.getMaxHeight();
                if (max > 0) {
                    int size = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                            ? max : Math.min(max, MeasureSpec.getSize(heightSpec));
                    heightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthSpec, heightSpec);
            }
        };
        contentHolder.setClickable(true);
        addView(contentHolder, getContentLayoutParams());
    }

    public void setDestroyOnDismiss(boolean destroyOnDismiss) {
        this.destroyOnDismiss = destroyOnDismiss;
    }

    /**
     * Adds the view at once and calls onShow right away, with no animation, whereas XPopup
     * animates the popup and its shadow and calls onShow when that ends.
     */
    public BasePopupView show() {
        if (getParent() != null) {
            return this;
        }
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentHolder, true);
            }
            onCreate();
        }
        ViewGroup root = findActivity(getContext()).findViewById(android.R.id.content);
        root.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        onShow();
        return this;
    }

    /**
     * Here only a tap outside the content or a direct call dismisses the popup, whereas XPopup by
     * default also dismisses on the back key.
     */
    public void dismiss() {
        if (getParent() == null) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        onDismiss();
        if (destroyOnDismiss) {
            contentHolder.removeAllViews();
            created = false;
        }
    }

    /** Where the content sits inside the popup: centred, its own size. */
    protected FrameLayout.LayoutParams getContentLayoutParams() {
        return new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** The content's height limit in pixels; 0 means none. */
    protected int getMaxHeight() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    private static Activity findActivity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
