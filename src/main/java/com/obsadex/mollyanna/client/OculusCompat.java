/*
 * Looks up the shader-mod API by reflection once, when the class loads, and keeps the instance and
 * two methods. If any step of the lookup throws, OCULUS_PRESENT stays false and both queries
 * return false. Exceptions during an invocation are also turned into false, so callers get a plain
 * answer whether or not the mod is installed.
 */
package com.obsadex.mollyanna.client;

import java.lang.reflect.Method;

public final class OculusCompat {
    private static final boolean OCULUS_PRESENT;
    private static Object apiInstance = null;
    private static Method isShaderPackInUse = null;
    private static Method isRenderingShadowPass = null;

    static {
        boolean found = false;
        try {
            Class<?> cls = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
            apiInstance = cls.getMethod("getInstance").invoke(null);
            isShaderPackInUse = apiInstance.getClass().getMethod("isShaderPackInUse");
            isRenderingShadowPass = apiInstance.getClass().getMethod("isRenderingShadowPass");
            // found is set only after all three lookups succeed, so a partial lookup still counts
            // as absent.
            found = true;
        } catch (Exception ignored) {}
        OCULUS_PRESENT = found;
    }

    private OculusCompat() {}

    public static boolean isRenderingShadowPass() {
        if (!OCULUS_PRESENT || isRenderingShadowPass == null) return false;
        try {
            return (boolean) isRenderingShadowPass.invoke(apiInstance);
        } catch (Exception ignored) {
            return false;
        }
    }

    public static boolean isShadersActive() {
        if (!OCULUS_PRESENT) return false;
        try {
            return (boolean) isShaderPackInUse.invoke(apiInstance);
        } catch (Exception ignored) {
            return false;
        }
    }
}
