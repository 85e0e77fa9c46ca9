package report;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One meeting's log file (files/meeting_logs/<name>.log), kept for the log upload. */
public class FileLogger {
    private final File file;

    public FileLogger(Context context, String name) {
        File dir = new File(context.getFilesDir(), "meeting_logs");
        dir.mkdirs();
        file = new File(dir, name + ".log");
    }

    public static String createTraceId(String userId, String appId) {
        return appId + "_" + userId + "_" + System.currentTimeMillis();
    }

    public static String buildLogName(String meetingId, String userId) {
        return meetingId + "_" + userId + "_" + System.currentTimeMillis();
    }

    public synchronized void log(String tag, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter w = new FileWriter(file, true)) {
            w.write(time + " " + tag + " " + msg + "\n");
        } catch (IOException ignored) {
            // a log line that cannot be written is dropped
        }
    }

    public void error(String tag, String msg) {
        log(tag, "ERROR " + msg);
    }

    /** Each line is written at once, so nothing is buffered or held open. */
    public void flush() {
    }

    public void release() {
        flush();
    }

    public File getFile() {
        return file;
    }
}
