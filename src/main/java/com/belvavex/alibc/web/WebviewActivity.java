package com.belvavex.alibc.web;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the OAuth page given in the "url" extra. When the page goes to the redirect_uri named in
 * that url's query, it reports the code and state, or the error, to callback and closes.
 */
public class WebviewActivity extends Activity {
    /**
     * Set by openAuthUrl before the activity starts.
     */
    public static CallbackInter callback;

    public interface CallbackInter {
        void success(String code, String state);

        void fail(String msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        String redirectUri = Uri.parse(url).getQueryParameter("redirect_uri");

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String target) {
                if (redirectUri == null || !target.startsWith(redirectUri)) {
                    return false;
                }
                Uri uri = Uri.parse(target);
                String code = uri.getQueryParameter("code");
                if (code != null) {
                    callback.success(code, uri.getQueryParameter("state"));
                } else {
                    String description = uri.getQueryParameter("error_description");
                    callback.fail(description != null ? description : uri.getQueryParameter("error"));
                }
                finish();
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(url);
    }
}
