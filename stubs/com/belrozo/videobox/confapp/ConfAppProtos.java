// Stand-in for the native conference engine (ConfAppProtos); see the class comment.
package com.belrozo.videobox.confapp;

/**
 * Stand-in for the engine's conference protobuf messages (ConfAppProtos): the few message types
 * the Java layer reads, as plain immutable values.
 */
public final class ConfAppProtos {

    private ConfAppProtos() {
    }

    /**
     * A user's audio: type 0 computer audio, 1 telephone, 2 no audio.
     */
    public static final class CmmAudioStatus {
        private final long audiotype;
        private final boolean isMuted;
        private final boolean isTalking;

        public CmmAudioStatus(long audiotype, boolean isMuted, boolean isTalking) {
            this.audiotype = audiotype;
            this.isMuted = isMuted;
            this.isTalking = isTalking;
        }

        public long getAudiotype() {
            return audiotype;
        }

        public boolean getIsMuted() {
            return isMuted;
        }

        public boolean getIsTalking() {
            return isTalking;
        }
    }

    public static final class CmmVideoStatus {
        private final boolean isSending;
        private final boolean isReceiving;
        private final boolean isSource;
        private final int videoQuality;

        public CmmVideoStatus(boolean isSending, boolean isReceiving, boolean isSource, int videoQuality) {
            this.isSending = isSending;
            this.isReceiving = isReceiving;
            this.isSource = isSource;
            this.videoQuality = videoQuality;
        }

        public boolean getIsSending() {
            return isSending;
        }

        public boolean getIsReceiving() {
            return isReceiving;
        }

        public boolean getIsSource() {
            return isSource;
        }

        public int getVideoQuality() {
            return videoQuality;
        }

        /**
         * The sent resolution as width << 16 | height; 0 without video.
         */
        public long getResolution() {
            return isSending ? (640L << 16) | 360L : 0L;
        }
    }

    public static final class CmmShareStatus {
        private final boolean isSending;

        public CmmShareStatus(boolean isSending) {
            this.isSending = isSending;
        }

        public boolean getIsSending() {
            return isSending;
        }

        public boolean getIsReceiving() {
            return !isSending;
        }
    }

    /**
     * A closed-caption / transcript line.
     */
    public static final class CCMessage {
        private final String id;
        private final String content;
        private final long time;

        public CCMessage(String id, String content, long time) {
            this.id = id;
            this.content = content;
            this.time = time;
        }

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public long getTime() {
            return time;
        }

        @Override
        public String toString() {
            return "CCMessage{id=" + id + ", content=" + content + ", time=" + time + '}';
        }
    }
}
