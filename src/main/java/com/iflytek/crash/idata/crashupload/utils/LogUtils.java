/*
 * Two reflection helpers: one asks the PackageManager whether a service class is declared for the
 * app, and the other builds an instance of a class named at run time and checks it against an
 * expected type.
 */
package com.iflytek.crash.idata.crashupload.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static boolean isServiceRegistered(Context context, Class service) {
        // Any failure, such as the lookup throwing when the service is not declared, is caught and
        // reported as false.
        try {
            ComponentName cn = new ComponentName(context, service);
            PackageManager pm = context.getPackageManager();
            ServiceInfo info = pm.getServiceInfo(cn,
                    PackageManager.GET_META_DATA);
            if (info != null) {
                return true;
            }
        } catch (Exception e) {
            // not registered
        }
        return false;
    }

    public static <T> T parseModule(String className, Class<T> tClass) {

        if (LogX.isDebugable()) {
            LogX.r(TAG, "parseModule(), className is " + className);
        }
        // The name is logged before this check, so a null or empty name is logged too and then
        // yields null rather than an exception.
        if (TextUtils.isEmpty(className)) {
            return null;
        }

        final Class<?> implementationClass;
        try {
            implementationClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find implementation", e);
        }

        final Object implementationInstance;
        try {
            // Needs an accessible no-argument constructor; otherwise one of the two
            // RuntimeExceptions below is thrown.
            implementationInstance = implementationClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Unable to instantiate implementation for "
                    + implementationClass, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to access implementation for "
                    + implementationClass, e);
        }

        if (tClass.isInstance(implementationInstance)) {
            return tClass.cast(implementationInstance);
        } else {
            throw new RuntimeException("Expected instanceof " + implementationClass + ", not implements : " + tClass);
        }
    }
}
