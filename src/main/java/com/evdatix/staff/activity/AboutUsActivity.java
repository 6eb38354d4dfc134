/*
 * Shows an about screen with a fixed version label and two contact fields. Each field first gets
 * default text, then one remote config request per field asks for a value by key and overwrites
 * the text when a successful reply carries at least one entry. The back button closes the screen.
 */
package com.evdatix.staff.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.evdatix.staff.R;
import com.evdatix.staff.base.system.StatusBarUtil;
import com.evdatix.staff.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import okhttp3.Call;

public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {
    private  ImageView ivBack;
    private TextView about_contact_email,about_contact_qq;//邮箱，qq群
    private TextView about_app_version;//版本
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        ivBack =  findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar),this);
        about_contact_email=findViewById(R.id.about_contact_email);
        about_contact_email.setOnClickListener(this);
        about_contact_qq=findViewById(R.id.about_contact_qq);

        about_app_version=findViewById(R.id.about_app_version);
        // The same literal is sent as the app code in each config request, so the two should
        // change together.
        about_app_version.setText("1.0.5");
        initData();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){//返回

            supportFinishAfterTransition();
        }
    }
    //初始化数据
    private void initData() {
        // These defaults remain visible whenever a request fails, returns no entries or never
        // completes.
        about_contact_email.setText("contact@mail.example");
        about_contact_qq.setText("QQ123456789");
        //邮箱
        getContactInfo("app.contact.url",about_contact_email);
        //qq号
        getContactInfo("app.contact.qq.url",about_contact_qq);


    }

    /**
     * 获取联系方式
     */
    private void getContactInfo(String configKey, TextView tv) {
        // A null view means there is nowhere to show the result, so no request is sent.
        if (tv==null){
            return;
        }
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("staff");
            // The channel comes from shared preferences under "app_channel_no" and falls back to
            // "huawei" when the key is unset.
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqConfig.setAppCode("1.0.5");
            reqConfig.setKeyword(configKey);
            RequestConfig.getData(reqConfig,new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(String response, int id) {
                    // The reply is unwrapped first, and both the success check and the Gson parse
                    // use the unwrapped string.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)){
                        ConfigBean configBean = new Gson().fromJson(realResponse, ConfigBean.class);
                        // Only the first config entry is used, for example data holding two
                        // entries shows the first entry's value.
                        if (configBean!=null && configBean.getData()!=null && configBean.getData().size()>0){
                            tv.setText(configBean.getData().get(0).getConfigValue());
                        }
                    }
                }
            });
        }catch (Exception e){

        }
    }
}
