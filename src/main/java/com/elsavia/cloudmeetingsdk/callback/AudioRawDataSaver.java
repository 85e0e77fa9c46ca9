/*
 * Receives raw audio frames through a listener that subscribe() registers with the audio source,
 * and drops any frame whose int argument differs from the stored user id. Each 640-byte frame is
 * repacked into 320 bytes by keeping the first two bytes of every four, and the result is passed
 * to the encoder. The same bytes are appended to a PCM file on external storage when saveEnabled
 * is true. setUserId must run before frames arrive, because matching depends on it.
 */
package com.elsavia.cloudmeetingsdk.callback;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.elsavia.cloudmeetingsdk.utils.AppLogger;
import com.elsavia.cloudmeetingsdk.helper.AudioEncoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

import us.zoom.sdk.RawAudioData;
import us.zoom.sdk.RawDataController;
import us.zoom.sdk.UserVideoListener;
import us.zoom.sdk.VideoSourceProvider;

public class AudioRawDataSaver {

    // debug dump of the captured PCM audio
    private static final String filename = Environment.getExternalStorageDirectory() + "/test.pcm";
    private Map<Integer, FileChannel> map = new HashMap<Integer, FileChannel>();
    /**
     * Reused for every frame: 320 bytes is exactly half of a 640-byte input frame, so the encoder
     * always receives this same backing array.
     */
    private ByteBuffer mBuffer = ByteBuffer.allocate(320);

    // receives the captured audio for encoding
    private AudioEncoder audioSink;
    private boolean saveEnabled = false;

    private UserVideoListener audioListener = new UserVideoListener() {
        @Override
        public void onUserVideoChanged(RawAudioData data, int size) {
            // The long id is compared with the int argument after widening, so only an exact
            // numeric match reaches onAudioData.
            if (mUserId == size) {
                onAudioData(data);
            }
        }

        @Override
        public void onUserVideoRemoved(RawAudioData data) {
        }
    };
    VideoSourceProvider audioSource = new RawDataController();
    private long mUserId;

    /**
     * Deleting any earlier dump makes later appends start from an empty file for this instance; a
     * failed delete is only printed.
     */
    public AudioRawDataSaver(Context context, AudioEncoder encoder) {
        audioSink = encoder;

        try {
            File file = new File(filename);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void setUserId(long mUserId) {
        this.mUserId = mUserId;
        AppLogger.debug("AudioRawDataUtil", "userId=" + mUserId);
    }

    private void onAudioData(RawAudioData data) {

        try {
            // Empty frames and frames over 640 bytes are logged and skipped. A shorter frame makes
            // the 640-byte get below throw, and the catch at the end prints that error.
            if (data.getBufferLen() == 0 || data.getBufferLen() > 640) {
                Log.e("AudioRawDataUtil", "saveAudioRawData: " + data.getBufferLen());
                return;
            }

            // clear() resets the position to 0. Without it, the second frame's puts would run past
            // capacity and throw BufferOverflowException.
            mBuffer.clear();
            byte[] array = new byte[640];
            data.getBuffer().get(array);
            int i;
            // keep the first two bytes of every four-byte frame
            for (i = 0; i < array.length; i += 4) {
                // For i = 0, 4, …, 636 this takes 160 passes of two bytes each, 320 bytes in
                // total, which exactly fills mBuffer.
                mBuffer.put(array[i]);
                mBuffer.put(array[i + 1]);
            }
            audioSink.encode(mBuffer.array());

            if (saveEnabled) {
                writeToFile(mBuffer.array());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Reopens the file on every call and closes it afterwards. An IOException is dropped, so that
     * frame is simply not written.
     */
    private void writeToFile(byte[] bytes) {
        try {
            File file = new File(filename);
            if (!file.exists()) {

                // mkdirs:create parent directory
                file.getParentFile().mkdirs();

                file.createNewFile();
            }
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            // Seeking to the current length makes each write append after earlier frames instead
            // of overwriting from offset 0.
            raf.seek(raf.length());
            raf.write(bytes);
            raf.close();
        } catch (IOException e) {
        }
    }


    /**
     * No frames reach onAudioData until this registration has been made.
     */
    public void subscribe() {
        // start subscribe audio
        audioSource.createVideoSource(audioListener);
    }


    /**
     * Closes every non-null channel in map and prints any close failure, then calls
     * getDefaultVideoSource on the audio source.
     */
    public void release() {

        for (FileChannel fileWriter : map.values()) {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // unsubscribe audio
        audioSource.getDefaultVideoSource();
    }

}
