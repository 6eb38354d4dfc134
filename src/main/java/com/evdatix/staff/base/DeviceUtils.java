/*
 * Sends one device record through RequestAddDevice. The record holds the app id, a device number,
 * the stored channel, and Build.BRAND and Build.MODEL. The reply and any error are only logged, so
 * a failed report is not retried and the caller is never told.
 */
package com.evdatix.staff.base;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.req.ReqDevice;
import com.zsxf.framework.request.RequestAddDevice;

import okhttp3.Call;

/**
 * Reports this device to the server: the OAID when one is stored ("app_coid"), else the device
 * UUID, as the config requests do.
 */
public class DeviceUtils {
    private static final String TAG = "DeviceUtils";

    public static void addDevice(Activity activity) {
        String deviceNo = SPUtils.getInstance().getString("app_coid");
        if (StringUtils.isEmpty(deviceNo)) {
            // When "app_coid" is null or empty, DeviceUuidFactory supplies the number. It makes
            // and saves a UUID on first use, so later reports from this install send the same
            // value.
            deviceNo = String.valueOf(DeviceUuidFactory.getInstance(activity).getDeviceUuid());
        }
        ReqDevice reqDevice = new ReqDevice();
        reqDevice.setAppId("staff");
        reqDevice.setDeviceNo(deviceNo);
        // Falls back to the same default literal that LoginUtil uses when no channel number has
        // been stored.
        reqDevice.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
        reqDevice.setBrand(Build.BRAND);
        reqDevice.setModel(Build.MODEL);
        RequestAddDevice.getData(reqDevice, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "addDevice error: " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "addDevice: " + response);
            }
        });
    }
}
