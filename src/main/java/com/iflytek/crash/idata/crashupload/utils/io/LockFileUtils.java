/*
 * Reads or replaces a whole file while holding an exclusive FileLock, so processes using these
 * helpers do not read or write it at the same time. The lock is only tried, never waited for. When
 * another holder has it, reading returns null and writing returns false, and the caller must retry
 * later. Each call opens, locks, releases and closes on its own.
 */
package com.iflytek.crash.idata.crashupload.utils.io;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * This utils create lock to shared files with some processes. The core idea
 * is using {@link java.nio.channels.FileLock} and {@link java.io.RandomAccessFile}.
 */
public final class LockFileUtils {

    private static final String TAG = "LockFileUtils";

    private static final int DEFAULT_BUFFER_SIZE = 1024 * 8;// default is 8 KB

    private LockFileUtils() {
        // no instance
    }

    /**
     * 多进程锁实现之文件读取方式。
     */
    public static byte[] readFileWithTryLock(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        RandomAccessFile raf = null;
        ByteArrayOutputStream baos = null;
        FileLock lock = null;
        byte[] bytes = null;
        try {
            // "rw" is needed even for reading, because the exclusive lock taken by tryLock()
            // requires a channel open for writing.
            raf = new RandomAccessFile(file, "rw");
            lock = raf.getChannel().tryLock();
            // Null means another process holds the lock; a lock held elsewhere in this JVM throws
            // instead, and the catch below turns that into a null result.
            if (null == lock) {
                return null;
            }
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            int size;
            while ((size = raf.read(buffer)) != -1) {
                baos.write(buffer, 0, size);
            }
            bytes = baos.toByteArray();
        } catch (Exception e) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "readFileWithTryLock fail:" + e.toString());
            }
        } finally {
            // The lock is released before the file is closed, and any failure during release is
            // swallowed.
            releaseFileLock(lock);
            IOUtils.closeQuietly(raf);
            IOUtils.closeQuietly(baos);
        }
        return bytes;
    }

    /**
     * 多进程锁实现之文件写入方式。
     */
    public static boolean writeFileWithTryLock(String filePath, byte[] data) {
        File file = new File(filePath);
        RandomAccessFile raf = null;
        FileLock lock = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            raf = new RandomAccessFile(file, "rw");
            lock = raf.getChannel().tryLock();
            if (null == lock) {
                return false;
            }
            // A null data array throws here and ends as false.
            raf.write(data);
            // Truncates leftovers when the new data is shorter: a 100-byte file written with 40
            // bytes ends at 40.
            raf.setLength(data.length);
            return true;
        } catch (Exception e) {
            if (LogX.isDebugable()) {
                LogX.i(TAG, "writeFileWithTryLock fail:" + e.toString());
            }
        } finally {
            releaseFileLock(lock);
            IOUtils.closeQuietly(raf);
        }
        return false;
    }

    private static void releaseFileLock(FileLock lock) {
        try {
            if (lock != null) {
                lock.release();
            }
        } catch (Throwable e) {
            // ignore
        }
    }
}
