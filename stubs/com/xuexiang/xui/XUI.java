// Stand-in for XUI: the app keeps its own manifest theme, so there is no XUI theme to apply.
package com.xuexiang.xui;

import android.app.Activity;

public class XUI {

    public static void initTheme(Activity activity) {
    }
}
