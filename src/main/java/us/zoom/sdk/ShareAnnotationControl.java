/*
 * Tracks share and annotation state through two listeners that the constructor registers, one on
 * the SDK conference UI bridge and one on the share UI bridge. User status events update
 * presenterId, and changes in annotation support are passed to every listener in the list.
 * isPresenter asks the presenter manager. isSharingScreen reports whether attendee annotation is
 * disabled for the user's shared content.
 */
package us.zoom.sdk;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.ZoomShareUI;
import com.belrozo.videobox.sdk.PresenterManager;

import us.zoom.androidlib.listener.ListenerList;
import us.zoom.androidlib.util.IListener;

final class ShareAnnotationControl implements PresenterProvider {
  private long presenterId = 0;
  private ListenerList listeners = new ListenerList();
  // cmm sdk event listener----------------------------------------
  private SdkConfUIBridge.ISDKConfUIListener sdkConfUiListener = new SdkConfUIBridge.SimpleSDKConfUIListener() {
    @Override
    public final boolean onUserStatusChanged(int status, long userId, int cmd) {
      CmmUser user = ConfMgr.getInstance().getUserById(userId);
      // An unknown user id gives node id -1. Such events return false unless the status is 63, and
      // in that case presenterId becomes -1. Example: known user 16 with status 63 sets
      // presenterId to 16.
      long nodeId = user != null ? user.getNodeId() : -1;
      // status 63 reports the current presenter
      if (nodeId == -1 && status != 63) {
        return false;
      }
      if (status == 63) {
        presenterId = nodeId;
      }
      return true;
    }
  };

  // zoom share UI event listener------------------------------------
  private ZoomShareUI.IZoomShareUIListener shareUiListener = new ZoomShareUI.SimpleZoomShareUIListener() {
    @Override
    public final void OnShareSourceAnnotationSupportPropertyChanged(long sourceId, boolean bunsupported) {
      IListener [] ls = listeners.getAll();
      if (ls != null) {
        // sourceId is narrowed to int, so ids outside the int range wrap around.
        for (IListener l : ls) {
          ((PresenterProvider.PresenterListener)l).onPresenterStatusChanged((int)sourceId, bunsupported);
        }
      }
    }
  };

  // register event listener----------------------------------------------
  public ShareAnnotationControl() {
    SdkConfUIBridge cmmsdkuibridge = SdkConfUIBridge.getInstance();
    cmmsdkuibridge.addListener(sdkConfUiListener);
    
    ZoomShareUI shareUIBridge = ZoomShareUI.getInstance();
    shareUIBridge.addListener(shareUiListener);
  }

  // sdk interface-----------------------------------------------------
  @Override
  public final boolean isPresenter() {
    return PresenterManager.getInstance().isPresenter();
  }
  
  /**
   * 	query if meeting support annotation by current sharing participant
   * @return	true: not support annotation in sharing currently
   * 			false: support annotation in sharing currently
   */
  @Override
  public final boolean isSharingScreen() {
    // Every failure path returns true, the same answer as annotation being disabled.
    if (!ConfStateUtil.isConfActionAllowed(true)) {
      return true;
    }
    ShareSessionMgr shareSesssion = ConfMgr.getInstance().getShareObj();
    if (shareSesssion == null) {
      return true;
    }
    return shareSesssion.isAttendeeAnnotationDisabledForMySharedContent();
  }

}
