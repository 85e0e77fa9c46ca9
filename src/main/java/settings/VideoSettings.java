package settings;

/**
 * How this device takes part in the meeting's media: the engine scene (1 for the host, 0 for the
 * others), the client role the engine reports, and whether speaking volumes are shown.
 */
public class VideoSettings {
    public static final VideoSettings INSTANCE = new VideoSettings();
    private int scene;
    private int clientRole;
    private boolean audioVolumeEvaluation = true;
    private boolean networkQualityEvaluation;

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getClientRole() {
        return clientRole;
    }

    public void setClientRole(int clientRole) {
        this.clientRole = clientRole;
    }

    public boolean isNetworkQualityEvaluation() {
        return networkQualityEvaluation;
    }

    public void setNetworkQualityEvaluation(boolean on) {
        networkQualityEvaluation = on;
    }

    public boolean isAudioVolumeEvaluation() {
        return audioVolumeEvaluation;
    }

    public void setAudioVolumeEvaluation(boolean on) {
        audioVolumeEvaluation = on;
    }
}
