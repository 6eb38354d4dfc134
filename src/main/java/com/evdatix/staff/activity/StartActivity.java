/*
 * Splash screen that holds all startup work behind a consent dialog: only the dialog's success
 * callback runs initData, which sets up the SDK and UI and fires several remote config requests,
 * while refusal exits the app. Each request builds a ReqConfig with the same app id and app code,
 * reads the first entry of the ConfigBean reply and stores its value in SPUtils under the
 * requested key, so later screens read these values from preferences rather than from this
 * activity. Only the ad-switch request drives navigation: it either hands the splash container to
 * PlatFormAdUtil or opens MainActivity after a delay. Every failure path on that request also ends
 * in MainActivity.
 */
package com.evdatix.staff.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.splashad.api.ATSplashAd;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.evdatix.staff.App;
import com.evdatix.staff.R;
import com.evdatix.staff.base.DeviceUuidFactory;
import com.evdatix.staff.base.system.StatusBarUtil;
import com.evdatix.staff.bean.ResponseUtils;
import com.evdatix.staff.config.InitUmConfig;
import com.evdatix.staff.util.EmptyUtils;
import com.evdatix.staff.util.PlatFormAdUtil;
import com.evdatix.staff.view.YsDialog;
import com.xuexiang.xui.XUI;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import okhttp3.Call;

/**启动页
 * */
public class StartActivity extends AppCompatActivity {

    private final static String TAG = "StartActivity";
    private ATSplashAd splashAd;
    /**
     * Container handed to PlatFormAdUtil.getStartAd when the ad switch is "0".
     */
    private FrameLayout splash_container;
    /**
     * Both context and activity hold this instance; context feeds DeviceUuidFactory and activity
     * feeds the ad call.
     */
    private Context context;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        StatusBarUtil.transparencyBar(this);
        splash_container = findViewById(R.id.start_splash_container);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        context = this;
        activity = this;
        //协议内容
        YsDialog.showYsDialog(this, new YsDialog.YsDialogListener() {
            @Override
            public void success() {
                initData();
            }
            @Override
            public void error() {
                App.exitAPP();
            }
        });
    }

    //初始化数据
    private void initData() {
        InitUmConfig.init(this);
        XUI.initTheme(this); //初始化UI框架
        App.initConfig();
        // setConfig and the later getConfig both write app.qq.group.switch, so whichever callback
        // stores last decides the saved value. Only getConfig falls back to a fixed string on an
        // empty reply.
        setConfig("app.qq.group.switch");
        // Starts the request whose reply chooses between the splash ad and MainActivity; the
        // getConfig calls below run independently and never navigate.
        checkSplashAd();
        getConfig("app.qq.group.switch");//Q群
        getConfig("app.frequently.switch");//常见问题
        getConfig("app.wx.group.switch");//wx群
        getConfig("app.pay.preferential");//支付优惠
        getConfig("app.filing.switch");//备案
        getConfig("app.vip.service.protocol");//激活服务协议
        getConfig("app.renewal.agreement");//续费服务协议
    }
    /**
     * 启动页广告
     */
    private void checkSplashAd() {
        //开屏广告配置开关
        getConfigData("app.ad.switch");
    }

    private void goToMainActivity() {
        // The 1500 ms delay keeps the splash visible for a moment before MainActivity opens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toMainActivity();
            }
        }, 1500);

    }

    /**
     * Unlike getConfig, this also sends the user token and a device number, and writes a value
     * only when the reply holds at least one entry, so an empty reply leaves the previous
     * preference untouched. Errors are only logged and never navigate.
     */
    public void setConfig(String configkey) {
        try {
            String uuid = String.valueOf(DeviceUuidFactory.getInstance(context).getDeviceUuid());
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("staff");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqConfig.setAppCode("1.0.5");
            reqConfig.setKeyword(configkey);
            reqConfig.setToken(ResponseUtils.getUserToken());
            // The device number is the stored app_coid, or the device UUID when that is empty or
            // missing.
            String coid = SPUtils.getInstance().getString("app_coid");
            if (StringUtils.isEmpty(coid)) {
                coid = uuid;
            }
            reqConfig.setDeviceNo(coid);
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e(TAG, "ERROR:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(resp)) {
                        Log.d(TAG, resp);
                        Gson mGson = new Gson();
                        ConfigBean bean = mGson.fromJson(resp, ConfigBean.class);
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                            String value = bean.getData().get(0).getConfigValue();
                            SPUtils.getInstance().put(configkey, value);
                            Log.e(TAG, "onResponse: " + value);
                        }

                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "setConfig: " + e);
        }

    }
    /**
     * finish removes the splash from the back stack, so back from MainActivity does not return
     * here.
     */
    private void  toMainActivity(){
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes BACK and HOME, so these keys cannot dismiss the splash while the
        // dialog or ad flow is pending; other keys get default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Fetches the ad switch entry and stores three preferences from it: app.ad.switch, app.ad.type
     * and app.pay.switch.
     */
    private void getConfigData(String configkey) {
        try {
            String uuid = String.valueOf(DeviceUuidFactory.getInstance(context).getDeviceUuid());
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("staff");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqConfig.setAppCode("1.0.5");
            reqConfig.setKeyword(configkey);
            String coid = SPUtils.getInstance().getString("app_coid");
            if (StringUtils.isEmpty(coid)) {
                coid = uuid;
            }
            reqConfig.setDeviceNo(coid);
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e(TAG, "ERROR:" + e.getMessage());
                    goToMainActivity();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d(TAG, response);
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(resp)) {
                        Gson mGson = new Gson();
                        ConfigBean bean = mGson.fromJson(resp, ConfigBean.class);
                        // Defaults used when the reply has no entry are status "-1", pay "-1" and
                        // adType "csjad"; adType also stays "csjad" when the entry's ad type is
                        // empty. For example, an empty data list stores "-1" as the switch and
                        // leads to MainActivity after the delay.
                        String status = "-1";
                        String pay = "-1";
                        String adType ="csjad";
                        if (bean != null && bean.getData()!=null && bean.getData().size()> 0){
                            status  = bean.getData().get(0).getConfigValue();
                            String type = bean.getData().get(0).getAdType();
                            pay = bean.getData().get(0).getPayType();
                            if (!EmptyUtils.isEmpty(type)) {
                                adType = type;
                            }
                        }
                       // The three values are stored even when they are the defaults, overwriting
                       // any earlier values.
                       SPUtils.getInstance().put("app.ad.switch",status);
                        SPUtils.getInstance().put("app.ad.type",adType);
                        SPUtils.getInstance().put("app.pay.switch",pay);
                        Log.d(TAG, "getAppAdSwitch resutl= " + status );
                        // Only the exact string "0" shows the splash ad, and that branch schedules
                        // no navigation itself. Any other value, including null from the entry,
                        // goes to MainActivity.
                        if ("0".equals(status)) {
                            PlatFormAdUtil.getStartAd(activity, splash_container);
                        } else {
                            goToMainActivity();
                        }
                    } else {
                        // A reply that ResponseUtils does not report as a success is treated like
                        // a switched-off ad.
                        goToMainActivity();
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building or sending the request still leaves the splash through the
            // same delayed path.
            goToMainActivity();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the ad, download and source-status listeners, so the ad object keeps no callbacks
        // into this destroyed activity.
        if (splashAd != null) {
            splashAd.setAdListener(null);
            splashAd.setAdDownloadListener(null);
            splashAd.setAdSourceStatusListener(null);
        }

    }
    /**
     * Sends neither a token nor a device number. On a successful reply it always writes the key,
     * using a fixed string when there is no entry. Network errors and exceptions are dropped
     * silently.
     */
    private void getConfig(String configkey) {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("staff");
            reqConfig.setKeyword(configkey);
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqConfig.setAppCode("1.0.5");
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(resp)) {
                        Gson mGson = new Gson();
                        ConfigBean bean = mGson.fromJson(resp, ConfigBean.class);
                        String value="jIpJeOd8X160KXJZaLxDjBGn509gEuAK";
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0){
                            value  = bean.getData().get(0).getConfigValue();
                        }

                        SPUtils.getInstance().put(configkey, value);
                        // For app.frequently.switch, the entry's remark is also saved under
                        // "frequently", but only when an entry exists.
                        if (StringUtils.equals(configkey, "app.frequently.switch")){
                            if(bean != null && bean.getData() != null && bean.getData().size()>0){
                                SPUtils.getInstance().put("frequently", bean.getData().get(0).getRemark());
                                Log.d("getConfig", "onResponse: configkey："+configkey+"   bean.getData().get(0).getRemark()"+bean.getData().get(0).getRemark());
                            }

                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }
}
