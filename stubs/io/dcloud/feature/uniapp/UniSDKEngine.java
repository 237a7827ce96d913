// Stand-in for the uni-app Android runtime (no registry serves it): keeps the module classes by name.
package io.dcloud.feature.uniapp;

import java.util.HashMap;
import java.util.Map;

public class UniSDKEngine {
    private static final Map<String, Class<?>> modules = new HashMap<>();

    public static void registerUniModule(String name, Class<?> moduleClass) {
        modules.put(name, moduleClass);
    }

    /** The host finds a module's class again by the name that it was registered under. */
    public static Class<?> getModuleClass(String name) {
        return modules.get(name);
    }
}
