/*
 * Maps importance and timely strategy values onto known sets, returning 2 for anything else;
 * importance accepts 1 to 3 and timely 1 to 4.
 */
package com.iflytek.crash.idata.crashupload.config;

import java.util.HashSet;
import java.util.Set;

/**
 * 日志的校验类
 */
public class LogValidator {

    private static Set<Integer> IMPORTANCE_SET = new HashSet<Integer>(3);
    private static Set<Integer> TIME_STRATEGY_SET = new HashSet<Integer>(4);
    static {
        IMPORTANCE_SET.add(1);
        IMPORTANCE_SET.add(2);
        IMPORTANCE_SET.add(3);

        TIME_STRATEGY_SET.add(1);
        TIME_STRATEGY_SET.add(2);
        TIME_STRATEGY_SET.add(3);
        TIME_STRATEGY_SET.add(4);
    }

    /**
     * Example: 0 or 5 becomes 2, while 3 stays 3.
     */
    public static int getValidImportance(int importance) {
        if (IMPORTANCE_SET.contains(importance)) {
            return importance;
        } else {
            return 2;
        }
    }

    public static int getValidTimely(int timely) {
        if (TIME_STRATEGY_SET.contains(timely)) {
            return timely;
        } else {
            return 2;
        }
    }
}
