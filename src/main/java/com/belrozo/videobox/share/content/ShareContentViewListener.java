/*
 * Callbacks the factory attaches to each content view it builds.
 */
package com.belrozo.videobox.share.content;

import com.belrozo.videobox.share.ShareBaseContentView;

public interface ShareContentViewListener {
    void onSavePhoto();

    void onCloseView(ShareBaseContentView shareContentView);

    void onRepaint(ShareBaseContentView shareContentView);
}
