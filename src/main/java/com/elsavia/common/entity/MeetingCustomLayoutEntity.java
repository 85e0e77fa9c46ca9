/*
 * Carries the three user id lists of a custom layout. Each setter stores the list it is given and
 * each getter returns that same list, so edits through either side are shared. Each list is null
 * until set, and the class does no de-duplication or checks.
 */
package com.elsavia.common.entity;

import java.util.List;

/**
 * 自定义布局参数
 */
public class MeetingCustomLayoutEntity {

    //全景视角用户id列表
    private List<String> globalPerspectiveUserIds;
    //指定成员用户id列表
    private List<String> specifyMemberUserIds;
    //焦点视角用户id列表
    private List<String> videoScreenUserIds;

    public List<String> getGlobalPerspectiveUserIds() {
        return globalPerspectiveUserIds;
    }

    public List<String> getSpecifyMemberUserIds() {
        return specifyMemberUserIds;
    }

    public List<String> getVideoScreenUserIds() {
        return videoScreenUserIds;
    }

    public void setGlobalPerspectiveUserIds(List<String> globalPerspectiveUserIds) {
        this.globalPerspectiveUserIds = globalPerspectiveUserIds;
    }

    public void setSpecifyMemberUserIds(List<String> specifyMemberUserIds) {
        this.specifyMemberUserIds = specifyMemberUserIds;
    }

    public void setVideoScreenUserIds(List<String> videoScreenUserIds) {
        this.videoScreenUserIds = videoScreenUserIds;
    }
}
