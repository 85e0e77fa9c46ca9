// Stand-in for com.iflytek.msc.JniSpeex, the native Speex encoder of the iFlytek MSC library, which
// cannot load on the JVM. It keeps the calling contract (a non-zero handle per encoder, frames in,
// bytes out) and "encodes" by copying the first bytes of the PCM frame into the output buffer.
package com.iflytek.msc;

import java.util.concurrent.atomic.AtomicLong;

public class JniSpeex {
    private static final AtomicLong handles = new AtomicLong();

    public static long EncodeInit(int mode) {
        return handles.incrementAndGet();
    }

    /** Returns the number of bytes written to out, or -1 for an unknown handle. */
    public static int Encode(long handle, byte[] pcm, int pcmLength, int outLength, short quality, byte[] out) {
        if (handle <= 0 || handle > handles.get()) return -1;
        int n = Math.min(Math.min(pcmLength, outLength), out.length);
        System.arraycopy(pcm, 0, out, 0, n);
        return n;
    }

    public static void EncodeFini(long handle) {
    }
}
