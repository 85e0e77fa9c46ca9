/*
 * Holds one JoinMeetingEntity reference that callers set and read back. It is null until set, and
 * the entity is stored without being copied.
 */
package com.elsavia.basemodule.holder;

import com.elsavia.basemodule.bean.JoinMeetingEntity;

public class JoinMeetingHolder {
    private JoinMeetingEntity joinMeetingEntity;

    public JoinMeetingEntity getJoinMeetingEntity() {
        return joinMeetingEntity;
    }

    public void setJoinMeetingEntity(JoinMeetingEntity joinMeetingEntity) {
        this.joinMeetingEntity = joinMeetingEntity;
    }
}
