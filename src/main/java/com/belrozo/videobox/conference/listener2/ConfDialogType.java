/*
 * Lists the kinds of conference dialog: record control, live stream, recording reminder and
 * language interpretation.
 */
package com.belrozo.videobox.conference.listener2;

public enum ConfDialogType {
  /* 录制控制权对话框 */
  RecordControl,

  /* 直播对话框 */
  LiveStreamDialog,

  /* 录制提醒对话框 */
  RECORDING_REMINDER_DIALOG,

  LanguageInterpretationDialog,
}
