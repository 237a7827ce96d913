// Stand-in for the uni-app Android runtime (no registry serves it): hands a module's answer to the JS callback.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}
