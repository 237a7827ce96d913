/*
 * Each test drives the module the way a host does: module() runs AlibcInit.onCreate, creates an
 * instance of whatever class is registered as "FFX-Alibc" by reflection, and binds it to a page
 * context. Every JS method answers through callback, which appends to answers, and assertAnswer
 * compares only the newest entry. FFXAlibcLogin.isInit, the signed-in AlibcLogin session and the
 * system properties alibc.account and alibc.initError are static state that outlives one test, so
 * record saves them and restore puts them back.
 */
package com.belvavex.alibc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvavex.alibc.web.WebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/** Each job through AlibcInit.onCreate and a module created from the class registered as "FFX-Alibc". */
@RunWith(RobolectricTestRunner.class)
public class FFXAlibcLoginTest {
    /**
     * fastjson parses this relaxed form with unquoted keys and single quotes, as it does the
     * expected answers below.
     */
    private static final String ITEM = "{url:'https://example.com/item'}";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A Robolectric activity records the intents started from it, so its shadow can hand them back
     * through getNextStartedActivity.
     */
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> answers = new ArrayList<>();
    /**
     * Keeps every answer in call order, so answers.size() counts how many times a method answered.
     */
    private final UniJSCallback callback = answers::add;
    private boolean wasInit;
    private String account;

    @Before
    public void record() {
        // initSdk changes this static flag, and without restoring it the next test's initSdk would
        // answer the repeat message.
        wasInit = FFXAlibcLogin.isInit;
        account = System.getProperty("alibc.account");
        // showLogin splits this at the first comma, giving openId "oid-1" and nick "alice".
        System.setProperty("alibc.account", "oid-1,alice");
    }

    @After
    public void restore() throws Exception {
        FFXAlibcLogin.isInit = wasInit;
        if (account == null) {
            System.clearProperty("alibc.account");
        } else {
            System.setProperty("alibc.account", account);
        }
        // Signs out with a no-op callback so a session from this test cannot make isLogin true in
        // the next; with nobody signed in, the 401 failure is simply dropped.
        module(page).logout(data -> { });
    }

    private FFXAlibcLogin module(Context context) throws Exception {
        // Runs again on every call; registerUniModule overwrites the same map key, so repeating it
        // is harmless.
        new AlibcInit().onCreate(app);
        FFXAlibcLogin module = (FFXAlibcLogin) UniSDKEngine.getModuleClass("FFX-Alibc").getDeclaredConstructor().newInstance();
        // The context given here decides whether the module has an Activity to start intents from;
        // openFromANonActivityContextFails passes the application instead.
        module.mWXSDKInstance = new UniSDKInstance(context);
        return module;
    }

    private void assertAnswer(String expected) {
        // JSONObject equality compares keys and values, not key order; this throws
        // IndexOutOfBoundsException if nothing has answered yet.
        assertEquals(JSON.parseObject(expected), answers.get(answers.size() - 1));
    }

    @Test
    public void startRegistersTheModuleAndRecordsTheApplication() throws Exception {
        // Cleared first, so the assertSame below can only pass if onSubProcessCreate set it.
        FFXAlibcLogin.application = null;
        new AlibcInit().onSubProcessCreate(app);
        assertSame(app, FFXAlibcLogin.application);

        module(page).isLogin(callback);
        assertSame(FFXAlibcLogin.class, UniSDKEngine.getModuleClass("FFX-Alibc"));
        assertAnswer("{code:1,data:false}");
    }

    @Test
    public void initSdkInitsOnceAndNeedsTheApplication() throws Exception {
        FFXAlibcLogin module = module(page);
        // With this set, AlibcTradeSDK.init fails with 502 and "offline", which the module answers
        // as "…:offline code:502".
        System.setProperty("alibc.initError", "offline");
        module.initSdk(callback);
        System.clearProperty("alibc.initError");
        assertAnswer("{code:0,message:'百川初始化失败:offline code:502'}");
        module.initSdk(callback);
        assertAnswer("{code:1,message:'百川初始化成功'}");
        // The failed call left isInit false, so the second call ran init again; a size of 2 shows
        // each call answered exactly once.
        assertEquals(2, answers.size());
        module.initSdk(callback);
        assertAnswer("{code:1,message:'重复初始化，已取消本次初始化'}");

        FFXAlibcLogin.isInit = false;
        FFXAlibcLogin.application = null;
        // The answer is 888, not the 500 that AlibcTradeSDK.init gives for a null application, so
        // the module checks application itself.
        module.initSdk(callback);
        assertAnswer("{code:888,message:'百川初始化失败:application是null'}");
    }

    @Test
    public void loginSignsInThenAnswersTheSession() throws Exception {
        FFXAlibcLogin module = module(page);
        module.login(callback);
        assertAnswer("{code:1,message:'登录成功',data:{openID:'oid-1',userNick:'alice'}}");
        System.clearProperty("alibc.account");
        // The property is gone, so showLogin would fail with 401; the plain answer without a
        // message shows the existing session is reused.
        module.login(callback);
        assertAnswer("{code:1,data:{openID:'oid-1',userNick:'alice'}}");

        module.logout(callback);
        module.login(callback);
        // After logout, showLogin fails, and its message and code are joined with no space before
        // "code:".
        assertAnswer("{code:0,message:'no account: set alibc.account=openId,nickcode:401'}");
    }

    @Test
    public void isLoginAnswersTheState() throws Exception {
        FFXAlibcLogin module = module(page);
        module.isLogin(callback);
        assertAnswer("{code:1,data:false}");
        module.login(callback);
        module.isLogin(callback);
        assertAnswer("{code:1,data:true}");
    }

    @Test
    public void logoutPassesTheSdkCodeThrough() throws Exception {
        FFXAlibcLogin module = module(page);
        module.login(callback);
        module.logout(callback);
        assertAnswer("{code:200,openID:'oid-1',userNick:'alice'}");
        // A second logout finds no session, and the SDK's 401 comes back unchanged.
        module.logout(callback);
        assertAnswer("{code:401,message:'not signed in'}");
    }

    @Test
    public void openByUrlOpensTheUrlWithItsBackUrl() throws Exception {
        FFXAlibcLogin module = module(page);
        module.initSdk(callback);
        module.openByUrl(JSON.parseObject(ITEM), callback);
        assertAnswer("{code:1,message:'ok'}");
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("https://example.com/item", opened.getDataString());
        assertEquals("alisdk://", opened.getStringExtra("back_url"));

        module.openByUrl(JSON.parseObject("{url:'https://example.com/item',back_url:'app://back'}"), callback);
        assertEquals("app://back", shadowOf(page).getNextStartedActivity().getStringExtra("back_url"));
    }

    @Test
    public void openFromANonActivityContextFails() throws Exception {
        FFXAlibcLogin module = module(app);
        module.initSdk(callback);
        module.openByUrl(JSON.parseObject(ITEM), callback);
        assertAnswer("{code:0,message:'打开失败'}");
        module.openAuthUrl(JSON.parseObject(ITEM), callback);
        assertAnswer("{code:0,message:'打开失败'}");
        // Neither method started anything from the application context.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void openAuthUrlReportsTheRedirect() throws Exception {
        String url = "https://example.com/authorize?client_id=1&redirect_uri=https://app.example/back&state=s1";
        module(page).openAuthUrl(JSON.parseObject("{url:'" + url + "'}"), callback);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));

        assertFalse(redirect(intent, "https://example.com/login"));
        assertEquals(0, answers.size());
        // Each redirect builds a fresh WebviewActivity from the same intent, and its static
        // callback still points at the one openAuthUrl installed.
        redirect(intent, "https://app.example/back?code=c1&state=s1");
        assertAnswer("{code:1,message:'success',data:{code:'c1',state:'s1'}}");
        redirect(intent, "https://app.example/back?error=access_denied&error_description=denied");
        // When both are present, error_description wins over error.
        assertAnswer("{code:0,message:'denied'}");
        redirect(intent, "https://app.example/back?error=access_denied");
        assertAnswer("{code:0,message:'access_denied'}");
    }

    /** Launches WebviewActivity on the intent and sends its page to target, as the browser would. */
    private boolean redirect(Intent intent, String target) {
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        // setContentView puts the WebView as the only child of the content frame.
        WebView view = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(intent.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, target);
        // The activity finishes exactly when the client handled the URL.
        assertEquals(handled, activity.isFinishing());
        return handled;
    }

    @Test
    public void destroyLetsInitSdkRunAgain() throws Exception {
        FFXAlibcLogin module = module(page);
        module.initSdk(callback);
        module.destroy();
        module.openByUrl(JSON.parseObject(ITEM), callback);
        // After destroy, AlibcTrade gives 503 because its ready flag was cleared, and the module
        // passes that code and message through.
        assertAnswer("{code:503,message:'sdk is not initialised'}");
        module.initSdk(callback);
        // The success answer, rather than the repeat message, shows that destroy also cleared
        // isInit.
        assertAnswer("{code:1,message:'百川初始化成功'}");
    }
}
