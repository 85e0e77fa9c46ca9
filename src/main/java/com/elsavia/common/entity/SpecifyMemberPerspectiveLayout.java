/*
 * Holds a specified-member layout: the operator's numeric account id and two lists of user ids as
 * strings. One list names the members shown to everyone, and the other names users on video
 * screens. Both lists are returned as stored, with no copying or checks.
 */
package com.elsavia.common.entity;

import java.util.List;

/**
 * 指定成员视角(单布局：每一个用户在所有终端评看的画面都是一样的)
 */
public class SpecifyMemberPerspectiveLayout {

    /**
     * operatorAid : 1234
     * specifyMemberUserIds : ["userId1","userId2","userId3","userId4"]
     * videoScreenUserIds : 可选值，当布局分割数量>用户数量 时返回
     */

    private long operatorAid;// 操作人accountId，非成员，空
    private List<String> specifyMemberUserIds;// 指定的用户集合 -> 即所有用户观看相同的画面，不能为空
    private List<String> videoScreenUserIds;// 视频的用户

    public long getOperatorAid() {
        return operatorAid;
    }

    public void setOperatorAid(long operatorAid) {
        this.operatorAid = operatorAid;
    }

    public List<String> getSpecifyMemberUserIds() {
        return specifyMemberUserIds;
    }

    public void setSpecifyMemberUserIds(List<String> specifyMemberUserIds) {
        this.specifyMemberUserIds = specifyMemberUserIds;
    }

    /**
     * Null until set, so callers must handle its absence before iterating.
     */
    public List<String> getVideoScreenUserIds() {
        return videoScreenUserIds;
    }

    public void setVideoScreenUserIds(List<String> videoScreenUserIds) {
        this.videoScreenUserIds = videoScreenUserIds;
    }
}
