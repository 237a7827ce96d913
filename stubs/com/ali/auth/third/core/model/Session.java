// Stand-in for the Alibaba Baichuan SDK (no registry serves it; no trade or Taobao sign-in can be had here).
package com.ali.auth.third.core.model;

/** The signed-in account. */
public class Session {
    public String openId;
    public String nick;
}
