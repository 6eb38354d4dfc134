package com.evdatix.staff.util;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.zsxf.framework.ui.LoginBaseActivity;

/**
 * Opens the login screen. The token comes back under "resultKey" in onActivityResult with the
 * request code (1638 unless one is given), in the fragment when one is given, else in the activity.
 */
public class LoginUtil {
    public static final int LOGIN_REQUEST_CODE = 1638;

    public static void toLogin(Activity activity, Fragment fragment) {
        toLogin(activity, fragment, LOGIN_REQUEST_CODE);
    }

    public static void toLogin(Activity activity, Fragment fragment, int requestCode) {
        Intent intent = new Intent(activity, LoginBaseActivity.class);
        intent.putExtra("myAppId", "staff");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("resultKey", "resultKey");
        intent.putExtra("appVersion", "1.0.5");
        intent.putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "huawei"));
        intent.putExtra("platform", "android");
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
