// Stand-in for the Alibaba Baichuan SDK (no registry serves it; no trade or Taobao sign-in can be had here).
// Sign-in takes the account named by the system property alibc.account, as "openId,nick".
package com.alibaba.baichuan.trade.biz.login;

import com.ali.auth.third.core.model.Session;

public class AlibcLogin {
    private static final AlibcLogin instance = new AlibcLogin();

    private Session session;

    public static AlibcLogin getInstance() {
        return instance;
    }

    public boolean isLogin() {
        return session != null;
    }

    public Session getSession() {
        return session;
    }

    public void showLogin(AlibcLoginCallback callback) {
        String account = System.getProperty("alibc.account");
        if (account == null || !account.contains(",")) {
            callback.onFailure(401, "no account: set alibc.account=openId,nick");
            return;
        }
        session = new Session();
        session.openId = account.substring(0, account.indexOf(','));
        session.nick = account.substring(account.indexOf(',') + 1);
        callback.onSuccess(200, session.openId, session.nick);
    }

    public void logout(AlibcLoginCallback callback) {
        if (session == null) {
            callback.onFailure(401, "not signed in");
            return;
        }
        Session old = session;
        session = null;
        callback.onSuccess(200, old.openId, old.nick);
    }
}
