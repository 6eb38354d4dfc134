/*
 * Initialises Umeng analytics for a phone device, using the channel name from UmUtils and falling
 * back to channelNo when that name is empty. The chosen channel is saved under "app_channel_no"
 * before SDK initialisation, and automatic page collection is enabled. The OAID is requested
 * asynchronously and saved under "app_coid" when it arrives. Any exception during setup is logged
 * and swallowed, so later steps in the try block are skipped.
 */
package com.evdatix.staff.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.evdatix.staff.base.UmUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

/**
 * 友盟配置信息类
 */
public class InitUmConfig {
    public static String appKey = "YOUR_UMENG_APP_KEY";
    public static String channelNo = "Umeng";

    public static void init(Context appContext) {
        String value = channelNo;
        try {
            String channelName = UmUtils.getChannelName(appContext);
            if (!TextUtils.isEmpty(channelName)) {
                value = channelName;
            }
            // The channel is stored even if the SDK calls below throw afterward.
            SPUtils.getInstance().put("app_channel_no", value);
            UMConfigure.init(appContext, appKey, value, UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
            UMConfigure.getOaid(appContext, new OnGetOaidListener() {
                @Override
                public void onGetOaid(String deviceValue) {
                    Log.d("InitUmConfig", "deviceValue = " + deviceValue);
                    // A null or empty device value is stored as "", so readers of "app_coid" never
                    // see a missing key once this callback runs.
                    if (StringUtils.isEmpty(deviceValue)) {
                        SPUtils.getInstance().put("app_coid", "");
                    }
                    else {
                        SPUtils.getInstance().put("app_coid", deviceValue);
                    }
                }
            });
        }
        catch (Exception ex){
            Log.e("友盟初始化异常", ex.getMessage());
            ex.printStackTrace();
        }
    }
}
