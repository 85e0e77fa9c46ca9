/*
 * Queued by the security dialog's sink for settings-related conference and user events; when run,
 * it refreshes the receiving dialog and throws NullPointerException if the receiver is not an
 * InMeetingSecurityDialog.
 */
package com.belrozo.videobox.dialog.inmeetingsettings;

import androidx.annotation.NonNull;

import us.zoom.androidlib.event.EventTaskReceiver;
import us.zoom.androidlib.event.task.EventTaskRunnable;
import us.zoom.androidlib.util.ZMLog;

final class SecuritySinkUpdateTask extends EventTaskRunnable {
   final InMeetingSecurityDialog dialog;

   SecuritySinkUpdateTask(InMeetingSecurityDialog dialog, String name) {
      super(name);
      this.dialog = dialog;
   }

   @Override
   public final void run(@NonNull EventTaskReceiver receiver) {
      if (!(receiver instanceof InMeetingSecurityDialog)) {
         ZMLog.debug("ZmInMeetingSettingSecurityDialog", "sinkUpdateUI in ZmInMeetingSettingSecurityDialog");
         throw new NullPointerException("sinkUpdateUI in ZmInMeetingSettingSecurityDialog");
      } else {
         ((InMeetingSecurityDialog)receiver).refreshUi();
      }
   }
}
