/*
 * Writes each crash's JSON to its own file under the directory path given at construction.
 * addCrashInfo takes the file name from getCrashFileName and opens, writes and closes the file,
 * swallowing any error. The file name is the prefix, the crash type name, "_", the current time in
 * milliseconds and ".txt", with prefix and suffix supplied through the
 * getCrashFilePreFix/getCrashFilePostFix overrides.
 */
package com.iflytek.crashcollect.crashdata.io;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 可读化crash数据存储
 *
 */
public class CrashInfoReadableWriter extends CrashInfoWriter {
    private static final String TAG = "crashcollector_CrashInfoReadableWriter";

    private static final String CRASH_FILE_PREFIX = "crash_readable_";

    private static final String CRASH_FILE_POSTFIX = ".txt";

    private boolean isWriterCreated;

    public CrashInfoReadableWriter(String path) {
        super(path);
    }

    @Override
    public void addCrashInfo(CrashInfo crash){
        //没有crash数据直接返回
        if (crash==null){
            return;
        }
        String crashFileName=getCrashFileName(crash);
        FileOutputStream outputStream = null;
        try {
            // A null path gives a null name, so opening throws and the error is swallowed; the
            // directory is not created here, so a missing directory fails the same way.
            outputStream = new FileOutputStream(crashFileName);
            IOUtils.writeStr(outputStream, crash.toJson());

        } catch (Throwable e) {
            if(Logging.isDebugLogging()){
                Logging.e(TAG, "addCrashInfo error", e);
            }
        }finally{
            IOUtils.closeQuietly(outputStream);
        }

    }

    public String getCrashFileName(CrashInfo crash) {
        if (path==null){
            return null;
        }
        String crashTypeName=CrashInfo.getCrashType(crash.type);
        // For a crash written at 5000 ms the name is "crash_readable_" + type name + "_5000.txt";
        // two crashes of the same type in the same millisecond overwrite each other.
        String name=getCrashFilePreFix()+crashTypeName+"_"+System.currentTimeMillis()+getCrashFilePostFix();
        // The inherited path field itself gains a trailing separator, so later calls find it
        // already there.
        if(!path.endsWith(File.separator)){
            path=path+File.separator;
        }
        return path+name;
    }

    @Override
    public String getCrashFilePostFix() {
        return CRASH_FILE_POSTFIX;
    }

    @Override
    public String getCrashFilePreFix() {
        return CRASH_FILE_PREFIX;
    }
}
