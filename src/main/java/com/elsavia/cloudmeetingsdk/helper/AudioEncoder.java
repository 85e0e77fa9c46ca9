/*
 * Compresses PCM audio with the JniSpeex encoder and sends the compressed frames as binary through
 * VideoWebSocketManager. encode() gathers incoming PCM in a 1280-byte buffer. It encodes each full
 * buffer under lock into a new 214-byte array and queues that array when Encode returns a positive
 * result. EncodeThread takes frames off the queue and uploads them. It exits after one second
 * without a frame, and encode() starts a new one on the next queued frame.
 */
package com.elsavia.cloudmeetingsdk.helper;

import android.content.Context;
import android.util.Log;

import com.iflytek.msc.JniSpeex;
import com.elsavia.cloudmeetingsdk.audio.VideoWebSocketManager;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class AudioEncoder {

    private static final String TAG = "s";

    /**
     * This is overwritten on every getInstance call but read only by the constructor, so only the
     * first caller's context reaches VideoWebSocketManager.
     */
    private static  Context mContext;

    private volatile static AudioEncoder instance;

    /** 待编码数据队列 */
    private BlockingDeque<byte[]> pendingFrames = new LinkedBlockingDeque<>();

    /** 编码线程 */
    private  EncodeThread encodeThread;

    /** 正在运行: 控制编码停止 */
    private boolean isRunning = true;

    /** 控制原子性 */
    private final Object lock = new Object();

    /** 编码引擎 */
    private volatile long encoderHandle = 0;

    /**
     * These are timing statistics kept by the sending thread; they are only logged, and are reset
     * after each idle timeout.
     */
    private boolean firstFrame = true;
    private long startTime;
    private long endTime;
    private long count;

    /** pcm缓冲 */
    private ByteBuffer pcmBuffer = ByteBuffer.allocate(1280);

    private VideoWebSocketManager audioUploader;//发送音频二进制流

    /**
     * Runs once, from getInstance: it opens the encoder, starts the sending thread, then encodes
     * one all-zero test frame.
     */
    private AudioEncoder() {
        encoderHandle = JniSpeex.EncodeInit(1); //初始化speex编码
        audioUploader = VideoWebSocketManager.getInstance(mContext);
        encodeThread = new EncodeThread();
        encodeThread.start();

        // 自测
        encodeSelfTest();
    }

    public static synchronized AudioEncoder getInstance(Context context) {
        mContext = context;
        if (instance == null){
            synchronized (AudioEncoder.class){
                if (instance == null){
                    instance = new AudioEncoder();
                }
            }
        }
        return instance;
    }

    /** 自测 */
    private void encodeSelfTest() {
        byte[] encodedData = new byte[214];
        byte[] pcm = new byte[1280];
        int rs = JniSpeex.Encode(encoderHandle, pcm, pcm.length, encodedData.length, (short) 10, encodedData);
        if (rs > 0){
            Logger.e("zero data","" + Arrays.toString(encodedData));
        }
    }

    public void encode(byte[] data) {
        if (encoderHandle == 0) {
            synchronized (lock) {
                if (encoderHandle == 0) { //再次检查
                    // 初始化speex编码
                    encoderHandle = JniSpeex.EncodeInit(1);
                }
            }
        }

        // Chunks must fill the buffer exactly, e.g. 640+640 or four of 320; a chunk larger than
        // the space left makes put throw BufferOverflowException.
        pcmBuffer.put(data);

        if (pcmBuffer.position() >= pcmBuffer.limit() && encoderHandle != 0) {//填充满1280后编码
            // This is the backing array itself, not a copy; clear() only resets the position, so
            // the bytes stay intact for Encode.
            byte[] pcm = pcmBuffer.array(); //取出pcm数据
            ((Buffer) pcmBuffer).clear(); //清空

            // A new output array per frame means queued frames never share storage.
            byte[] encodedData = new byte[214];
            synchronized (lock) {
                // Checked again under lock because destroy() may have released the handle since
                // the first check.
                if (encoderHandle != 0) {
                    // 音频压缩
                    int ret = JniSpeex.Encode(encoderHandle, pcm, pcm.length, encodedData.length, (short) 10, encodedData);
                    if (ret > 0) {
                        pendingFrames.offer(encodedData);
                        // A false flag means the previous sending thread ended on an idle timeout,
                        // so sending is restarted here.
                        if (!isRunning){
                            isRunning = true;
                            encodeThread = new EncodeThread();
                            encodeThread.start();
                        }
                    }
                }
            }
        }
    }

    private class EncodeThread extends Thread{

        @Override
        public void run() {
            while (isRunning) {
                try {
                    // Waits at most one second; null means no frame arrived in that time.
                    byte[] data = pendingFrames.poll(1, TimeUnit.SECONDS);
                    // startTime is set on the first poll of a run, even when that poll returns
                    // nothing.
                    if (firstFrame) {
                        firstFrame = false;
                        startTime = System.currentTimeMillis();
                    }
                    if (data != null) {
                        count++;
                        upload(data);
                    } else {
                        // Clearing the flag ends this thread's loop.
                        isRunning = false;
                        endTime = System.currentTimeMillis();
                        // The logged length is count*40+1000, e.g. 25 frames give 2000.
                        Log.e(TAG, "time -- " + (endTime - startTime) + " --音频个数 -- " + count + "  --音频时长 -- " + (count * 40 + 1000));
                        count = 0;
                        firstFrame = true;
                        startTime = 0;
                        endTime = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private void upload(byte[] encodedData) {
        if (audioUploader == null) return;
        audioUploader.sendBytes(encodedData);//socket发送二进制流
    }

    /**编码器销毁*/
    public void destroy(){
        synchronized (lock) {
            if (encoderHandle != 0) {
                JniSpeex.EncodeFini(encoderHandle);
                // A zero handle makes the next encode() create a new encoder.
                encoderHandle = 0;
            }
        }
    }
}
