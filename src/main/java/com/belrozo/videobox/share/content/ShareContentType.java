/*
 * Kinds of shared content; the factory returns null for UnKnown and Camera.
 */
package com.belrozo.videobox.share.content;

public enum ShareContentType {
    UnKnown,
    IMAGE,
    WhiteBoard,
    PDF,
    WebView,
    DrawView,
    Camera,
    CameraPic
}
