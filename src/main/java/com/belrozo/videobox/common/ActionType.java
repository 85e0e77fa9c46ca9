/*
 * Lists four action kinds as plain constants that carry no data or behavior.
 */
package com.belrozo.videobox.common;

public enum ActionType {
  SHOW_JOIN_ERROR,
  BEFORE_CONF_KILL_HIMSELF_PROCESS,
  LOG_FORCE_SIGN_IN,
  LOG_MEETING
}
