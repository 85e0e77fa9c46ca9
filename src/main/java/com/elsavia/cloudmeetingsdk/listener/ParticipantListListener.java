/*
 * Callback interface that hands implementers a list of participant entries whenever participants
 * update.
 */
package com.elsavia.cloudmeetingsdk.listener;

import com.elsavia.cloudmeetingsdk.entity.ParticipantBean;

import java.util.List;

public interface ParticipantListListener {
  void onParticipantsUpdated(List<ParticipantBean> myPpt);
}
