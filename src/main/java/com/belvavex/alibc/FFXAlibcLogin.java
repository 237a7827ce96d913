/*
 * Exposes Alibaba Baichuan trade SDK features to uni-app JavaScript: SDK setup, login state,
 * logout, opening trade pages by URL, and launching WebviewActivity for an authorization page.
 * Every method answers through the UniJSCallback it receives, with a JSON object whose "code" is 1
 * on success and 0, 888 or an SDK code otherwise. initSdk depends on the static application field
 * that AlibcInit fills at startup, and records success in the static isInit flag, which destroy
 * clears after shutting the SDK down. openAuthUrl shares state with WebviewActivity through that
 * class's static callback field.
 */
package com.belvavex.alibc;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.baichuan.trade.biz.core.taoke.AlibcTaokeParams;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.alibaba.fastjson.JSONObject;
import com.belvavex.alibc.web.WebviewActivity;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

public class FFXAlibcLogin extends UniDestroyableModule {
    /**
     * Filled by AlibcInit before any JS call can arrive; while it is null initSdk answers with
     * code 888 and never calls the SDK.
     */
    static public Application application;
    /**
     * Turns true only inside the init success callback and back to false in destroy; initSdk
     * checks it to refuse a second initialization.
     */
    static public boolean isInit = false;

    /**
     * Three outcomes: already initialized (code 1, nothing done), no Application (code 888), or an
     * SDK init whose result comes later through mCallback.
     */
    @UniJSMethod(uiThread = true)
    public void initSdk(UniJSCallback callback){
        // A repeat call still reports code 1, so JS code that only tests for 1 sees it as success.
        if(FFXAlibcLogin.isInit){
            Log.e("initSdk","FFXAlibcLogin repeat init");

            JSONObject data = new JSONObject();
            data.put("code", 1);
            data.put("message", "重复初始化，已取消本次初始化");
            callback.invoke(data);
        }else if (FFXAlibcLogin.application == null){
            Log.e("initSdk","FFXAlibcLogin application是null");

            JSONObject data = new JSONObject();
            data.put("code", 888);
            data.put("message", "百川初始化失败:application是null");
            callback.invoke(data);
        }else{
            AlibcTradeInitCallback mCallback = new AlibcTradeInitCallback() {
                @Override
                public void onSuccess() {
                    FFXAlibcLogin.isInit = true;
                    JSONObject data = new JSONObject();
                    data.put("code", 1);
                    data.put("message", "百川初始化成功");
                    callback.invoke(data);
                }

                @Override
                public void onFailure(int code, String msg) {
                    Log.e("initSdk","AlibcLogin初始化失败" + msg);
                    JSONObject data = new JSONObject();
                    data.put("code", 0);
                    data.put("message", "百川初始化失败:" + msg + " code:" + code);
                    callback.invoke(data);
                }
            };
            // Init runs asynchronously, so initSdk returns before the callback fires and isInit
            // stays false until onSuccess runs.
            AlibcTradeSDK.init(FFXAlibcLogin.application, mCallback, AlibcTradeSDK.InitStrategy.BEFORE_CALL_API);
        }
    }

    /**
     * An existing session is answered at once from getSession; otherwise the SDK login UI is shown
     * and the answer comes from its callback. Both success paths nest openID and userNick under
     * "data", but only the fresh-login path adds a message.
     */
    @UniJSMethod(uiThread = true)
    public void login(UniJSCallback callback) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();

        //是否登陆
        if (alibcLogin.isLogin()) {
            // 已登录，返回会话信息
            Session session = alibcLogin.getSession();

            JSONObject data = new JSONObject();
            data.put("code", 1);

            JSONObject sessionData = new JSONObject();
            sessionData.put("openID", session.openId);
            sessionData.put("userNick", session.nick);
            data.put("data", sessionData);
            callback.invoke(data);
        } else {
            //if not，login
            alibcLogin.showLogin(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int code, String openId, String nick) {
                    JSONObject data = new JSONObject();
                    data.put("code", 1);
                    data.put("message", "登录成功");

                    JSONObject sessionData = new JSONObject();
                    sessionData.put("openID", openId);
                    sessionData.put("userNick", nick);
                    data.put("data", sessionData);
                    callback.invoke(data);
                }

                @Override
                public void onFailure(int code, String msg) {
                    JSONObject data = new JSONObject();
                    data.put("code", 0);
                    // Message and code are joined with no separator, e.g. msg "cancel" with code
                    // 10 gives "cancelcode:10".
                    data.put("message", msg + "code:" + code);
                    callback.invoke(data);
                }
            });

        }
    }

    /**
     * Code is 1 in both branches; the login state is carried only by the boolean in "data".
     */
    @UniJSMethod(uiThread = true)
    public void isLogin(UniJSCallback callback) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();

        JSONObject data = new JSONObject();
        if (alibcLogin.isLogin()) {
            data.put("code", 1);
            data.put("data", true);
        } else {
            data.put("code", 1);
            data.put("data", false);
        }
        callback.invoke(data);
    }

    /**
     * The SDK's own code is passed through unchanged instead of being mapped to 1 or 0, and openID
     * and userNick sit at the top level rather than under "data" as in login.
     */
    @UniJSMethod(uiThread = true)
    public void logout(UniJSCallback callback) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();

        alibcLogin.logout(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code, String openId, String nick) {
                JSONObject data = new JSONObject();
                data.put("code", code);
                data.put("openID", openId);
                data.put("userNick", nick);
                callback.invoke(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                JSONObject data = new JSONObject();
                data.put("code", code);
                data.put("message", msg);
                callback.invoke(data);
            }
        });
    }


    /**
     * Needs the module's context to be an Activity because the SDK opens its page from one; any
     * other context gets code 0 at once.
     */
    @UniJSMethod(uiThread = true)
    public void openByUrl(JSONObject jsonObject, UniJSCallback callback) {
        String url = jsonObject.getString("url");
        if (mWXSDKInstance.getContext() instanceof Activity){

            AlibcShowParams showParams = new AlibcShowParams();
            String back_url = jsonObject.getString("back_url");
            if (back_url==null||back_url.equals("")){
                back_url = "alisdk://";
            }
            showParams.setBackUrl(back_url);

            // Taoke params are all empty strings. Success always reports code 1 with "ok" whatever
            // tradeResult holds; failure forwards the SDK's code and message.
            AlibcTrade.openByUrl((Activity)mWXSDKInstance.getContext(), "淘宝客基础页面包", url, null, new WebViewClient(),
                    new WebChromeClient(), showParams, new AlibcTaokeParams("", "", ""), null, new AlibcTradeCallback() {
                        @Override
                        public void onTradeSuccess(AlibcTradeResult tradeResult) {
                            JSONObject data = new JSONObject();
                            data.put("code", 1);
                            data.put("message", "ok");
                            callback.invoke(data);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            JSONObject data = new JSONObject();
                            data.put("code", code);
                            data.put("message", msg);
                            callback.invoke(data);
                        }
                    });
        }else {
            JSONObject data = new JSONObject();
            data.put("code", 0);
            data.put("message", "打开失败");
            callback.invoke(data);
        }
    }

    /**
     * Installs the JS callback in WebviewActivity before starting it, so the activity can later
     * report the returned code and state or a failure message.
     */
    @UniJSMethod(uiThread = true)
    public void openAuthUrl(JSONObject jsonObject, UniJSCallback callback) {
        // Static field: a later openAuthUrl call replaces this callback, and only the most
        // recently installed one can be invoked by the activity.
        WebviewActivity.callback = new WebviewActivity.CallbackInter(){

            public void success(String code, String state){
                JSONObject data = new JSONObject();
                data.put("code", 1);
                data.put("message", "success");

                JSONObject dataDetail = new JSONObject();
                dataDetail.put("code",code);
                dataDetail.put("state",state);
                data.put("data", dataDetail);

                callback.invoke(data);
            }
            public void fail(String msg){
                JSONObject data = new JSONObject();
                data.put("code", 0);
                data.put("message", msg);
                callback.invoke(data);
            }
        };

        if (mWXSDKInstance.getContext() instanceof Activity){
            Activity activity = (Activity)mWXSDKInstance.getContext();
            Intent intent = new Intent(activity,WebviewActivity.class);
            // The page URL travels as the "url" extra, with an empty Bundle under "arguments".
            intent.putExtra("url",jsonObject.getString("url"));
            intent.putExtra("arguments",new Bundle());
            activity.startActivity(intent);
        }else {
            JSONObject data = new JSONObject();
            data.put("code", 0);
            data.put("message", "打开失败");
            callback.invoke(data);
        }
    }



    /**
     * Shuts the SDK down and clears isInit, so a later initSdk call runs a full initialization
     * again instead of reporting a repeat.
     */
    @Override
    public void destroy() {
        AlibcTradeSDK.destory();
        FFXAlibcLogin.isInit = false;
    }
}
