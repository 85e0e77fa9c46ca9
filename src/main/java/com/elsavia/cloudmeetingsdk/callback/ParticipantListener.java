/*
 * Callback that receives the full participant list whenever it changes.
 */
package com.elsavia.cloudmeetingsdk.callback;

import com.elsavia.cloudmeetingsdk.entity.ParticipantBean;

import java.util.List;

public interface ParticipantListener {
    void onParticipantsChanged(List<ParticipantBean> participantBeans);
}
