/*
 * Help-and-feedback screen that either loads a URL from the intent into a WebView inside a
 * pull-to-refresh container or shows a static text view. onCreate sets the bars and binds the
 * annotated fields through FrequentlyActivity_ViewBinding. It then lets initView configure the
 * refresh layout and find the title, and only after that reads the extras "frequentlyBoole", "url"
 * and "title". If "frequentlyBoole" is true, setData configures the WebView and loads the URL;
 * otherwise the container is hidden and the text shown.
 */
package com.evdatix.staff.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.evdatix.staff.R;
import com.evdatix.staff.base.system.StatusBarUtil;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

/**
 * 帮助与反馈
 */
public class FrequentlyActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.web_common_view)
    WebView webPrivacy;
    /**
     * Not annotated, so initView looks it up itself after binding.
     */
    private TextView title;

    /**
     * Read from the intent extra of the same name, and false when it is absent. It chooses between
     * the web view and the text view.
     */
    private boolean frequentlyBoole = false;
    private String frequently = "";


    @BindView(R.id.imageBack)
    ImageView imageBack;

    @BindView(R.id.topBar)
    View topBar;
    @BindView(R.id.smoothRefreshLayout_test_scale_effect)
    SmoothRefreshLayout refreshLayout;

    @BindView(R.id.txtFrequently)
    TextView txtFrequently;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.transparent)
                .autoDarkModeEnable(true)
                .init();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_frequently);
        // Must come before StatusBarUtil.setMyBarHeight and initView, which use the bound topBar
        // and refreshLayout.
        ButterKnife.bind(this);
        StatusBarUtil.setMyBarHeight(topBar, this);
        initView();
        frequentlyBoole = getIntent().getBooleanExtra("frequentlyBoole", false);
        String  url = getIntent().getStringExtra("url");
        // The title is only replaced when the extra is non-empty; otherwise the layout's own text
        // stays.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("title"))) {
            title.setText(getIntent().getStringExtra("title"));
        }
        Log.d("frequently2", "frequently2: " + frequentlyBoole);
        if (frequentlyBoole) {
            refreshLayout.setVisibility(View.VISIBLE);
            txtFrequently.setVisibility(View.GONE);
           setData(url);
        } else {
            refreshLayout.setVisibility(View.GONE);
            txtFrequently.setVisibility(View.VISIBLE);

        }
    }

    private void initView() {

        refreshLayout.setDisableLoadMore(false);
        refreshLayout.setMode(1);
        refreshLayout.setDurationToClose(550);
        // Spring-back curve with an overshoot. With s = input - 1 it returns s²(2.7s + 1.7) + 1,
        // so input 0 gives 1·(-1) + 1 = 0 and input 1 gives 1. Input 0.5 gives 0.25·0.35 + 1 =
        // 1.0875, briefly past the end value.
        Interpolator springInterpolator = input -> {
            input -= 1;
            return (float) (input * input * ((1.7 + 1) * input + 1.7) + 1);
        };
        refreshLayout.setSpringBackInterpolator(springInterpolator);

        title = findViewById(R.id.title);
    }

    private void setData(String url) {
        Log.d("setData", "setData: URl"+ url);
        // The client and settings are set before loadUrl, so they already apply to the first page.
        webPrivacy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows is loaded into this same WebView, once.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            // 页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel() stops the load of any page whose certificate fails, instead of
                // proceeding.
                handler.cancel();
            }
        });
        WebSettings webSettings = webPrivacy.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Wide viewport with overview mode lays the page out at screen width. Zoom works by
        // gesture with the on-screen buttons hidden.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // The application cache is stored under this app's cache directory.
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
        webSettings.setBlockNetworkLoads(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webPrivacy.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @OnClick({R.id.imageBack})
    public void onClick(View v) {
        // Only the back image is wired to this method, through the binding class.
        if (v.getId() == R.id.imageBack) {
            supportFinishAfterTransition();
        }
    }
}
