/*
 * Tracks screen sharing for the conference and relays share events to registered ShareListener
 * objects. The constructor registers an inner listener with SdkConfUIBridge, which then calls back
 * into this object. Conference status changes stop the held share view, user status events are
 * dispatched to listeners, and annotation events are passed to ScreenShareController. Status
 * queries read ShareSessionMgr from ConfMgr and return false when conference actions are not
 * allowed or no share session exists.
 */
package us.zoom.sdk;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.sdk.ScreenShareController;
import com.belrozo.videobox.sdk.SdkHelper;
import com.belrozo.videobox.share.ScreenShareMgr;

import us.zoom.androidlib.listener.ListenerList;
import us.zoom.androidlib.util.IListener;

final class ShareController2 implements ShareController {
   /**
    * Only ShareListener instances can be added through addListener, which the dispatch loop relies
    * on when it casts each entry.
    */
   private ListenerList listeners = new ListenerList();
   private MobileRTCShareView shareView;
   private SdkConfUIBridge.ISDKConfUIListener confListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
      @Override
      public final boolean onConfStatusChanged2(int status, long value) {
         // On conference status 1 the share view is stopped and dropped; any other status leaves
         // it in place.
         if(status == 1 && ShareController2.this.shareView != null) {
            ShareController2.this.shareView.stop();
            ShareController2.this.shareView = null;
         }

         return true;
      }

      @Override
      public final boolean onUserStatusChanged(int event, long userId, int extra) {
         // In silent mode the event is consumed without reaching any listener.
         if(ConfStateUtil.isInSilentMode()) {
            return true;
         } else {
            CmmUser user = ConfMgr.getInstance().getUserById(userId);
            long nodeId;
            if(user != null) {
               nodeId = user.getNodeId();
            } else {
               nodeId = -1L;
            }

            // A user not found by id gets node id -1. Such events return false, except event 63,
            // which still reaches listeners with -1.
            if(nodeId == -1L && event != 63) {
               return false;
            } else {
               IListener[] registered = ShareController2.this.listeners.getAll();
               int index;
               if(registered != null) {
                  // Events other than 63 and 64 reach no listener method but still return true.
                  for(index = 0; index < registered.length; ++index) {
                     ShareListener listener = (ShareListener)registered[index];
                     // 63: active share user changed, 64: share receiving status changed
                     switch(event) {
                     case 63:
                        listener.onShareActiveUser(nodeId);
                        break;
                     case 64:
                        listener.onShareUserReceivingStatus(nodeId);
                     }
                  }
               }

               return true;
            }
         }
      }

      @Override
      public final void onAnnotateStartedUp(boolean started, long value) {
         // Annotation start and shutdown are forwarded only when the UI is customized and
         // isAnnotationAllowed holds.
         if(SdkHelper.isCustomizedUiEnabled() && ShareController2.this.isAnnotationAllowed()) {
            ScreenShareController.getInstance().onAnnotateStarted(started, value);
         }

      }

      @Override
      public final void onAnnotateShutDown() {
         if(SdkHelper.isCustomizedUiEnabled() && ShareController2.this.isAnnotationAllowed()) {
            ScreenShareController.getInstance().shutdownAnnotation();
         }

      }
   };

   public ShareController2() {
      // Registering at construction means bridge events start reaching this object as soon as it
      // exists.
      SdkConfUIBridge.getInstance().addListener(this.confListener);
   }

   @Override
   public final void addListener(ShareListener listener) {
      this.listeners.add(listener);
   }

   @Override
   public final void removeListener(ShareListener listener) {
      this.listeners.remove(listener);
   }

   @Override
   public final boolean isShareLocked() {
      // Returns false, meaning not locked, when conference actions are not allowed.
      return !ConfStateUtil.isConfActionAllowed(true)?false:ConfMgr.getInstance().isShareLocked();
   }

   public final boolean isShareActive() {
      if(!ConfStateUtil.isConfActionAllowed(true)) {
         return false;
      } else {
         ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
         if(shareObj == null) {
            return false;
         } else {
            boolean active;
            // Only share status 2 counts as active.
            if(shareObj.getShareStatus() == 2) {
               active = true;
            } else {
               active = false;
            }

            return active;
         }
      }
   }

   public final boolean isAnnotationAllowed() {
      // True only while conference actions are allowed, the share is active, and either
      // ScreenShareController is sharing or ScreenShareMgr is prepared.
      return !ConfStateUtil.isConfActionAllowed(true)?false:(!this.isShareActive()?false:(ScreenShareController.getInstance().isSharing() || ScreenShareMgr.getInstance().isPrepared()));
   }

   @Override
   public final boolean isSharingScreen() {
      // Unlike the other queries, this one passes false to isConfActionAllowed; only share status
      // 3 counts as sharing.
      boolean allowed = ConfStateUtil.isConfActionAllowed(false);
      boolean sharing = false;
      if(!allowed) {
         return false;
      } else {
         ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
         if(shareObj == null) {
            return false;
         } else {
            if(shareObj.getShareStatus() == 3) {
               sharing = true;
            }

            return sharing;
         }
      }
   }
}
