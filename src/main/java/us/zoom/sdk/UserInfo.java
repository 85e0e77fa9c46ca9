/*
 * Snapshot of one meeting participant: id, names, raised hand, avatar path, participant id, host
 * mute, role, audio and video on flags, plus nested video, audio and extra state objects. The
 * constructor sets role to USERROLE_NONE and creates the three state objects, and nothing
 * reassigns them, so their getters return the same non-null object for the life of the instance.
 * Most setters have package access; setAudioOn and setVideoOn are public.
 */
package us.zoom.sdk;

public class UserInfo {
    private long userId;
    private String userName;
    private String nickname;
    private boolean isRaisedHand;
    private String avatarPath;
    private String participantId;
    private boolean mutedByHost;
    private UserRole role;
    private VideoState videoState;
    private AudioState audioState;
    /**
     * audioOn and videoOn are stored apart from AudioState.isMuted and VideoState.isSending; this
     * class does not keep them in step.
     */
    private boolean audioOn;
    private boolean videoOn;
    private ExtraState extraState;

    public UserInfo() {
        this.role = UserInfo.UserRole.USERROLE_NONE;
        this.videoState = new VideoState();
        this.audioState = new AudioState();
        this.extraState = new ExtraState();
    }

    public void setAudioOn(boolean audioOn) {
        this.audioOn = audioOn;
    }

    public void setVideoOn(boolean videoOn) {
        this.videoOn = videoOn;
    }


    public long getUserId() {
        return this.userId;
    }

    void setUserId(long userId) {
        this.userId = userId;
    }

    void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserName() {
        return this.userName;
    }

    void setUserName(String userName) {
        this.userName = userName;
    }

    void setRaisedHand(boolean raisedHand) {
        this.isRaisedHand = raisedHand;
    }

    public boolean isRaisedHand() {
        return this.isRaisedHand;
    }

    public String getParticipantId() {
        return this.participantId;
    }

    void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    void setMutedByHost(boolean mutedByHost) {
        this.mutedByHost = mutedByHost;
    }

    public UserRole getUserRole() {
        return this.role;
    }

    void setRole(UserRole role) {
        this.role = role;
    }

    public VideoState getVideoState() {
        return this.videoState;
    }

    public AudioState getAudioState() {
        return this.audioState;
    }

    public ExtraState getExtraState() {
        return this.extraState;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing UserInfo; code outside
     * must write userInfo.new ExtraState() to build one.
     */
    public class ExtraState {
        /**
         * Both flags start false until package code sets them.
         */
        private boolean locked = false;
        private boolean canTalk = false;

        public ExtraState() {
        }

        void setLocked(boolean locked) {
            this.locked = locked;
        }

        void setCanTalk(boolean canTalk) {
            this.canTalk = canTalk;
        }

        public boolean canTalk() {
            return this.canTalk;
        }
    }

    /**
     * Also a non-static inner class; of its fields only isMuted has a public getter.
     */
    public class AudioState {
        private boolean isMuted;
        private boolean isTalking;
        private long audioType;

        public AudioState() {
        }

        public boolean isMuted() {
            return this.isMuted;
        }

        void setMuted(boolean muted) {
            this.isMuted = muted;
        }

        void setTalking(boolean talking) {
            this.isTalking = talking;
        }

        void setAudioType(long audioType) {
            this.audioType = audioType;
        }
    }

    /**
     * Non-static inner class whose sending flag is readable, while videoQuality can only be set
     * from within the package.
     */
    public class VideoState {
        private boolean isSending;
        private int videoQuality;

        public VideoState() {
        }

        public boolean isSending() {
            return this.isSending;
        }

        void setSending(boolean sending) {
            this.isSending = sending;
        }

        void setVideoQuality(int videoQuality) {
            this.videoQuality = videoQuality;
        }
    }

    /**
     * Participant roles; USERROLE_NONE is the default the UserInfo constructor assigns.
     */
    public enum UserRole {
        USERROLE_NONE,
        USERROLE_HOST,
        USERROLE_COHOST,
        USERROLE_PANELIST,
        USERROLE_BREAKOUTROOM_MODERATOR,
        USERROLE_ATTENDEE
    }
}
