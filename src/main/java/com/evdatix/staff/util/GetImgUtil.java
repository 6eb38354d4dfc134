package com.evdatix.staff.util;

import android.content.Context;

import com.evdatix.staff.App;

/**
 * The id of a bundled image by its name (e.g. "poster01"), 0 when the app has none by that name.
 */
public class GetImgUtil {
    public static int getImg(String name) {
        if (name == null || !name.matches("[a-z][a-z0-9_]*")) {
            return 0;
        }
        Context context = App.getContext();
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
