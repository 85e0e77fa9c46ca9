/*
 * Carries the ids that appeared and disappeared between two reads of the camera list. The sets are
 * kept as passed in rather than copied, and the getters return those same sets, so changing them
 * changes this entity.
 */
package com.belrozo.nydus.camera;

import androidx.annotation.NonNull;

import java.util.HashSet;

/**
 * Which cameras came and went since the camera list was last read.
 */
final class CameraListChangedEntity {
    @NonNull
    private final HashSet<String> addedCameraIds;
    @NonNull
    private final HashSet<String> removedCameraIds;

    CameraListChangedEntity(@NonNull HashSet<String> added, @NonNull HashSet<String> removed) {
        this.addedCameraIds = added;
        this.removedCameraIds = removed;
    }

    @NonNull
    HashSet<String> getAddedCameraIds() {
        return addedCameraIds;
    }

    @NonNull
    HashSet<String> getRemovedCameraIds() {
        return removedCameraIds;
    }

    /**
     * True when either set holds at least one id.
     */
    boolean hasCameraPluginOrPlugOut() {
        return !addedCameraIds.isEmpty() || !removedCameraIds.isEmpty();
    }

    @NonNull
    @Override
    public String toString() {
        return "CameraListChangedEntity{added=" + addedCameraIds + ", removed=" + removedCameraIds + '}';
    }
}
