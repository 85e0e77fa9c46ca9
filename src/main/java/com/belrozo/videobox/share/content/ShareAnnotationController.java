/*
 * Operations the share screen calls on its annotation layer, covering resizing, whiteboard paging,
 * toolbar sync, pause, permission results, edit state and shutdown; ShareAnnotationHandler
 * implements them.
 */
package com.belrozo.videobox.share.content;

import androidx.annotation.NonNull;

import com.belrozo.videobox.conference.model.data.WhiteboardPageInfo;

public interface ShareAnnotationController {
    void onViewSizeChanged();

    void onWhiteboardPageChanged(@NonNull WhiteboardPageInfo pageInfo);

    void setToolbarVisible(boolean visible);

    void onAnnotateStarted(boolean annotateEnabled, boolean canShareStart, long typeId);

    boolean handlePermissionResult(int requestCode, @NonNull String permission, int grantResult);

    void setSharePaused(boolean paused);

    boolean isEditMode();

    void unregisterListener();

    void setAnnotationEnabled(boolean enabled);

    void closeAnnotate();

    void stopAnnotate();
}
