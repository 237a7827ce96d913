// Stand-in for the Alibaba Baichuan SDK (no registry serves it; no trade or Taobao sign-in can be had here).
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private String backUrl;

    public String getBackUrl() {
        return backUrl;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }
}
