/*
 * Reports waiting-room joins and leaves to registered VideoListener objects and lets a host or
 * co-host set whether users are put on hold on entry. An inner listener, registered with
 * SdkConfUIBridge at construction, receives join and leave events. It posts each one to the main
 * thread, where notifyWaitingRoomEvent filters it and dispatches it to the listeners.
 */
package us.zoom.sdk;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.sdk.MainThreadHandler;

import us.zoom.androidlib.listener.ListenerList;
import us.zoom.androidlib.util.IListener;

final class WaitingRoomController implements VideoController {
   private ListenerList listeners = new ListenerList();
   private SdkConfUIBridge.ISDKConfUIListener waitingRoomListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
      @Override
      public final boolean onWaitingRoomUserJoinEvent(final long userId) {
         // Posting moves dispatch onto the main thread, so the bridge gets true immediately and
         // listeners are called there later.
         MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public final void run() {
               WaitingRoomController.this.notifyWaitingRoomEvent(0, userId);
            }
         });
         return true;
      }

      @Override
      public final boolean onWaitingRoomUserLeftEvent(final long userId) {
         MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public final void run() {
               WaitingRoomController.this.notifyWaitingRoomEvent(1, userId);
            }
         });
         return true;
      }
   };

   public WaitingRoomController() {
      SdkConfUIBridge.getInstance().addListener(this.waitingRoomListener);
   }

   @Override
   public final void addListener(VideoListener listener) {
      this.listeners.add(listener);
   }

   /**
    * True only when conference actions are allowed and the local user exists, is host or co-host,
    * and is not in silent mode.
    */
   private static boolean canManageWaitingRoom() {
      if(!ConfStateUtil.isConfActionAllowed(true)) {
         return false;
      } else {
         CmmUser myself = ConfMgr.getInstance().getMyself();
         return myself != null && (myself.isHost() || myself.isCoHost()) && !myself.inSilentMode();
      }
   }

   // eventType 0: user joined the waiting room, 1: user left it
   private boolean notifyWaitingRoomEvent(int eventType, long userId) {
      // Drops events about the local user or about a host or co-host, and all events when there is
      // no local user. A known user's id is replaced by its node id, while an unknown id is passed
      // on unchanged. Listeners are called only if the local user can manage the waiting room, and
      // the method returns true in every case.
      CmmUser user = ConfMgr.getInstance().getUserById(userId);
      CmmUser myself = ConfMgr.getInstance().getMyself();
      if(myself != null && userId != myself.getNodeId() && (user == null || !user.isHostCoHost())) {
         if(user != null) {
            userId = user.getNodeId();
         }

         if(canManageWaitingRoom()) {
            IListener[] registered = this.listeners.getAll();
            if(registered != null) {
               int count = registered.length;

               for(int index = 0; index < count; ++index) {
                  VideoListener listener = (VideoListener)registered[index];
                  switch(eventType) {
                  case 0:
                     listener.onWaitingRoomUserJoin(userId);
                     break;
                  case 1:
                     listener.onWaitingRoomUserLeft(userId);
                  }
               }
            }
         }
      }

      return true;
   }

   @Override
   public final SdkError setVideoOn(boolean putOnHold) {
      if(!canManageWaitingRoom()) {
         return SdkError.SDKERR_NO_PERMISSION;
      } else {
         ConfMgr.getInstance().setPutOnHoldOnEntry(putOnHold);
         return SdkError.SDKERR_SUCCESS;
      }
   }
}
