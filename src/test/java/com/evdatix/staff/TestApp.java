package com.evdatix.staff;

import com.blankj.utilcode.util.SPUtils;

/**
 * Robolectric runs each test with this application (Test + the manifest's App). utilcodex keeps its
 * SPUtils instance in a static, so the preferences of the test before would show through: clear them.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        super.onCreate();
        SPUtils.getInstance().clear();
    }
}
