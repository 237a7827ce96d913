// Stand-in for the Alibaba Baichuan SDK (no registry serves it; no trade or Taobao sign-in can be had here).
package com.alibaba.baichuan.android.trade;

import android.app.Application;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {
    public enum InitStrategy { BEFORE_CALL_API }

    /** Set by init and cleared by destory; AlibcTrade opens nothing while it is false. */
    static boolean ready;

    public static void init(Application application, AlibcTradeInitCallback callback, InitStrategy strategy) {
        if (application == null) {
            callback.onFailure(500, "application is null");
            return;
        }
        // A failed init (network, app key) is set here by its message.
        String error = System.getProperty("alibc.initError");
        if (error != null) {
            callback.onFailure(502, error);
            return;
        }
        ready = true;
        callback.onSuccess();
    }

    public static void destory() {
        ready = false;
    }
}
