// Stand-in for AgentWeb: builds a JavaScript-enabled WebView (with a thin progress bar) in the given parent and loads an url.
package com.just.agentweb.core;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {
    public enum SecurityType { DEFAULT_CHECK }

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public WebView getWebView() {
        return webView;
    }

    /** Goes one page back when the history allows it; false when there is nothing to go back to. */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private WebViewClient webViewClient;
        private WebView webView;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        public Builder useDefaultIndicator() {
            indicator = true;
            return this;
        }

        public Builder setWebViewClient(WebViewClient client) {
            webViewClient = client;
            return this;
        }

        /** Only the default check exists; nothing beyond the WebView's own checks is added. */
        public Builder setSecurityType(SecurityType type) {
            return this;
        }

        public Builder createAgentWeb() {
            FrameLayout frame = new FrameLayout(activity);
            webView = new WebView(activity);
            // Only JavaScript is switched on here, whereas AgentWeb's default settings also enable
            // DOM storage, caching and more.
            webView.getSettings().setJavaScriptEnabled(true);
            if (webViewClient != null) {
                webView.setWebViewClient(webViewClient);
            }
            frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
            if (indicator) {
                ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
                frame.addView(bar, new FrameLayout.LayoutParams(-1, (int) (3 * activity.getResources().getDisplayMetrics().density), Gravity.TOP));
                webView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                        bar.setProgress(progress);
                        bar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
                    }
                });
            }
            parent.addView(frame, layoutParams);
            return this;
        }

        /**
         * Does nothing in this stub, whereas in AgentWeb this step applies the settings and
         * returns the object whose go loads the url.
         */
        public Builder ready() {
            return this;
        }

        public AgentWeb go(String url) {
            webView.loadUrl(url);
            return new AgentWeb(webView);
        }
    }
}
