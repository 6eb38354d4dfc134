/*
 * Stretches or shrinks an activity's content view so its bottom edge follows the bottom of the
 * window's visible area, keeping content clear of the soft keyboard and navigation bar.
 * setNavbarColor is the entry point: it checks for a navigation bar, attaches the resizing
 * listener to the content view only if one exists, and then always sets window flags so content is
 * laid out behind the system bars. Each instance is reachable only through the global-layout
 * listener it registers, so it lives as long as that view's tree observer. On every layout pass
 * the listener re-measures the visible frame and resizes only when the value has changed.
 */
package com.evdatix.staff.base.system;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 解决键盘弹出与底部导航栏相冲突问题
 */
public class AndroidWorkaround {
    /**
     * The view being resized, which is the activity's content view when created through
     * setNavbarColor.
     */
    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass applies a height unless the visible bottom is itself
     * 0.
     */
    private int usableHeightPrevious;
    /**
     * The view's own LayoutParams object, so assigning its height changes the view directly before
     * requestLayout.
     */
    private ViewGroup.LayoutParams frameLayoutParams;

    private AndroidWorkaround(View root) {
        this.mChildOfContent = root;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener
                (new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        AndroidWorkaround.this.possiblyResizeChildOfContent();
                    }
                });
        frameLayoutParams = mChildOfContent.getLayoutParams();
    }

    /**
     * Resizing is installed only when a navigation bar is detected, but the window flags below are
     * applied in every case.
     */
    public static void setNavbarColor(Activity activity){
        if (checkDeviceHasNavigationBar(activity)){
            View content = activity.findViewById(android.R.id.content);
            AndroidWorkaround.assistActivity(content);
        }

        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        View decorView = window.getDecorView();
        // Stable, hide-navigation and fullscreen layout flags let content extend under the status
        // and navigation bars, while the system-bar-backgrounds flag keeps the window drawing
        // those bars.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
    /**
     * The new instance is not stored; calling this twice on one view registers two listeners that
     * both resize it.
     */
    public static void assistActivity(View content) {
        new AndroidWorkaround(content);
    }

    /**
     * Starts from the platform's boolean resource, then lets a system property read through
     * reflection override it; any reflection failure leaves the resource value unchanged.
     */
    public static boolean checkDeviceHasNavigationBar(Context activity) {
        boolean hasNavigationBar = false;
        Resources rs = activity.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            // "1" forces false and "0" forces true; any other value, including null, keeps the
            // resource result.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
        }
        return hasNavigationBar;
    }

    /**
     * Comparing with the previous value matters because requestLayout triggers another global
     * layout pass, and resizing unconditionally would repeat on every pass.
     */
    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    /**
     * Returns the bottom coordinate rather than the frame height, e.g. a bottom of 2200 without
     * the keyboard and 1300 with it, so the content's height is set to reach exactly that edge.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
