/*
 * Queued by the security dialog's sink on host-related user status changes; when run, it refreshes
 * the receiving dialog if security can still be managed, otherwise it finishes the settings
 * screen.
 */
package com.belrozo.videobox.dialog.inmeetingsettings;

import androidx.annotation.NonNull;

import us.zoom.androidlib.event.EventTaskReceiver;
import us.zoom.androidlib.event.task.EventTaskRunnable;

import com.belrozo.videobox.utils.meeting.MeetingUtils;

final class SecurityHostChangeTask extends EventTaskRunnable {
   final InMeetingSecurityDialog dialog;

   SecurityHostChangeTask(InMeetingSecurityDialog dialog, String name) {
      super(name);
      this.dialog = dialog;
   }

   @Override
   public final void run(@NonNull EventTaskReceiver receiver) {
      if (MeetingUtils.canManageSecurity()) {
         ((InMeetingSecurityDialog)receiver).refreshUi();
      } else {
         ((InMeetingSecurityDialog)receiver).finishSettings();
      }

   }
}
