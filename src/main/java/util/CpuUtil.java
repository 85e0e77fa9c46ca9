package util;

import android.content.Context;
import android.os.Debug;

import com.elsavia.cloudmeetingsdk.wechat.WeChatApiFactory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/** Device facts for the meeting's info panel: CPU clock, the app's memory; whether WeChat is there. */
public class CpuUtil {

    /** The CPU's current clock in kHz as the kernel reports it, or "" when it cannot be read. */
    public static String getCpuFrequency() {
        try (BufferedReader r = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"))) {
            String line = r.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }

    /** The memory this app uses, in KB. */
    public static long getAppMemory() {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);
        return info.getTotalPss();
    }

    public static boolean isWeChatInstalled(Context context) {
        return WeChatApiFactory.createApi(context).isWXAppInstalled();
    }
}
