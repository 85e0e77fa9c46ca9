package com.belrozo.nydus.camera;

import androidx.annotation.NonNull;

import com.belrozo.nydus.VideoCapCapability;

import java.util.Map;

/**
 * The cameras' capture capabilities as read on one build of the system; saved so they need not
 * be read again until the system is updated.
 */
final class CameraCapabilityModel {
    @NonNull
    final String systemVersion;
    @NonNull
    final Map<String, VideoCapCapability[]> capabilities;

    CameraCapabilityModel(@NonNull String systemVersion, @NonNull Map<String, VideoCapCapability[]> capabilities) {
        this.systemVersion = systemVersion;
        this.capabilities = capabilities;
    }
}
