// Stand-in for the Alibaba Baichuan SDK (no registry serves it; no trade or Taobao sign-in can be had here).
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
