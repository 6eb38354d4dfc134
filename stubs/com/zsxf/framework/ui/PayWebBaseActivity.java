// Stand-in for the zsxf app framework's H5 pay page: a title and a WebView with the "url" extra. Leaving it
// answers unpaid (RESULT_CANCELED, no data), unless a test made PayStandIn pay: then the "outTradeNo" order is
// paid on the stand-in server and the result is RESULT_OK with the extra named by "resultKey".
package com.zsxf.framework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zsxf.framework.pay.PayStandIn;
import com.zsxf.framework.server.StubServer;

public class PayWebBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        title.setTextSize(18);
        title.setPadding(32, 32, 32, 32);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        layout.addView(title);
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        String outTradeNo = getIntent().getStringExtra("outTradeNo");
        if (PayStandIn.isPaid() && StubServer.pay(outTradeNo)) {
            String key = getIntent().getStringExtra("resultKey");
            setResult(RESULT_OK, new Intent().putExtra(key == null ? "resultKey" : key, outTradeNo));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
