/*
 * Computes the app's upload and download speeds in KB/s from TrafficStats byte counters. The last
 * count and time for each direction are kept in static fields between calls.
 */
package c7;

import android.net.TrafficStats;
import android.os.SystemClock;

/** This app's network speed in KB/s since the last reading (0 on the first one). */
public class UidTrafficUtil {
    /**
     * The state is per direction only, so upload and download readings do not disturb each other.
     */
    private static long lastTx, lastRx, lastTxTime, lastRxTime;

    public static float getUploadSpeed(int uid) {
        long bytes = TrafficStats.getUidTxBytes(uid);
        long now = SystemClock.elapsedRealtime();
        // For example, 51200 bytes over 2000 ms gives 51200·1000/1024/2000 = 25 KB/s. The first
        // call has no baseline time, so it returns 0 and only records one.
        float speed = lastTxTime == 0 || now == lastTxTime ? 0 : (bytes - lastTx) * 1000f / 1024f / (now - lastTxTime);
        lastTx = bytes;
        lastTxTime = now;
        // Rounds to one decimal place, so 12.345 becomes 12.3. A falling counter would give a
        // negative speed, which becomes 0.
        return Math.max(0, Math.round(speed * 10) / 10f);
    }

    public static float getDownloadSpeed(int uid) {
        long bytes = TrafficStats.getUidRxBytes(uid);
        long now = SystemClock.elapsedRealtime();
        // Same formula as the upload side, but uses the receive counter and its own baseline.
        float speed = lastRxTime == 0 || now == lastRxTime ? 0 : (bytes - lastRx) * 1000f / 1024f / (now - lastRxTime);
        lastRx = bytes;
        lastRxTime = now;
        return Math.max(0, Math.round(speed * 10) / 10f);
    }
}
