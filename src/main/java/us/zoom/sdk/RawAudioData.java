/*
 * Wraps one chunk of raw audio with its sample rate, channel count, sample count and native
 * handle; RawDataController builds a new one for each callback.
 */
package us.zoom.sdk;

import java.nio.ByteBuffer;

public class RawAudioData {

    private long nativeHandle = -1L;
    ByteBuffer buffer;
    int sampleRate;
    int channelCount;
    int sampleCount;

    public RawAudioData(ByteBuffer buffer, int sampleRate, int channelCount, int sampleCount, long nativeHandle) {
        this.buffer = buffer;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
        this.sampleCount = sampleCount;
        this.nativeHandle = nativeHandle;
    }

    public ByteBuffer getBuffer() {
        return this.buffer;
    }

    public int getSampleRate() {
        return this.sampleRate;
    }

    /** Bytes of audio in the buffer. */
    public int getBufferLen() {
        // Uses limit() rather than remaining(), so the count runs from index 0 whatever the
        // buffer's position is; a null buffer gives 0.
        return this.buffer == null ? 0 : this.buffer.limit();
    }
}
