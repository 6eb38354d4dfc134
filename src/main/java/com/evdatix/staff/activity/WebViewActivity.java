/*
 * Shows a web page in an AgentWeb view hosted in the layout container, with a title taken from the
 * intent. The page address comes directly from the url extra or, when that is empty, from a remote
 * config entry looked up by the configKey extra. In that case the first entry's value is loaded
 * once the reply arrives. Back from the toolbar button and the system back both step back through
 * web history first, and close the screen only when there is no history left.
 */
package com.evdatix.staff.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.just.agentweb.core.AgentWeb;
import com.evdatix.staff.R;
import com.evdatix.staff.base.system.StatusBarUtil;
import com.evdatix.staff.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import java.util.ArrayList;

import okhttp3.Call;

/**公共webview
 * */
public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Stays null until a url is loaded; both back handlers test for this and close the screen
     * directly.
     */
    private AgentWeb agentWeb;
    private ImageView ivBack;
    private LinearLayout layout;
    private ArrayList<String> listimg;
    private TextView titleView;
    private String from;
    private final String TAG = "WebViewActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        listimg = new ArrayList<>();
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        layout = findViewById(R.id.layout);
        titleView = findViewById(R.id.web_view_title);
        from = getIntent().getStringExtra("from");
        try {
            String title = getIntent().getStringExtra("title");
            String url = getIntent().getStringExtra("url");
            // A missing title keeps whatever text the layout gives the title view.
            if(!TextUtils.isEmpty(title)){
                titleView.setText(title);
            }
            // A non-empty url wins, and configKey is read only otherwise.
            if(EmptyUtils.isNotEmpty(url)){
                setData(url);
            } else {
                String key = getIntent().getStringExtra("configKey");
                getWebViewUrl(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call builds a new AgentWeb inside layout. Both sizes are MATCH_PARENT, so the page fills
     * the container.
     */
    private void setData(String url) {
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(layout, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebViewClient(mWebViewClient)
                .setSecurityType(AgentWeb.SecurityType.DEFAULT_CHECK)
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if(agentWeb!=null){
                    // back() returning false means there was no page to return to, and only then
                    // does the screen close.
                    if(!agentWeb.back()){
                        supportFinishAfterTransition();
                    }
                } else {
                    supportFinishAfterTransition();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onBackPressed() {
            // Follows the same rule as the toolbar button. super.onBackPressed is not called, so
            // closing always goes through supportFinishAfterTransition.
            if(agentWeb!=null){
                if(!agentWeb.back()){
                    supportFinishAfterTransition();
                }
            } else {
                supportFinishAfterTransition();
            }
    }
    /**
     * Looks up the page address by key without checking ResponseUtils success. When the reply has
     * no entry, nothing is loaded and the container stays empty. Request errors are only logged.
     */
    private void  getWebViewUrl(String configkey){
        try{
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("staff");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqConfig.setAppCode("1.0.5");
            reqConfig.setKeyword(configkey);
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "error:"+ e.getMessage() );
                }
                @Override
                public void onResponse(String response, int id) {
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "resp:"+ resp);
                    Gson mGson = new Gson();
                    ConfigBean bean = mGson.fromJson(resp, ConfigBean.class);
                    if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                        String webUrl = bean.getData().get(0).getConfigValue();
                        // setData runs from the response callback, so the web view is created only
                        // after the reply arrives.
                        setData(webUrl);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Navigation and page start and finish keep the default WebViewClient behaviour; only
     * certificate errors are handled differently.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Refuse pages whose certificate fails validation
            handler.cancel();
        }
    };


}
