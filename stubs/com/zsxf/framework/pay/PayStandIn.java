// Stand-in for the billing services behind the zsxf app framework: every payment answers unpaid, unless a test
// calls setPaidForTest(true); that holds for the current Application only (Robolectric makes one per test).
package com.zsxf.framework.pay;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

public class PayStandIn {
    private static Application paidFor;

    public static void setPaidForTest(boolean paid) {
        paidFor = paid ? Utils.getApp() : null;
    }

    public static boolean isPaid() {
        return paidFor != null && paidFor == Utils.getApp();
    }
}
