/*
 * Reads UMENG_CHANNEL from the app's manifest meta-data. A missing bundle, a missing key or a
 * failed package lookup each give null, so callers have to handle null.
 */
package com.evdatix.staff.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The channel that the manifest's UMENG_CHANNEL meta-data names; null when there is none.
 */
public class UmUtils {
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
