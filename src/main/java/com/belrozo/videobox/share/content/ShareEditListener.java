package com.belrozo.videobox.share.content;

/**
 * 用于获取是否进入强制标注
 */
public interface ShareEditListener {

    /**
     * ShareContent进入强制标注时的处理
     */
    void onStartEdit();

    /**
     * ShareContent取消强制标注时的处理
     */
    void onStopEdit();

    /**
     * ShareContent出错时的处理
     */
    void onShareError();
}
