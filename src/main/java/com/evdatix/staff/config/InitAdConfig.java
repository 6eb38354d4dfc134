/*
 * Reads feature switches from SPUtils preferences, where the string "0" means a feature is on. The
 * ad, pay and game switches default to "-1", so they count as off until a value is stored. The
 * recommend switch defaults to "0", so it counts as on when missing.
 */
package com.evdatix.staff.config;

import com.blankj.utilcode.util.SPUtils;

/**
 * 初始化广告信息
 */
public class InitAdConfig {

    public static String getAppAdSwitch() {
        return SPUtils.getInstance().getString("app.ad.switch", "-1");
    }

    public static boolean isOpenFlag(){
        if ("0".equals(SPUtils.getInstance().getString("app.ad.switch", "-1")))
            return true;
        else
            return false;
    }

    public static String getAppPaySwitch() {
        return SPUtils.getInstance().getString("app.pay.switch", "-1");
    }

    public static boolean isOpenPayFlag(){
        if ("0".equals(SPUtils.getInstance().getString("app.pay.switch", "-1")))
            return true;
        else
            return false;
    }

    public static boolean isOpenGameFlag(){
        if ("0".equals(SPUtils.getInstance().getString("app.game.switch", "-1")))
            return true;
        else
            return false;
    }

    public static boolean isOpenRecommendFlag(){
        // Unlike the other switches, the default here is "0", so a missing value enables the
        // feature.
        if ("0".equals(SPUtils.getInstance().getString("app.recommend.switch", "0")))
            return true;
        else
            return false;
    }
}
