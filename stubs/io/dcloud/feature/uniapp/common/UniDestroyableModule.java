// Stand-in for the uni-app Android runtime (no registry serves it): a module that the host destroys with its page.
package io.dcloud.feature.uniapp.common;

import io.dcloud.feature.uniapp.UniSDKInstance;

public abstract class UniDestroyableModule {
    /** Set by the host to the page that created the module. */
    public UniSDKInstance mWXSDKInstance;

    public abstract void destroy();
}
