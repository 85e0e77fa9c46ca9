/*
 * Reports the app's heap growth limit and large heap size in megabytes, both as an int and as text
 * such as "192m". Each value comes from ActivityManager when a Context is available, and otherwise
 * from the dalvik.vm properties in /system/build.prop, which getNumber parses. Results are cached
 * in volatile static ints, and the parsed properties file is cached in sProperties until close
 * clears it.
 */
package com.iflytek.crashcollect.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class HeapInfoUtils {
    public static final String KEY_HEAP_GROWTH_LIMIT = "dalvik.vm.heapgrowthlimit";
    public static final String KEY_HEAP_SIZE = "dalvik.vm.heapsize";
    private static Properties sProperties;
    /**
     * 0 marks a value not yet computed. Because a result of 0 is also stored, a lookup that yields
     * 0 is repeated on the next call.
     */
    private static volatile int sHeapSize = 0;
    private static volatile int sHeapGrowthLimit = 0;

    /**
     * Drops only the cached properties, so the next file read reloads build.prop while the cached
     * heap values stay.
     */
    public static void close() {
        if(sProperties != null) {
            sProperties = null;
        }
    }

    public static String getHeapGrowthLimit(Context context) {
        return getHeapGrowthLimitInt(context) + "m";
    }

    public static int getHeapGrowthLimitInt(Context context) {
        if(sHeapGrowthLimit != 0) {
            return sHeapGrowthLimit;
        } else {
            ActivityManager activityManager = null;
            if(context != null && (activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)) != null) {
                // getMemoryClass gives the per-app memory class in megabytes.
                sHeapGrowthLimit = activityManager.getMemoryClass();
            } else {
                sHeapGrowthLimit = getNumber(getHeapGrowthLimitReadFile());
            }

            return sHeapGrowthLimit;
        }
    }

    public static String getHeapGrowthLimitReadFile() {
        Properties properties = getProperties();
        return properties != null?properties.getProperty(KEY_HEAP_GROWTH_LIMIT):null;
    }

    public static String getHeapSize(Context context) {
        return getHeapSizeInt(context) + "m";
    }

    public static int getHeapSizeInt(Context context) {
        if(sHeapSize != 0) {
            return sHeapSize;
        } else {
            ActivityManager activityManager = null;
            if(context != null && (activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)) != null) {
                // getLargeMemoryClass gives the memory class for apps that request a large heap,
                // in megabytes.
                sHeapSize = activityManager.getLargeMemoryClass();
            } else {
                sHeapSize = getNumber(getHeapSizeReadFile());
            }

            return sHeapSize;
        }
    }

    public static String getHeapSizeReadFile() {
        Properties properties = getProperties();
        return properties != null?properties.getProperty(KEY_HEAP_SIZE):null;
    }

    private static int getNumber(String s) {
        if (s == null) {
            return 0;
        }
        int a = 0;

        // Counts leading digits. For "192m" the loop stops at 'm' with a = 3 and 192 is returned,
        // and input starting with a non-digit leaves a = 0 and yields 0.
        for(int len = s.length(); a < len && Character.isDigit(s.charAt(a)); ++a) {
            ;
        }

        // a value without a trailing unit yields 0
        if(a == s.length()) {
            a = 0;
        }

        if(a != 0) {
            Integer value = Integer.valueOf(s.substring(0, a));
            return value.intValue();
        } else {
            return 0;
        }
    }

    private static Properties getProperties() {
        if(sProperties == null) {
            // The Properties object is stored before loading. If the file is missing or
            // unreadable, the empty set stays cached, later lookups return null, and getNumber
            // turns that into 0.
            sProperties = new Properties();
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(new File("/system/build.prop"));
                sProperties.load(fis);
            } catch (FileNotFoundException fe) {
                fe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            } finally {
                if(fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }

            }
        }

        return sProperties;
    }
}
