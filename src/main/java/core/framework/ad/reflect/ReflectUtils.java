/*
 * Looks up and invokes a method by name at run time, so the calling code compiles even when the
 * build's SDK lacks the method.
 */
package core.framework.ad.reflect;

import java.lang.reflect.Method;

import app.log.Logger;

/** Calls of methods that only some Android versions have. */
public class ReflectUtils {

    /**
     * Calls the public method (declared or inherited) of the named class on target; returns its
     * result, or null when the class or method is missing or the call fails.
     */
    public static Object invoke(String className, String methodName, Object target, Class<?>[] types, Object... args) {
        try {
            // getMethod finds only public methods, and types must match the declared parameters
            // exactly, for example int.class rather than Integer.class.
            Method method = Class.forName(className).getMethod(methodName, types);
            return method.invoke(target, args);
        } catch (Throwable e) {
            Logger.warn("ReflectUtils", methodName, e);
            return null;
        }
    }
}
