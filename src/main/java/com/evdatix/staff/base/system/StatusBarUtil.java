/*
 * Styles the system bars for an activity. setStatusBar colours the status bar and, on API 23 and
 * up, switches between dark and light icons. transparencyBar lets content run under a clear status
 * bar. setMyBarHeight makes room in a top bar for the part it overlaps. Screens call these after
 * setContentView, because the bar view must already be inflated.
 */
package com.evdatix.staff.base.system;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status and navigation bar styling. Screens draw behind the status bar, so each top bar is grown
 * by the status bar's height through setMyBarHeight.
 */
public class StatusBarUtil {

    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Lays content out under the status bar. This call replaces whatever visibility flags were
        // set before.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void setNavbarColor(Activity activity) {
        AndroidWorkaround.setNavbarColor(activity);
    }

    /**
     * Colours the status bar with dark icons.
     */
    public static void setStatusBar(Activity activity, int colorId) {
        setStatusBar(activity, colorId, true);
    }

    public static void setStatusBar(Activity activity, int colorId, boolean darkFont) {
        Window window = activity.getWindow();
        window.setStatusBarColor(ContextCompat.getColor(activity, colorId));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            // The current flags are read and only the light-status-bar bit is changed, so layout
            // flags set earlier by transparencyBar are kept.
            int flags = decorView.getSystemUiVisibility();
            if (darkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    /**
     * Moves the bar's content below the status bar; a bar of fixed height grows by the same amount.
     */
    public static void setMyBarHeight(View bar, Context context) {
        if (bar == null) {
            return;
        }
        int statusBarHeight = 0;
        // The height comes from the framework's status_bar_height dimen. If the lookup fails, the
        // id is 0 and both adjustments below add nothing.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(id);
        }
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        // Only an exact height is grown. MATCH_PARENT and WRAP_CONTENT are negative, so such bars
        // grow only through the padding. For example, a 48px bar with a 24px status bar becomes
        // 72px with 24px more top padding.
        if (params != null && params.height >= 0) {
            params.height += statusBarHeight;
            bar.setLayoutParams(params);
        }
        bar.setPadding(bar.getPaddingLeft(), bar.getPaddingTop() + statusBarHeight, bar.getPaddingRight(), bar.getPaddingBottom());
    }
}
