// Stand-in for the Alibaba Baichuan SDK (no registry serves it; no trade or Taobao sign-in can be had here).
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;

import java.util.Map;

public class AlibcTrade {
    /** Opens the url in a viewer of the system, with the show params' back url as the extra "back_url". */
    public static void openByUrl(Activity activity, String identity, String url, WebView webView,
                                 WebViewClient webViewClient, WebChromeClient webChromeClient,
                                 AlibcShowParams showParams, AlibcTaokeParams taokeParams,
                                 Map<String, String> trackParams, AlibcTradeCallback callback) {
        if (!AlibcTradeSDK.ready) {
            callback.onFailure(503, "sdk is not initialised");
        } else if (TextUtils.isEmpty(url)) {
            callback.onFailure(400, "url is empty");
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    .putExtra("back_url", showParams.getBackUrl()));
            callback.onTradeSuccess(new AlibcTradeResult());
        }
    }
}
