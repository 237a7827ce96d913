/*
 * Startup hook that stores the Application in FFXAlibcLogin's static field for both process
 * callbacks, and in onCreate also registers that module as "FFX-Alibc".
 */
package com.belvavex.alibc;

import android.app.Application;

import io.dcloud.feature.uniapp.UniAppHookProxy;
import io.dcloud.feature.uniapp.UniSDKEngine;

public class AlibcInit implements UniAppHookProxy {

    @Override
    public void onSubProcessCreate(Application application) {
        FFXAlibcLogin.application = application;
    }

    @Override
    public void onCreate(Application application) {
        FFXAlibcLogin.application = application;
        UniSDKEngine.registerUniModule("FFX-Alibc", FFXAlibcLogin.class);
    }
}
