/*
 * Chooses a new processor instance for each crash according to its type, and gives null crash info
 * the no-op processor.
 */
package com.iflytek.crashcollect.postcrash;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;
import com.iflytek.crashcollect.mimosa.MimosaProcessor;

/**
 * crashProcessor的获取factory
 * <p>
 */
public class CrashProcessorFactory {

    /**
     * 通过crashinfo的类型平返回对应的processor
     *
     * @param crashInfo CrashInfo.
     * @return CrashProcessor.
     */
    public static CrashProcessor getCrashProcessor( CrashInfo crashInfo) {
        CrashProcessor crashProcessor;

        if (crashInfo == null) {
            crashProcessor = new NoOperationCrashProcessor();
        } else {
            // Types 1 and 2 end the app, while 3 and 4 are ignored. Native crashes from
            // NativeCrashHandler use type 1, so they end the app.
            switch (crashInfo.type) {
            case 1:
            case 2:
                crashProcessor = new BaseCrashProcessor();
                break;
            case 3:
            case 4:
                crashProcessor = new NoOperationCrashProcessor();
                break;
            default:
                //判断是不是内存不足错误
                String crashStack = crashInfo.crashStack;
                // Any other type whose stack contains "OutOfMemoryError" goes to MimosaProcessor;
                // a null stack falls back to BaseCrashProcessor.
                if (crashStack != null && crashStack.contains("OutOfMemoryError")) {
                    crashProcessor = new MimosaProcessor();
                } else {
                    crashProcessor = new BaseCrashProcessor();
                }
                break;
            }
        }

        return crashProcessor;
    }
}
