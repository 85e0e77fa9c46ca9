/*
 * Lets a component accept the listener told about edit mode changes.
 */
package com.belrozo.videobox.share.content;

public interface ShareEditListenerHolder {

    /**
     * 注册ShareEditListener
     * @param listener share编辑状态监听器
     */
    void setEditListener(ShareEditListener listener);
}
