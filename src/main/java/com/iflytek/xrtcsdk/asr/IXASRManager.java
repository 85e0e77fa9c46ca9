package com.iflytek.xrtcsdk.asr;

import asrimpl.CommonDialog;
/**
 * The concrete singleton behind this API is CommonDialog; both static methods below only forward
 * to it.
 */
public abstract class IXASRManager {
    /**
     * 获得单例实例
     */
    public static IXASRManager sharedInstance() {
        // Fetch this again after destroySharedInstance() instead of keeping an older reference.
        return CommonDialog.getInstance();
    }

    /**
     * 销毁单例对象
     */
    public static void destroySharedInstance() {
        CommonDialog.destroySharedInstance();
    }

    /**
     * 获取语音字幕
     * @param roomId 房间id
     * @param userId 用户id
     */
    public abstract void subscribeASR(String roomId, String userId, String[] language);

    /**
     * 取消订阅语音字幕
     * @param roomId 房间id
     * @param userId 用户id
     */
     public abstract void unsubscribeASR(String roomId, String userId, String[] language);

    /**
     * 获取指定用户的实时语音字幕。
     *
     * @param roomId 房间ID。
     * @param userId 指定订阅/退订的用户id。
     */
    public abstract void subscribeAllASR(String roomId, String userId);

    /**
     * 取消订阅指定用户的实时语音字幕。
     *
     * @param roomId 房间ID。
     * @param userId 指定订阅/退订的用户id。
     */
    public abstract void unsubscribeAllASR(String roomId, String userId);

    /**
     * 是否订阅语音字幕
     *
     * @param roomId 房间ID。
     * @return true:已订阅， false:未订阅。
     */
    public abstract boolean isSubscribed(String roomId);

    public abstract void setListener(IXASRListener asrListener);
}
