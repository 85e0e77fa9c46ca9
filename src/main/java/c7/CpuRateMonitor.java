/*
 * Measures the app's CPU use as a percentage of one core, averaged over all cores, since the last
 * call. A single shared instance keeps the previous CPU time and wall time, and each reading
 * replaces them.
 */
package c7;

import android.app.Activity;
import android.os.Process;
import android.os.SystemClock;

/** The share of one CPU this app used (percent) since the last reading. */
public class CpuRateMonitor {
    private static CpuRateMonitor instance;
    /**
     * Both baselines are taken at construction, so the first reading covers the time since the
     * instance was created.
     */
    private long lastCpu = Process.getElapsedCpuTime();
    private long lastTime = SystemClock.elapsedRealtime();

    public static synchronized CpuRateMonitor getInstance(Activity activity) {
        if (instance == null) {
            instance = new CpuRateMonitor();
        }
        return instance;
    }

    public float getCpuRate() {
        long cpu = Process.getElapsedCpuTime();
        long now = SystemClock.elapsedRealtime();
        // Both clocks are in milliseconds. For example, 500 ms of CPU over 1000 ms of wall time on
        // 4 cores gives 500·100/1000/4 = 12.5. If no wall time has passed, the result is 0 to
        // avoid dividing by zero.
        float rate = now == lastTime ? 0 : (cpu - lastCpu) * 100f / (now - lastTime) / Runtime.getRuntime().availableProcessors();
        lastCpu = cpu;
        lastTime = now;
        // A negative difference is clamped to 0.
        return Math.max(0, rate);
    }
}
