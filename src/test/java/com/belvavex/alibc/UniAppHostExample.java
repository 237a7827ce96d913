package com.belvavex.alibc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.belvavex.alibc.web.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKEngine;
import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniDestroyableModule;

/**
 * Starts the plugin as the uni-app host does: loads the hook class named in package.json, creates the
 * module registered as "FFX-Alibc" on a page, and calls its JS methods listed in the system property
 * "calls" (entries split by ';', each "method" or "method {json}", "destroy" closing the page).
 * An auth page that a call starts is sent to the URL in the system property "redirect".
 * Run it with: mvn -q test -Dtest=UniAppHostExample -Dcalls=... (see README.md).
 */
@RunWith(RobolectricTestRunner.class)
public class UniAppHostExample {
    @Test
    public void run() throws Exception {
        String hooksClass = JSON.parseObject(new String(Files.readAllBytes(Paths.get("package.json")), "UTF-8"))
                .getJSONObject("_dp_nativeplugin").getJSONObject("android").getString("hooksClass");
        ((UniAppHookProxy) Class.forName(hooksClass).getDeclaredConstructor().newInstance())
                .onCreate(RuntimeEnvironment.getApplication());

        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        UniDestroyableModule module = (UniDestroyableModule) UniSDKEngine.getModuleClass("FFX-Alibc")
                .getDeclaredConstructor().newInstance();
        module.mWXSDKInstance = new UniSDKInstance(page);

        for (String entry : System.getProperty("calls", "").split(";")) {
            String[] call = entry.trim().split(" ", 2);
            String name = call[0];
            UniJSCallback callback = data -> System.out.println(name + " -> " + data);
            if (name.equals("destroy")) {
                module.destroy();
            }
            for (Method method : module.getClass().getMethods()) {
                if (method.getName().equals(name) && method.isAnnotationPresent(UniJSMethod.class)) {
                    if (method.getParameterCount() == 2) {
                        method.invoke(module, JSON.parseObject(call.length > 1 ? call[1] : "{}"), callback);
                    } else {
                        method.invoke(module, callback);
                    }
                }
            }

            Intent started = shadowOf(page).getNextStartedActivity();
            if (started == null) {
                continue;
            }
            String target = started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
            System.out.println(name + " started " + target + " " + started.getData() + " " + started.getExtras());
            if (WebviewActivity.class.getName().equals(target)) {
                Activity web = Robolectric.buildActivity(WebviewActivity.class, started).setup().get();
                WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
                String redirect = System.getProperty("redirect");
                if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, redirect)) {
                    view.loadUrl(redirect);
                }
            }
        }
    }
}
