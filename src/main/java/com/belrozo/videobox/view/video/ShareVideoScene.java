/*
 * Shows a conference's shared screen together with one active-speaker or local video tile, and
 * turns touches on the shared content into zoom, pan, fling and remote-control actions. Conference
 * events reach the nested ConfEventHandler, which is registered only while the scene is started
 * and visible and calls back into checkShowVideo, checkShowShare and onShareDataSizeChanged.
 * shareMain picks the large unit: either the share fills the view and the video floats in a
 * corner, or the reverse, and setShareMain rebuilds the layout when it flips. Zoom state is
 * zoomScale plus contentOffsetX/Y, the position of the scaled content inside the share unit;
 * gestures change these, clamp them and push the result to the unit through notifyDestAreaChanged.
 * onInitialize can park both units off-screen, the create methods reuse them, and onFrame destroys
 * whatever is still parked.
 */
package com.belrozo.videobox.view.video;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.AnnoHelper;
import com.belrozo.nydus.VideoSize;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.ShareUnit;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.VideoUnit;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.conference.audio.ConfLeaveChecker;
import com.belrozo.videobox.conference.context.ConfWindowType;
import com.belrozo.videobox.conference.listener.WeakInnerMsgHandler;
import com.belrozo.videobox.conference.message.InnerMsg;
import com.belrozo.videobox.conference.message.InnerMsgType;
import com.belrozo.videobox.utils.meeting.MeetingHandlerRegistry;
import com.belrozo.videobox.utils.meeting.MeetingShareHelper;
import com.belrozo.videobox.utils.meeting.MeetingUtils;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.view.SwitchScenePanel;

import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.DeviceUtils;
import us.zoom.androidlib.utils.StringUtil;
import us.zoom.videomeetings.R;

/**
 * Extends the watermark scene base and also listens for clicks on the scene-switch buttons that
 * setupSwitchButtons builds.
 */
public class ShareVideoScene extends AbsWaterMarkVideoScene implements View.OnClickListener {

   @NonNull
   private final String tag = "ShareVideoScene";

   /**
    * Event types the handler is registered for; handleInnerMsg has one branch for each of these
    * ten types and returns false for any other type.
    */
   private static final HashSet<InnerMsgType> observedEvents = new HashSet<>();
   static {
      observedEvents.add(InnerMsgType.IN_SCENE_SHARE_DATA_SIZE_CHANGED);
      observedEvents.add(InnerMsgType.IN_SCENE_SHARE_SOURCE_VIDEO_MERGE_STATUS_CHANGED);
      observedEvents.add(InnerMsgType.IN_SCENE_SHARE_USER_RECEIVING_STATUS);
      observedEvents.add(InnerMsgType.IN_SCENE_SHARE_USER_SENDING_STATUS);
      observedEvents.add(InnerMsgType.SHARE_ACTIVE_USER_CHANGED);
      observedEvents.add(InnerMsgType.USER_COUNT_CHANGES_FOR_SHOW_HIDE_ACTION);
      observedEvents.add(InnerMsgType.IN_SCENE_CONF_VIDEO_SENDING_STATUS_CHANGED);
      observedEvents.add(InnerMsgType.IN_SCENE_AFTER_SWITCH_CAMERA);
      observedEvents.add(InnerMsgType.IN_SCENE_BEFORE_SWITCH_CAMERA);
      observedEvents.add(InnerMsgType.ACTIVE_VIDEO_CHANGED);
   }

   /**
    * Holds the scene through a weak reference, so a registered handler does not keep a released
    * scene alive; once that reference is empty, every message is reported as unhandled.
    */
   private static final class ConfEventHandler extends WeakInnerMsgHandler<ShareVideoScene> {
      public ConfEventHandler(@NonNull ShareVideoScene target) {
         super(target);
      }

      @Override
      public final <T> boolean handleInnerMsg(@NonNull final InnerMsg<T> msg) {
         ZMLog.verbose("MyWeakConfInnerHandler in ShareVideoScene", "handleInnerMsg msg=%s mRef=" + mRef, msg.toString());
         if (mRef == null) {
            return false;
         }

         final ShareVideoScene scene = mRef.get();
         if (scene == null) {
            return false;
         }

         final InnerMsgType type = msg.getMsgType();
         final T data = msg.getData();
         // The payload is the new active video user id; it is only logged, because checkShowVideo
         // reads the active user from the host itself.
         if (type == InnerMsgType.ACTIVE_VIDEO_CHANGED) {
            if (data instanceof Long) {
               long userId = (Long)data;
               ZMLog.debug("ShareVideoScene", "onActiveVideoChanged, userId=%d", userId);
               scene.runOnGLThread(new Runnable() {
                  @Override
                  public void run() {
                     scene.checkShowVideo();
                  }
               });
            }
            return true;
         } else if (type == InnerMsgType.IN_SCENE_BEFORE_SWITCH_CAMERA) {
            // Stops the tile's video before the camera switches, but only when the tile shows the
            // local user; the after-switch branch restarts it under the same test.
            if (scene.activeVideoUnit != null) {
               CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
               if (confStatus == null) {
                  ZMLog.warn("ShareVideoScene", "beforeSwitchCamera: failed to get confStatus");
                  return true;
               }

               if (confStatus.isMyself(scene.activeVideoUnit.getUser())) {
                  scene.activeVideoUnit.stopVideo(false);
               }
            }
            return true;
         } else if (type == InnerMsgType.IN_SCENE_AFTER_SWITCH_CAMERA) {
            if (scene.activeVideoUnit != null) {
               CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
               if (confStatus == null) {
                  ZMLog.warn("ShareVideoScene", "beforeSwitchCamera: failed to get confStatus");
                  return true;
               }

               if (confStatus.isMyself(scene.activeVideoUnit.getUser())) {
                  scene.activeVideoUnit.startVideo();
               }
            }
            return true;
         } else if (type == InnerMsgType.IN_SCENE_CONF_VIDEO_SENDING_STATUS_CHANGED) {
            // A preloaded and paused scene skips the refresh; onDetach, which onResumed calls,
            // re-checks the video once the scene is active again.
            if (scene.isPreloadedAndPaused()) {
               return true;
            }

            scene.checkShowVideo();
            return true;
         } else if (type == InnerMsgType.USER_COUNT_CHANGES_FOR_SHOW_HIDE_ACTION) {
            // The user count decides how many scene-switch buttons are visible, so they are
            // rebuilt.
            if (scene.isPreloadedAndPaused()) {
               return true;
            }

            scene.setupSwitchButtons();
            return true;
         } else if (type == InnerMsgType.SHARE_ACTIVE_USER_CHANGED) {
            // the active share user changed
            if (data instanceof Long) {
               long userId = (Long)data;
               ZMLog.debug("ShareVideoScene", "onShareActiveUser, userId=%d", userId);
               scene.runOnGLThread(new Runnable() {
                  @Override
                  public void run() {
                     scene.checkShowShare();
                  }
               });
            }
            return true;
         } else if (type == InnerMsgType.IN_SCENE_SHARE_USER_SENDING_STATUS) {
            // Only a status change from the current presenter counts. The content is fitted to the
            // screen on the step from not sharing video to sharing video, and the new flag is
            // stored on the host so the next event compares against it.
            if (data instanceof Long) {
               long userId = (Long)data;
               VideoSceneHost host = scene.getHost();
               if (userId == host.getShareActiveUserId()) {
                  ShareSessionMgr shareSessionMgr = ConfMgr.getInstance().getShareObj();
                  if (shareSessionMgr != null) {
                     boolean isVideoSharing = shareSessionMgr.isVideoSharingInProgress();
                     if (isVideoSharing && !host.wasVideoSharing()) {
                        // fit to screen when sharing video
                        scene.fitContentToScreen();
                     }
                     host.setVideoSharing(isVideoSharing);
                  }
               }
            }
            return true;
         } else if (type == InnerMsgType.IN_SCENE_SHARE_USER_RECEIVING_STATUS) {
            // once receiving content starts, hide waiting immediately.
            if (data instanceof Long) {
               long userId = (Long)data;
               // Any receiving-status event ends a pending setShareMain switch; checkShowShare
               // reads sceneSwitching to decide whether the waiting panel may appear.
               scene.sceneSwitching = false;
               CmmUser user = ConfMgr.getInstance().getUserById(userId);
               if (user == null) {
                  ZMLog.warn("ShareVideoScene", "onShareUserReceivingStatus, cannot get user. userId=%d", userId);
                  return true;
               }

               ConfAppProtos.CmmShareStatus shareStatus = user.getShareStatusObj();
               if (shareStatus == null) {
                  ZMLog.warn("ShareVideoScene", "onShareUserReceivingStatus, cannot get share status. userId=%d", userId);
                  return true;
               }

               boolean isReceiving = shareStatus.getIsReceiving();
               ZMLog.debug("ShareVideoScene", "onShareUserReceivingStatus, userId=%d, isReceiving=%b", userId, isReceiving);
               // Once content arrives, the waiting panel is hidden and leftover pending units are
               // destroyed. If the resolution is already known, the size change is replayed here,
               // so layout happens even when the size event came before receiving started.
               if (isReceiving) {
                  scene.shareReceiving = true;
                  scene.showWaiting(false);

                  scene.destroyPendingUnits();
                  ShareSessionMgr shareMgr = ConfMgr.getInstance().getShareObj();
                  if (shareMgr != null) {
                     VideoSize videoSize = shareMgr.getShareDataResolution(userId);
                     if (videoSize.width > 0 && videoSize.height > 0) {
                        ZMLog.debug("ShareVideoScene", "onShareUserReceivingStatus, simulate a share data size change event");
                        scene.onShareDataSizeChanged(userId);
                     }
                  }
               } else if (!scene.shareReceiving) {
                  ZMLog.debug("ShareVideoScene", "onShareUserReceivingStatus, before show waiting");

                  scene.showWaiting(true);
               }

               scene.updateSharingTitle(scene.getHost().getShareActiveUserId());
            }
            return true;
         } else if (type == InnerMsgType.IN_SCENE_SHARE_SOURCE_VIDEO_MERGE_STATUS_CHANGED) {
            ZMLog.debug("ShareVideoScene", "OnShareSourceVideoMergeStatusChanged");
            // A change in how the source merges video can change which video the tile should show,
            // so it is re-checked on the GL thread.
            scene.runOnGLThread(new Runnable() {
               @Override
               public void run() {
                  scene.checkShowVideo();
               }
            });
            return true;
         } else if (type == InnerMsgType.IN_SCENE_SHARE_DATA_SIZE_CHANGED) {
            if (data instanceof Long) {
               long userId = (Long) data;
               scene.onShareDataSizeChanged(userId);
            }
            return true;
         } else
            return false;
      }
   }

   /**
    * Runs the 40 ms fling steps posted by scheduleFling on the thread that created the scene.
    */
   private final Handler flingHandler;
   /**
    * Set by taps, scrolls and focus changes to end a running fling loop; onScale clears it when a
    * new fling starts.
    */
   private boolean userInteracted;
   /**
    * Computes fling positions for scheduleFling, starting from the current content offset.
    */
   private final Scroller scroller;
   /**
    * True while the content sits at its fit scale; onLayout then refits rather than keeping a
    * zoomed point centered, and computeShareLayout uses its letterbox branch.
    */
   private boolean fitToScreen;

   /**
    * Multiplier from shared-content pixels to view pixels. It starts at 0, which isFitScale treats
    * as fit, until fitContentToScreen or a gesture sets it.
    */
   private double zoomScale;

   /**
    * Top edge of the scaled content inside the share unit; 0 or negative once the content is
    * taller than the unit.
    */
   private float contentOffsetY;

   /**
    * Remote-control mode: two-pointer gestures may become remote scrolls, single taps become
    * remote taps, and the tap-to-zoom cycle and main/small swap are blocked.
    */
   private boolean zoomMode;

   /**
    * Units and sizes parked by onInitialize. createActiveVideoUnit and createShareUnit reuse them
    * without a second onCreate; onFrame destroys them.
    */
   @Nullable
   private VideoUnit stashedVideoUnit;
   @Nullable
   private VideoSize stashedVideoSize;
   @Nullable
   private VideoUnit activeVideoUnit;
   @Nullable
   private VideoSize activeVideoSize;
   @Nullable
   protected ShareUnit shareUnit;
   @Nullable
   private ShareUnit stashedShareUnit;
   @Nullable
   private VideoSize stashedShareSize;


   /**
    * Resolution of the shared content in its own pixels as reported by the share manager; null or
    * empty until the first non-zero size arrives, and most zoom math returns early until then.
    */
   @Nullable
   private VideoSize shareContentSize;

   /**
    * Recreated on every setupSwitchButtons call; onClick finds the clicked button by index in this
    * array.
    */
   private ImageButton[] switchSceneButtons;

   /**
    * Last first-pointer position used to judge the direction of a two-finger scroll; reset on
    * pointer down and after each 150 ms step.
    */
   private float scrollStartX;
   private float scrollStartY;

   /**
    * Set by onScale during a touch so the following up event is not sent as a remote tap; dragged
    * plays the same role for onScroll.
    */
   private boolean touchMoved;
   /**
    * Finger distance at the second pointer's down, compared with later moves to tell a pinch from
    * a two-finger scroll.
    */
   private float pinchStartDistance;
   /**
    * Pointer positions from the previous two-pointer event. All four are zeroed on pointer down,
    * and the pinch step needs all four non-zero, so the first event after a pointer down only
    * records positions.
    */
   private float pinchStartX;
   private float pinchStartY;
   private float pinchStartX2;
   private float pinchStartY2;
   private boolean dragged;
   /**
    * Copies of the previous single-pointer down and up events, used for double-tap timing and
    * distance; each is recycled when replaced.
    */
   private MotionEvent lastUpEvent;
   private MotionEvent lastDownEvent;
   /**
    * Content coordinates of the last remote tap, long press or move; syncRemoteMouse reads (0, 0)
    * as no tap recorded.
    */
   private float remoteTapX;
   private float remoteTapY;
   /**
    * Set when a down was sent as a double tap, so the matching up does not also schedule a single
    * tap.
    */
   private boolean doubleTapHandled;

   /**
    * True once content from the presenter has been received. Cleared by onFrame, and by onRelease
    * when no unit is stashed; while false, onResumed and checkShowShare may show the waiting
    * panel.
    */
   private boolean shareReceiving;

   @Nullable
   private ConfEventHandler confHandler;
   /**
    * Cached content left, in pixels
    */
   private float contentOffsetX;

   /**
    * Size of the content as drawn: content size times zoomScale, or the share unit size after a
    * fit. isAtLeftEdge and isAtRightEdge compare it with the view width.
    */
   private float scaledWidth;
   private float scaledHeight;

   @Nullable
   private ShareSessionMgr shareSession;

   /**
    * True while the waiting panel is hidden; gestures and the watermark act only while it is set.
    */
   private boolean waitingHidden;

   /**
    * Hides the sharing title when its delayed message fires; updateSharingTitle restarts that
    * delay on each call.
    */
   @NonNull
   private Handler panelHideHandler;

   /**
    * Starts in fit-to-screen with the share as the main unit and the waiting panel treated as
    * visible, marks the scene active and captures the share manager for remote control.
    */
   public ShareVideoScene(@NonNull VideoSceneHost host) {
      super(host);

      fitToScreen = true;
      shareMain = true;
      waitingHidden = false;

      flingHandler = new Handler();
      panelHideHandler = new Handler() {
         @Override
         public void handleMessage(@NonNull final Message msg) {
            ConfActivity activity = getActivity();
            if (activity == null) {
               return;
            }

            View panelTitle = activity.findViewById(R.id.panelSharingTitle);
            if (panelTitle != null) {
               panelTitle.setVisibility(View.GONE);
            }
         }
      };

      // The handler is only created here; onStateChanged registers it once the scene is started
      // and visible.
      if (confHandler == null) {
         confHandler = new ConfEventHandler(this);
      } else {
         confHandler.setTarget(this);
      }

      DecelerateInterpolator interpolator = new DecelerateInterpolator(1.0f);
      scroller = new Scroller(ZmAppContext.getGlobalContext(), interpolator);

      setActive(true);

      shareSession = ConfMgr.getInstance().getShareObj();
   }

   @Override
   protected final void onStateChanged() {
      ConfActivity activity = getActivity();
      if (activity == null) {
         return;
      }

      if (isStarted() && isVisible()) {
         if (confHandler != null) {
            MeetingHandlerRegistry.registerHandler(activity, ConfWindowType.Texture, confHandler, observedEvents);
         }
      } else {
         if (confHandler != null) {
            MeetingHandlerRegistry
               .unregisterHandler(activity, ConfWindowType.Texture, confHandler, observedEvents);
         }
      }
   }

   public final boolean isShareReceiving() {
      return shareReceiving;
   }

   @Override
   protected final void onCreateUnits() {
      ZMLog.debug("ShareVideoScene", "onCreateUnits");
      ZmAppContext appContext = ZmAppContext.getInstance();
      if ((appContext.isShareTileEnabled() && PreferenceUtil.readBooleanValue("no_video_tile_on_share_screen", false))
            || MeetingUtils.isLocalVideoRestricted()) {
         createShareUnit();
      } else {
         if (shareMain) {
            // share in main window first
            createShareUnit();

            // video in small window
            createActiveVideoUnit();
         } else {
            // video in main window first
            createActiveVideoUnit();

            // share in small window
            createShareUnit();
         }
      }

      createDefaultWaterMark();

      if (isVisible()) {
         layoutSwitchPanel();
      }

      updateMainVideoFlag();
   }

   @Override
   protected final void createDefaultWaterMark() {
      Bitmap wmBitmap = MeetingUtils.createWaterMarkBitmap(getViewWidth(), getViewHeight(), R.color.zm_share_text);
      if (wmBitmap == null) {
         return;
      }

      createWaterMark(wmBitmap);
   }

   @Override
   protected final void tearDown(boolean fromOnPause) {
      if (hasPendingUnits()) {
         return;
      }

      super.tearDown(fromOnPause);
   }

   /**
    * Does nothing if a tile already exists. A stashed unit is reused with fresh geometry and
    * without a second onCreate; otherwise a new unit is made by the video manager. Either way it
    * becomes a borderless, floating tile with a transparent background, no name label and an
    * audio-off indicator.
    */
   private void createActiveVideoUnit() {
      if (activeVideoUnit != null) {
         return;
      }

      VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
      if (videoMgr == null) {
         ZMLog.warn("ShareVideoScene", "createUnitActiveVideo: cannot get video manager.");
         return;
      }

      // show the active video.
      long userId = getHost().getActiveVideoUserId();
      // A remote layout is used only when a remote user is active and its size is known;
      // getVideoUnitInfo falls back to the local video layout otherwise.
      RendererUnitInfo unitInfo = getVideoUnitInfo(userId > 0);
      boolean userUnstashed = false;
      if (stashedVideoUnit != null) {
         userUnstashed = true;
         activeVideoUnit = stashedVideoUnit;
         activeVideoSize = stashedVideoSize;
         stashedVideoUnit = null;

         activeVideoUnit.updateUnitInfo(unitInfo);
      } else {
         activeVideoUnit = videoMgr.createVideoUnit(host.getGroupIndex(), false, host.getInstType(), unitInfo);
         if (activeVideoUnit == null) {
            return;
         }
      }

      activeVideoUnit.setUnitName("ActiveVideoInShareScene");
      activeVideoUnit.setVideoScene(this);
      activeVideoUnit.setBorderVisible(false);
      activeVideoUnit.setBackgroundColor(Color.TRANSPARENT);
      activeVideoUnit.setUserNameVisible(false);
      activeVideoUnit.setCanShowAudioOff(true);
      activeVideoUnit.setIsFloating(true);
      addUnit(activeVideoUnit);

      if (!userUnstashed) {
         activeVideoUnit.onCreate();
      }
   }

   @NonNull
   private final Handler touchHandler = new Handler() {
      @Override
      public void handleMessage(final Message msg) {
         Bundle data = msg.getData();
         switch (msg.what) {
         case 1: {
            float x = data.getFloat("x");
            float y = data.getFloat("y");
            remoteLongPress(x, y);
            break;
         }
         case 2: {
            float x = data.getFloat("x");
            float y = data.getFloat("y");
            float rawX = data.getFloat("raw_x");
            float rawY = data.getFloat("raw_y");
            remoteSingleTap(x, y);
            // keep mouse at the single tap point
            moveRemoteMouse(rawX, rawY);
            break;
         }
         }
      }
   };

   /**
    * Last session or content type seen; onUserEvent compares it with each incoming content type
    * and then overwrites it.
    */
   private int shareSessionType;

   /**
    * Records the session type, then reuses a stashed share unit together with its stashed content
    * size, or asks the share manager for a new one. A stashed unit keeps its earlier onCreate.
    * Nothing is created without a share manager or a layout.
    */
   private void createShareUnit() {
      if (shareUnit != null) {
         return;
      }

      ShareSessionMgr shareMgr = ConfMgr.getInstance().getShareObj();
      if (shareMgr == null) {
         ZMLog.warn("ShareVideoScene", "createUnitShare: cannot get share manager.");
         return;
      }

      shareSessionType = shareMgr.getShareSessionType();
      ZMLog.warn("ShareVideoScene", "createUnitShare: mShareSessionType = " + shareSessionType);

      RendererUnitInfo unitInfo = getShareUnitInfo();
      if (unitInfo == null) {
         return;
      }

      boolean userUnstashed = false;
      if (stashedShareUnit != null) {
         userUnstashed = true;
         shareUnit = stashedShareUnit;
         shareContentSize = stashedShareSize;
         stashedShareUnit = null;

         shareUnit.updateUnitInfo(unitInfo);
      } else {
         shareUnit = shareMgr.createShareUnit(unitInfo, host.getInstType());
         if (shareUnit == null) {
            return;
         }
      }
      shareUnit.setVideoScene(this);

      addUnit(shareUnit);

      if (!userUnstashed) {
         shareUnit.onCreate();
      }
   }

   @Override
   public final void onInit() {
      if (getActivity() != null) {
         if (MeetingShareHelper.isShareMode()) {
            getHost().setSceneDescription(getActivity().getString(R.string.zm_description_scene_share));
         } else {
            if (getActivity().isToolbarShowing()) {
               getHost().setSceneDescription(getActivity().getString(R.string.zm_description_scene_share_toolbar_showed));
            } else {
               getHost().setSceneDescription(getActivity().getString(R.string.zm_description_scene_share_toolbar_hided));
            }
         }
      }
   }

   @Override
   protected final void onLayout() {
      ZMLog.debug("ShareVideoScene", "onUpdateUnits");

      if (fitToScreen) {
         fitContentToScreen();
      } else {
         // record the content point at the center of the share unit
         PointF offsetRatio = null;
         if (shareUnit != null) {
            offsetRatio = toContentPoint(
                  shareUnit.getWidth() / 2,
                  shareUnit.getHeight() / 2,
                  zoomScale);
         }

         updateUnitsWithoutReset();

         if (offsetRatio == null) {
            return;
         }

         // keep that content point at the center
         centerContentAt(offsetRatio.x, offsetRatio.y);
      }

      updateSharingTitle(getHost().getShareActiveUserId());

      if (isVisible()) {
         layoutSwitchPanel();

         onInit();
      }

      updateMainVideoFlag();
   }

   /**
    * Recomputes both unit rectangles and the watermark without changing zoomScale or the content
    * offset; callers adjust the offset afterwards.
    */
   private void updateUnitsWithoutReset() {
      ZMLog.debug("ShareVideoScene", "updateUnitsWithoutResetDestArea");

      updateShareUnitInfo();

      updateVideoUnitInfo();

      refreshWaterMark();
   }

   private void updateVideoUnitInfo() {
      if (activeVideoUnit != null) {
         long userId = getHost().getActiveVideoUserId();
         RendererUnitInfo unitInfo = getVideoUnitInfo(userId > 0);
         activeVideoUnit.updateUnitInfo(unitInfo);

         // The name label shows only when the video is the main unit, the toolbar is hidden and no
         // leave is in progress.
         boolean isVideoShowName = shouldShowUserName(!shareMain);
         activeVideoUnit.setUserNameVisible(isVideoShowName, isVideoShowName);
         activeVideoUnit.onUserAudioStatus();
      }
   }

   private void updateShareUnitInfo() {
      if (shareUnit != null) {
         RendererUnitInfo unitInfo = getShareUnitInfo();
         if (unitInfo != null) {
            shareUnit.updateUnitInfo(unitInfo);
         }

         // update anno view size
         AnnoHelper.getInstance().updateVideoGallerySize(shareUnit.getRendererInfo(),
               getViewWidth(),
               getViewHeight());
      }
   }

   @Override
   protected final void onRelease() {
      ZMLog.debug("ShareVideoScene", "onDestroyUnits");

      super.onRelease();

      panelHideHandler.removeCallbacksAndMessages(null);

      if (shareUnit != null) {
         shareUnit.removeUser();
      }

      activeVideoUnit = null;
      shareUnit = null;
      shareContentSize = null;
      if (stashedShareUnit == null && stashedVideoUnit == null) {
         // only reset share receiving status after all units are destroyed
         shareReceiving = false;
      }
   }

   @Override
   protected final void onStart() {
      ZMLog.debug("ShareVideoScene", "onStart, isPreloadStatus()=%b", isPreloadedAndPaused());

      runOnGLThread(new Runnable() {
         @Override
         public void run() {
            onDetach();
         }
      });

      if (isVisible()) {
         setupSwitchButtons();
      }
   }

   @Override
   public final void onDetach() {
      if (isPreloadedAndPaused()) {
         return;
      }

      checkShowVideo();
      checkShowShare();
   }

   @Override
   protected final void onStop() {
      ZMLog.debug("ShareVideoScene", "onStop");

      if (shareUnit != null) {
         shareUnit.stopViewShareContent();
      }

      if (activeVideoUnit != null) {
         activeVideoUnit.removeUser();
      }

      showWaiting(false);

      updateSharingTitle(0);
   }

   @Override
   protected final void onPostLayout() {
      ZMConfComponentMgr.getInstance().onSwitchToOrOutShare(true);
   }

   @Override
   protected final void onUnbindUnits() {
      ZMConfComponentMgr.getInstance().onSwitchToOrOutShare(false);
   }

   @Override
   public final void onIndexSelected(int index) {
      if (activeVideoUnit != null) {
         activeVideoUnit.updateAspectMode(index);
      }
   }

   @Override
   protected final void onResumed() {
      if (!shareReceiving) {
         ZMLog.debug("ShareVideoScene", "onResumeVideo, before show waiting");
         showWaiting(true);
      }

      onDetach();

      updateSharingTitle(getHost().getShareActiveUserId());

      setupSwitchButtons();
   }

   @Override
   public final void onRendererSizeChanged(VideoRenderer renderer, int w, int h) {
      if (stashedShareUnit != null) {
         stashedShareUnit.onGLViewSizeChanged(w, h);
      }

      if (stashedVideoUnit != null) {
         stashedVideoUnit.onGLViewSizeChanged(w, h);
      }

      if (!isVisible()) {
         return;
      }

      if (hasPendingUnits() && isReady()) {
         destroyPendingUnits();
      }

      super.onRendererSizeChanged(renderer, w, h);

      if (isPinchZooming) {
         endPinchGesture();
      }
   }

   @Override
   public final void onUserVideoStatusChanged(@NonNull List<Long> userIds) {
      super.onUserVideoStatusChanged(userIds);

      ZMLog.debug("ShareVideoScene", "onUserVideoStatusChanged: userIds size=%d, isPreloadStatus()=%b",
          userIds.size(), isPreloadedAndPaused());

      // A preloaded, paused scene ignores the change; the base class has already seen it.
      if (isPreloadedAndPaused()) {
         return;
      }

      runOnGLThread(new Runnable() {
         @Override
         public void run() {
            checkShowVideo();
         }
      });
   }

   @Override
   public final void onUserListChanged(@NonNull List<Long> userIds) {
      ZMLog.verbose("ShareVideoScene", "onUserVideoDataSizeChanged, userId size=%d", userIds.size());

      runOnGLThread(new Runnable() {
         @Override
         public void run() {
            checkShowVideo();
         }
      });
   }

   @Override
   public final void onUserVideoChanged(@NonNull List<Long> userIds) {
      ZMLog.debug("ShareVideoScene", "onUserVideoQualityChanged: userId size=%d", userIds.size());

      if (activeVideoUnit == null || !activeVideoUnit.getCanShowNetworkStatus()) {
         return;
      }

      VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
      if (videoMgr == null)
         return;

      if (userIds.size() > 100) {
         activeVideoUnit.onNetworkStatusChanged();
         return;
      }
      for (long userId : userIds) {
         if (videoMgr.isSameVideo(activeVideoUnit.getUser(), userId)) {
            activeVideoUnit.onNetworkStatusChanged();
         }
      }
   }

   @Override
   public final void onUserStatusChanged(@NonNull List<Long> userIds) {

      updateUserAudioStatus(userIds);
   }

   @Override
   public final void onUserAudioChanged(@NonNull List<Long> userIds) {
      updateUserAudioStatus(userIds);
   }

   /**
    * Resolves the tile's user to its node id before comparing, so isSameUser compares node ids
    * with the listed ids. Lists over 100 skip the matching and refresh the tile once if its user
    * still exists. With no tile the active id stays 0 and nothing is refreshed.
    */
   private void updateUserAudioStatus(@NonNull List<Long> userIds) {
      if (userIds.size() > 100) {
         if (activeVideoUnit != null) {
            long userId = activeVideoUnit.getUser();
            if (ConfMgr.getInstance().getUserById(userId) != null) {
               activeVideoUnit.onUserAudioStatus();
            }
         }
         return;
      }

      CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
      if (confStatus == null) {
         ZMLog.warn("ShareVideoScene", "updateUserAudioStatus: cannot get confStatus.");
         return;
      }

      long activeUserId = 0;
      if (activeVideoUnit != null) {
         activeUserId = activeVideoUnit.getUser();
         CmmUser activeUser = ConfMgr.getInstance().getUserById(activeUserId);
         if (activeUser != null) {
            activeUserId = activeUser.getNodeId();
         }
      }

      if (activeUserId != 0) {
         for (long userId : userIds) {
            if (confStatus.isSameUser(userId, activeUserId)) {
               activeVideoUnit.onUserAudioStatus();
            }
         }
      }
   }

   @Override
   public final void onUserSpeakingChanged(@NonNull List<Long> userIds) {
      if (userIds.size() > 100) {
         if (activeVideoUnit != null) {
            long userId = activeVideoUnit.getUser();
            if (ConfMgr.getInstance().getUserById(userId) != null) {
               activeVideoUnit.updateAvatar();
            }
         }
         return;
      }

      CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
      if (confStatus == null) {
         ZMLog.warn("ShareVideoScene", "onUserPicReady: cannot get confStatus.");
         return;
      }

      long activeUserId = 0;
      if (activeVideoUnit != null) {
         activeUserId = activeVideoUnit.getUser();
         CmmUser activeUser = ConfMgr.getInstance().getUserById(activeUserId);
         if (activeUser != null) {
            activeUserId = activeUser.getNodeId();
         }
      }

      if (activeUserId != 0) {
         for (long userId : userIds) {
            if (confStatus.isSameUser(userId, activeUserId)) {
               activeVideoUnit.updateAvatar();
               break;
            }
         }
      }
   }

   @Override
   public final void onSelected(int slot) {
      if (isPreloadedAndPaused()) {
         return;
      }

      switch (slot) {
      case 0:
      case 1:
         setupSwitchButtons();
         return;

      case 2:
         onDetach();
         if (!waitingHidden) {
            showWaiting(true);
         }
         break;

      default:
         break;
      }
   }

   /**
    * Show or hide "waiting share" message.
    *
    * @param show true to show message; false to hide.
    */
   private void showWaiting(boolean show) {
      ZMLog.debug("ShareVideoScene", "showWaiting, show=%b", show);

      ConfActivity activity = getActivity();
      if (activity == null) {
         return;
      }

      View panelWaitingShare = activity.findViewById(R.id.panelWaitingShare);
      TextView txtMsgWaitingShare = panelWaitingShare.findViewById(R.id.txtMsgWaitingShare);

      // Showing needs the presenter's user; without one the panel keeps its state. Names ending in
      // s use a separate string resource.
      if (show) {
         CmmUser user = ConfMgr.getInstance().getUserById(getHost().getShareActiveUserId());
         if (user == null) {
            return;
         }

         String name = StringUtil.nullToEmpty(user.getScreenName());

         String msg;
         if (name.endsWith("s")) {
            msg = activity.getString(R.string.zm_msg_waiting_share_s, name);
         } else {
            msg = activity.getString(R.string.zm_msg_waiting_share, name);
         }
         txtMsgWaitingShare.setText(msg);


         panelWaitingShare.setVisibility(View.VISIBLE);

         waitingHidden = false;
      } else {
         // Hiding also refreshes the watermark, since isWaterMarkEnabled depends on waitingHidden.
         panelWaitingShare.setVisibility(View.INVISIBLE);
         waitingHidden = true;

         refreshWaterMark();
      }
   }

   @Override
   protected final void onUnitsCleared() {
      ZMLog.debug("ShareVideoScene", "onGrantedUnitsDestroyed");

      checkShowVideo();
   }

   /**
    * Decides what the tile shows, in order: nothing while units are not ready or pending units
    * exist; no video when the tile should be hidden, which also makes the share main; a remote
    * user's video when one is active and the meeting allows video or someone is sending; else the
    * local video if started; else nothing.
    */
   final void checkShowVideo() {
      ZMLog.verbose("ShareVideoScene", "checkShowVideo");

      if (!isReady()) {
         ZMLog.info("ShareVideoScene", "checkShowVideo: units not ready");
         return;
      }

      if (hasPendingUnits()) {
         return;
      }

      ConfMgr confMgr = ConfMgr.getInstance();

      VideoSessionMgr videoMgr = confMgr.getVideoObj();
      if (videoMgr == null) {
         ZMLog.warn("ShareVideoScene", "checkShowVideo: videoMgr is null");
         return;
      }

      CmmUserList userList = confMgr.getUserList();
      if (userList == null) {
         ZMLog.warn("ShareVideoScene", "checkShowVideo: failed to get user list");
         return;
      }

      long userId = getHost().getActiveVideoUserId();
      // The count leaves out on-hold clients; with exactly two, the peer replaces the host's
      // active user when one is found.
      if (ConfMgr.getInstance().getClientWithoutOnHoldUserCount(true) == 2) {
         // with two users, show the peer
         CmmUser peerUser = userList.getPeerUser(false, true);
         if (peerUser != null) {
            userId = peerUser.getNodeId();
         }
      }

      if (activeVideoUnit == null) {
         return;
      }

      if (MeetingUtils.shouldHideVideoTile()) {
         setShareMain(true);
         stopAndRemoveVideo();
         return;
      }

      CmmConfContext confContext = confMgr.getConfContext();
      if (confContext == null) {
         return;
      }

      boolean shouldShowUserVideo = !confContext.isAudioOnlyMeeting()
          && !confContext.isShareOnlyMeeting();

      boolean noOneIsSendingVideo = confMgr.noOneIsSendingVideo();

      // A remote user is shown if the meeting is neither audio-only nor share-only, or if anyone
      // is sending video.
      if (userId > 0 && (shouldShowUserVideo || !noOneIsSendingVideo)) {
         // show the active user's video.
         VideoSize videoSize = computeVideoSize(userId);
         // A zero dimension falls back to the local camera size so the tile keeps a usable aspect.
         if (videoSize.width == 0 || videoSize.height == 0) {
            videoSize = getMyVideoSize();
         }
         // Layout is recomputed only when no size was known or similarTo reports a different one.
         final boolean sizeChanged = activeVideoSize == null || !activeVideoSize.similarTo(videoSize);
         activeVideoSize = videoSize;
         if (sizeChanged) {
            final RendererUnitInfo viewInfo = getVideoUnitInfo(true);
            activeVideoUnit.updateUnitInfo(viewInfo);
         }

         // Video as main unit: type 1, not floating, transparent. Video as corner tile: type 0,
         // floating, black background.
         if (!shareMain) {
            activeVideoUnit.setIsFloating(false);
            activeVideoUnit.setType(1);
            activeVideoUnit.setBackgroundColor(Color.TRANSPARENT);
         } else {
            activeVideoUnit.setIsFloating(true);
            activeVideoUnit.setType(0);
            activeVideoUnit.setBackgroundColor(Color.BLACK);
         }

         activeVideoUnit.setBorderVisible(false);

         activeVideoUnit.setUser(userId);

         return;
      }

      // show local video
      if (videoMgr.isVideoStarted()) {
         final CmmUser myself = userList.getMyself();
         if (myself == null) {
            ZMLog.warn("ShareVideoScene", "checkShowVideo: failed to get myself");
            return;
         }

         // Geometry changes only when the tile switches to the local user; otherwise its current
         // layout is kept.
         if (activeVideoUnit.getUser() != myself.getNodeId()) {
            final RendererUnitInfo viewInfo = getMyVideoUnitInfo();
            activeVideoUnit.updateUnitInfo(viewInfo);
         }

         if (!shareMain) {
            activeVideoUnit.setIsFloating(false);
            activeVideoUnit.setType(1);
            activeVideoUnit.setBackgroundColor(Color.TRANSPARENT);
         } else {
            activeVideoUnit.setIsFloating(true);
            activeVideoUnit.setType(0);
            activeVideoUnit.setBackgroundColor(Color.BLACK);
         }

         activeVideoUnit.setBorderVisible(false);

         activeVideoUnit.setUser(myself.getNodeId());
      } else {
         stopAndRemoveVideo();
      }
   }

   /**
    * Stops the tile's video, clears its user and resets it to borderless and transparent; the unit
    * itself stays in the scene.
    */
   private void stopAndRemoveVideo() {
      if (activeVideoUnit == null) {
         return;
      }
      activeVideoUnit.stopVideo(true);
      activeVideoUnit.removeUser();
      activeVideoUnit.setBorderVisible(false);
      activeVideoUnit.setBackgroundColor(Color.TRANSPARENT);
   }


   @Override
   protected final boolean isWaterMarkEnabled() {
      if (waitingHidden) {
         if (!shareMain) {
            if (activeVideoUnit == null) {
               return false;
            }

            if (activeVideoUnit.getmVideoType() != 2 || !activeVideoUnit.isVideoShowing()) {
               return false;
            }
         }
         return true;
      }
      return false;
   }

   /**
    * Points the share unit at the current presenter and updates the title; with no presenter (id
    * 0) it clears the unit's user and hides the waiting panel.
    */
   final void checkShowShare() {
      ZMLog.verbose("ShareVideoScene", "checkShowShare");

      if (!isReady()) {
         ZMLog.info("ShareVideoScene", "checkShowShare: units not ready");
         return;
      }
      ShareSessionMgr shareMgr = ConfMgr.getInstance().getShareObj();
      if (shareMgr == null) {
         ZMLog.warn("ShareVideoScene", "checkShowShare: shareMgr is null");
         return;
      }

      if (shareUnit == null) {
         ZMLog.info("ShareVideoScene", "mUnitShare is null");
         return;
      }

      // show a new shared content
      long activeUser = getHost().getShareActiveUserId();
      ZMLog.debug("ShareVideoScene", "shareActiveUser=%d", activeUser);
      if (activeUser != 0) {
         RendererUnitInfo viewInfo = getShareUnitInfo();
         if (viewInfo != null) {
            shareUnit.updateUnitInfo(viewInfo);
         }

         long oldUserID = shareUnit.getUser();

         final ConfMgr confMgr = ConfMgr.getInstance();
         final CmmConfStatus confStatus = confMgr.getConfStatusObj();
         // A change of presenter shows the waiting panel only when no switch is in progress, the
         // scene has no horizontal offset and nothing has been received yet.
         if (!sceneSwitching && getOffsetX() == 0 &&
            confStatus != null && !confStatus.isSameUser(oldUserID, activeUser)) {
            if (!shareReceiving) {
               ZMLog.verbose("ShareVideoScene", "checkShowShare, before show waiting");

               showWaiting(true);
            }
         }

         shareUnit.setUser(activeUser);
         shareUnit.setBorderVisible(false);

         updateSharingTitle(activeUser);
      } else {
         shareUnit.removeUser();

         showWaiting(false);
      }
   }

   private void updateSharingTitle(long userId) {
      // The title shows only when the scene is visible and started, content is being received, the
      // toolbar is hidden and the share is main. Each call that finds the activity restarts a 5 s
      // delay, after which panelHideHandler hides it.
      ConfActivity activity = getActivity();
      if (activity == null) {
         return;
      }

      View panelTitle = activity.findViewById(R.id.panelSharingTitle);
      MeetingShareHelper.updateSharingPanel(activity, userId, panelTitle);
      if (!isVisible() || !isStarted()) {
         panelTitle.setVisibility(View.GONE);
      } else if (shareReceiving && !activity.isToolbarShowing() && shareMain) {
         panelTitle.setVisibility(View.VISIBLE);
      } else {
         panelTitle.setVisibility(View.GONE);
      }
      panelHideHandler.removeCallbacksAndMessages(null);
      panelHideHandler.sendEmptyMessageDelayed(0, 5000);
   }

   @NonNull
   private RendererUnitInfo getVideoUnitInfo(boolean forRemote) {
      // A remote layout needs a known remote size; otherwise the local video layout is used.
      if (forRemote) {
         VideoSize videoSize = activeVideoSize;
         if (videoSize != null) {
            return getContentUnitInfo(videoSize);
         }
      }
      return getMyVideoUnitInfo();
   }

   private void updateMainVideoFlag() {
      // The tile is flagged as main exactly when the share is not.
      if (activeVideoUnit != null) {
         activeVideoUnit.setMainVideo(!shareMain);
      }
   }


   @NonNull
   private static VideoSize getMyVideoSize() {
      VideoSessionMgr videoMgr = ConfMgr.getInstance().getVideoObj();
      if (videoMgr == null) {
         ZMLog.warn("ShareVideoScene", "getMyVideoSize: videoMgr is null");
         return new VideoSize(16, 9);
      }

      return videoMgr.getMyVideoSize();
   }

   /**
    * Sizes a corner tile. Landscape content gets a width of one eighth of the longer screen side,
    * at least 80 dp; portrait or square content one eighth of the shorter side, at least 45 dp.
    * The height keeps the aspect. Example on a 1080x2340 screen at 3x density: 1280x720 gives
    * width max(292, 240) = 292 and height 292 * 720 / 1280 = 164. A null or 0x0 size returns 16x9
    * unscaled.
    */
   private static VideoSize computeDisplaySize(@Nullable VideoSize size) {
      ZmAppContext appContext = ZmAppContext.getInstance();
      if (size == null || (size.width == 0 && size.height == 0)) {
         return new VideoSize(16, 9);
      }

      int maxShortEdge = Math.max(DeviceUtils.getScreenWidth(appContext), DeviceUtils.getScreenHeight(appContext)) / 8;
      int minShortEdge = Math.min(DeviceUtils.getScreenWidth(appContext), DeviceUtils.getScreenHeight(appContext)) / 8;

      int minShortEdge2;
      if (size.width > size.height) {// landscape
         minShortEdge2 = Math.max(maxShortEdge, DeviceUtils.dpToPx(appContext, 80.0f));
      } else {
         minShortEdge2 = Math.max(minShortEdge, DeviceUtils.dpToPx(appContext, 45.0f));
      }

      int newHeight = minShortEdge2 * size.height / size.width;
      VideoSize newSize = new VideoSize(minShortEdge2, newHeight);
      return newSize;
   }

   @NonNull
   private RendererUnitInfo getMyVideoUnitInfo() {
      if (shareMain) {
         VideoSize adjusted = computeDisplaySize(getMyVideoSize());
         return buildUnitInfo(adjusted);
      } else {
         return getRendererUnitInfo();
      }
   }

   @NonNull
   private RendererUnitInfo getContentUnitInfo(VideoSize videoSize) {
      if (shareMain) {
         VideoSize adjusted = computeDisplaySize(videoSize);
         return buildUnitInfo(adjusted);
      } else {
         return getRendererUnitInfo();
      }
   }

   @SuppressWarnings("SuspiciousNameCombination")
   private RendererUnitInfo buildUnitInfo(VideoSize videoSize) {
      final int viewWidth = videoSize.width;
      final int viewHeight = videoSize.height;
      float gapDp = 5.0f;
      final int gap = DeviceUtils.dpToPx(ZmAppContext.getInstance(), gapDp);
      RendererUnitInfo unitInfo = null;
      int viewLeft = getViewWidth() - gap - viewWidth;

      int viewTop = getViewHeight() - viewHeight - gap;
      final ConfActivity activity = getActivity();
      if (activity != null) {
         int toolbarHeight = activity.getToolbarVisibleHeight();
         if (toolbarHeight > 0) {
            viewTop -= toolbarHeight;
         }
      }

      if (shareMain && ZMConfComponentMgr.getInstance().isAnnotationDrawingViewVisible()) {
         // move video off view to use annotation
         unitInfo = new RendererUnitInfo(
             -10, -10, 1, 1);
      } else {
         unitInfo = new RendererUnitInfo(
             getOffsetX() + viewLeft,
             getOffsetY() + viewTop,
             viewWidth, viewHeight);
      }
      return unitInfo;
   }

   @Nullable
   private RendererUnitInfo getShareUnitInfo() {
      VideoSize videoSize = shareContentSize;
      if (videoSize == null || videoSize.width == 0 || videoSize.height == 0) {
         videoSize = new VideoSize(16, 9);
      }

      if (shareMain) {
         return computeShareLayout(videoSize);
      } else {
         return buildShareUnitInfo(videoSize);
      }
   }

   private RendererUnitInfo buildShareUnitInfo(VideoSize videoSize) {
      VideoSize adjusted = computeDisplaySize(videoSize);
      return buildUnitInfo(adjusted);
   }

   @Nullable
   private RendererUnitInfo computeShareLayout(VideoSize videoSize) {
      int contentWidth = videoSize.width;
      int contentHeight = videoSize.height;

      // Returns null for empty content; getShareUnitInfo avoids this by substituting 16x9.
      if (contentWidth == 0 || contentHeight == 0) {
         return null;
      }

      int gridViewWidth = getViewWidth();
      int gridViewHeight = getViewHeight();

      // The right and bottom limits equal the view size; the clamps below keep the rect inside
      // them and at or beyond 0.
      int gridViewTop = getViewHeight();
      int gridViewRight = getViewWidth();

      int viewWidth;
      int viewHeight;
      int viewLeft;
      int viewTop;

      // The letterbox branch needs both the fit flag and a scale within 0.01 of the minimum;
      // anything else uses the zoomed branch.
      if (fitToScreen && (Math.abs(zoomScale - getMinScale()) < 0.01)) {
         if ((gridViewWidth * contentHeight) > (gridViewHeight * contentWidth)) {// NOTE: fit height100%
            viewWidth = gridViewHeight * contentWidth / contentHeight;
            viewHeight = gridViewHeight;

            viewLeft = (gridViewWidth - viewWidth) / 2;
            if ((viewLeft + viewWidth) > gridViewRight) {
               viewLeft = gridViewRight - viewWidth;

               if (viewLeft < 0) {
                  viewLeft = 0;
               }
            }
            viewTop = 0;
         } else {// NOTE: fit width100%
            viewLeft = 0;

            viewWidth = gridViewWidth;
            viewHeight = gridViewWidth * contentHeight / contentWidth;

            viewTop = (gridViewHeight - viewHeight) / 2;
            if (gridViewTop > 0 && (viewTop + viewHeight) > gridViewTop) {
               viewTop = gridViewTop - viewHeight;

               if (viewTop < 0) {
                  viewTop = 0;
               }
            }
         }
      } else {
         float scaledWidth = (float) (contentWidth * this.zoomScale);
         float scaledHeight = (float) (contentHeight * this.zoomScale);

         // A scaled side longer than the view is cut to the view length at 0; a shorter one is
         // centered. Example: scaled width 1000 in a 1080 view gives left 40.
         if (scaledWidth > gridViewWidth) {
            viewLeft = 0;

            viewWidth = gridViewWidth;
         } else {
            viewWidth = (int) scaledWidth;
            viewLeft = (gridViewWidth - viewWidth) / 2;
            if ((viewLeft + viewWidth) > gridViewRight) {
               viewLeft = gridViewRight - viewWidth;

               if (viewLeft < 0) {
                  viewLeft = 0;
               }
            }
         }

         if (scaledHeight > gridViewHeight) {
            viewTop = 0;
            viewHeight = gridViewHeight;
         } else {
            viewHeight = (int) scaledHeight;

            viewTop = (gridViewHeight - viewHeight) / 2;
            if ((gridViewTop > 0) && ((viewTop + viewHeight) > gridViewTop)) {
               viewTop = gridViewTop - viewHeight;

               if (viewTop < 0) {
                  viewTop = 0;
               }
            }
         }
      }

      // The scene offset is added last, so both branches are computed in view-local coordinates.
      int newLeft = (viewLeft + getOffsetX());
      int newTop = (viewTop + getOffsetY());
      return new RendererUnitInfo(
          newLeft,
          newTop,
          viewWidth, viewHeight);
   }

   /**
    * Set once more than 20 two-pointer moves pass without a large distance change; two-finger
    * moves then send remote scroll steps instead of zooming.
    */
   private boolean verticalScrolling;
   /**
    * A pinch is in progress; endPinchGesture clears it and settles the scale.
    */
   private boolean isPinchZooming;
   /**
    * Time of the second pointer's down, then of the last remote scroll step, for the 150 ms
    * throttle.
    */
   private long lastPinchTime;
   /**
    * Two-pointer moves counted while the gesture is still undecided between pinch and scroll.
    */
   private int scrollCount;
   /**
    * Set when a two-finger scroll ends so the next onScroll call, which would pan the content, is
    * dropped.
    */
   private boolean skipNextScroll;

   /**
    * Time the last pinch gesture ended.
    */
   private long lastGestureTime;
   /**
    * True when the share is the large unit and the video the corner tile.
    */
   private boolean shareMain;
   /**
    * Set by setShareMain and cleared by the next receiving-status event; while set, the waiting
    * panel is not shown for a presenter change and the edge queries return false.
    */
   private boolean sceneSwitching;
   private boolean hostViewingShare;

   /**
    * The shared content is scrolled to its left edge (or fits the view), so a swipe leaves the
    * scene.
    */
   public final boolean isAtLeftEdge() {
      // Example: view 1080, scaled width 2000: at offset 0 the left edge shows; at -10 it does
      // not.
      return contentOffsetX >= 0f || scaledWidth <= getViewWidth();
   }

   public final boolean isAtRightEdge() {
      // True when the content's right edge is within 1 px of the view's right edge or left of it,
      // or when the content fits the view. Example: view 1080, scaled width 2000, offset -920
      // gives 1080 <= 1081.
      return contentOffsetX + scaledWidth <= getViewWidth() + 1f || scaledWidth <= getViewWidth();
   }

   /**
    * In a webinar the host views the share the attendees see.
    */
   public final void setHostViewingShare(boolean viewing) {
      hostViewingShare = viewing;
   }

   @Override
   protected final void onFocusChanged(boolean focused) {
      // stop fling
      userInteracted = true;
   }

   @Override
   public final void onHover(@NonNull final MotionEvent event) {
      if (zoomMode) {
         return;
      }

      // stop fling on single tap
      userInteracted = true;

      if (!shareMain) {
         return;
      }

      if (!waitingHidden) {
         return;
      }

      if (this.shareContentSize == null
          || this.shareContentSize.width == 0
          || this.shareContentSize.height == 0) {
         return;
      }

      final int scaleLevelCount = getScaleLevelCount();
      int scaleLevel = getCurrentScaleLevel();
      int next = (scaleLevel + 1) % scaleLevelCount;
      if (next == scaleLevel) {
         return;
      } else if (next == 0) {
         fitContentToScreen();
      } else {
         setScaleLevel(
             next,
             event.getX(),
             event.getY());
      }
   }

   /**
    * Handles pinch zoom, two-finger scrolling and remote control taps on the shared content.
    *
    * @return true if the event was consumed.
    */
   @Override
   public final boolean handleTouchEvent(@NonNull final MotionEvent event) {
      if (!shareMain) {
         return false;
      }

      if (!waitingHidden) {
         return false;
      }

      // The base class gets the first chance; any event it consumes is not processed here.
      if (super.handleTouchEvent(event)) {
         return true;
      }

      if (event.getPointerCount() == 2) {
         // prevent touch handler from running tap on multiple pointer events
         touchHandler.removeCallbacksAndMessages(null);
         float x1 = event.getX(0);
         float y1 = event.getY(0);
         float x2 = event.getX(1);
         float y2 = event.getY(1);

         if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            // reset
            pinchStartX = pinchStartY = pinchStartX2 = pinchStartY2 = 0;
            dragged = touchMoved = false;
         }

         // In zoom mode the gesture starts undecided: within the first 20 moves, a distance change
         // whose converted value exceeds 80 makes it a pinch; after 20 moves without that it
         // becomes a two-finger scroll. Outside zoom mode every two-pointer gesture is a pinch.
         if (zoomMode) {
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
               this.scrollStartX = x1;
               this.scrollStartY = y1;
               float dx = x1 - x2;
               float dy = y1 - y2;
               this.pinchStartDistance = (float) Math.sqrt(dx * dx + dy * dy);
               this.lastPinchTime = System.currentTimeMillis();
            }

            // decide between pinch zooming and two-finger scrolling
            if (!isPinchZooming && !verticalScrolling
                && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
               final float dx = x1 - x2;
               final float dy = y1 - y2;
               final double d = Math.sqrt(dx * dx + dy * dy);
               final double deltaD = Math.abs(d - pinchStartDistance);
               double dp = DeviceUtils.convertInt(ZmAppContext.getInstance(), (int) deltaD);
               if (scrollCount <= 20 && dp > 80) {
                  isPinchZooming = true;
                  return true;
               }
               if (scrollCount > 20) {
                  verticalScrolling = true;
                  return true;
               }
               scrollCount++;
            }
         } else {
            isPinchZooming = true;
         }

         // Sends at most one scroll step per 150 ms, and only when the first finger moved more
         // vertically than horizontally since the last step: +1 for an upward move, -1 for a
         // downward one.
         if (verticalScrolling) {
            long now = System.currentTimeMillis();
            if (now - lastPinchTime > 150) {
               lastPinchTime = now;
               if (Math.abs(x1 - scrollStartX) < Math.abs(y1 - scrollStartY)) {
                  if (scrollStartY - y1 > 0) {
                     remoteDoubleScroll(1);
                  } else {
                     remoteDoubleScroll(-1);
                  }
               }
               scrollStartX = x1;
               scrollStartY = y1;
            }
            return true;
         }

         if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            if (isPinchZooming) {
               endPinchGesture();
               syncRemoteMouse();
               return true;
            }
            if (verticalScrolling) {
               verticalScrolling = false;
               scrollCount = 0;
               skipNextScroll = true;
               return true;
            }
         }

         if (isPinchZooming) {
            // The scale changes by the ratio of the current finger distance to the previous
            // event's, so successive events compound. Example: distance 200 then 220 at scale 1.5
            // gives 1.65.
            if (pinchStartX != 0
                && pinchStartY != 0
                && pinchStartX2 != 0
                && pinchStartY2 != 0) {
               double currentDistance =
                   Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
               double startDistance =
                   Math.sqrt((pinchStartX2 - pinchStartX) * (pinchStartX2 - pinchStartX) + (pinchStartY2 - pinchStartY) * (pinchStartY2 - pinchStartY));

               // calculate next zoom scale
               double nextZoomScale = zoomScale * (currentDistance / startDistance);

               // get content point for the previous first pointer
               PointF contentPoint = toContentPoint(
                   toLocalX(pinchStartX),
                   toLocalY(pinchStartY),
                   zoomScale);
               // scale use next zoom scale for current point
               float contentPointX = (float) (contentPoint.x * nextZoomScale);
               float contentPointY = (float) (contentPoint.y * nextZoomScale);
               zoomScale = nextZoomScale;
               fitToScreen = isFitScale();

               // notify units
               updateUnitsWithoutReset();

               // Setting the offset to the first pointer's new position minus the content point at
               // the new scale keeps the same content pinned under that finger.
               float newGlX = toLocalX(x1);
               float newGlY = toLocalY(y1);

               if (shareContentSize != null && shareContentSize.width != 0) {
                  scaledWidth = (float) (shareContentSize.width * nextZoomScale);
                  scaledHeight = (float) (shareContentSize.height * nextZoomScale);

                  // keep the content point under the first pointer
                  contentOffsetX = newGlX - contentPointX;
                  contentOffsetY = newGlY - contentPointY;

                  clampContentOffset();
                  notifyDestAreaChanged();
               }
            }
         }
         // Positions are stored after each event, so the next ratio is measured from this one.
         pinchStartX = x1;
         pinchStartY = y1;
         pinchStartX2 = x2;
         pinchStartY2 = y2;
         return true;
      }

      // The first event with fewer than two pointers after a pinch or scroll settles it and is
      // consumed.
      if (isPinchZooming) {
         endPinchGesture();
         syncRemoteMouse();
         scrollCount = 0;
         return true;
      } else if (verticalScrolling) {
         verticalScrolling = false;
         scrollCount = 0;
         skipNextScroll = true;
         return true;
      }

      final boolean singlePointer = event.getPointerCount() == 1;
      if (singlePointer && zoomMode) {
         if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragged = touchMoved = false;

            // A down counts as a double tap when it comes at most 300 ms after the previous up and
            // within the converted distance of 100 from the previous down; distances are compared
            // squared, which avoids a square root.
            boolean doubleTapped = false;
            if (lastDownEvent != null
                && lastUpEvent != null) {
               long timeSpan = event.getEventTime() - lastUpEvent.getEventTime();
               doubleTapped = timeSpan <= 300;
               if (doubleTapped) {
                  int x0 = (int) lastDownEvent.getX();
                  int y0 = (int) lastDownEvent.getY();
                  int x = (int) event.getX();
                  int y = (int) event.getY();
                  final ZmAppContext appContext = ZmAppContext.getInstance();
                  doubleTapped = (x0 - x) * (x0 - x) + (y0 - y) * (y0 - y)
                                 < DeviceUtils.convertInt(appContext, 100) * DeviceUtils.convertInt(appContext, 100);
               }
            }

            // A double tap cancels the pending single tap and is sent at once; otherwise a long
            // press is scheduled for 1500 ms and cancelled by an up or a move.
            if (doubleTapped) {
               touchHandler.removeMessages(2);
               doubleTapHandled = true;
               // double tap event
               float rx = toShareX(event.getX());
               float ry = toShareY(event.getY());
               remoteTapX = rx;
               remoteTapY = ry;
               if (shareSession != null) {
                  shareSession.remoteControlDoubleTap(rx, ry);
               }
            } else {
               Message longPressMsg = Message.obtain();
               Bundle longPressData = new Bundle();
               longPressData.putFloat("x", event.getX());
               longPressData.putFloat("y", event.getY());
               longPressMsg.what = 1;
               longPressMsg.setData(longPressData);
               touchHandler.sendMessageDelayed(longPressMsg, 1500);
            }

            if (lastDownEvent != null) {
               lastDownEvent.recycle();
            }
            // MotionEvent.obtain makes a copy, since the dispatched event object is not kept valid
            // by the framework after dispatch.
            lastDownEvent = MotionEvent.obtain(event);
         } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The movement threshold is 10 px on either axis; past it the move is returned as not
            // consumed.
            if (lastDownEvent != null &&
                (Math.abs(lastDownEvent.getX() - event.getX()) > 10 || Math.abs(lastDownEvent.getY() - event.getY()) > 10)
                   ) {
               // the finger moved: cancel long press and single tap
               touchHandler.removeCallbacksAndMessages(null);
               return false;
            }
         } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // An up cancels the long press. A press under 200 ms with no scroll, fling or double
            // tap schedules a single tap after 500 ms, so a following down can still turn it into
            // a double tap.
            touchHandler.removeMessages(1);
            if (lastDownEvent != null
                && !doubleTapHandled
                && event.getEventTime() - lastDownEvent.getEventTime() < 200
                && !dragged
                && !touchMoved) {
               Message tapMsg = Message.obtain();
               Bundle tapData = new Bundle();
               tapData.putFloat("x", event.getX());
               tapData.putFloat("y", event.getY());
               tapData.putFloat("raw_x", event.getRawX());
               tapData.putFloat("raw_y", event.getRawY());
               tapMsg.setData(tapData);
               tapMsg.what = 2;
               touchHandler.sendMessageDelayed(tapMsg, 500);
            }

            // Cleared so the next up can schedule a single tap again.
            doubleTapHandled = false;

            if (lastUpEvent != null) {
               lastUpEvent.recycle();
            }
            lastUpEvent = MotionEvent.obtain(event);
         }
      }

      return false;
   }

   /**
    * Move the remote mouse to the last tapped point.
    */
   private void syncRemoteMouse() {
      // (0, 0) means no tap was recorded; otherwise the stored content point is mapped back to
      // view coordinates at the current zoom and offset, so the mouse stays on that content after
      // zooming or scrolling.
      if (remoteTapX == 0 && remoteTapY == 0) {
         return;
      }

      moveRemoteMouse(fromShareX(remoteTapX), fromShareY(remoteTapY));
   }

   @Override
   public final boolean onTouchEvent2(@NonNull MotionEvent event) {
      if (zoomMode) {
         return true;
      }

      if (isTouchInUnit(event, shareMain ? activeVideoUnit : shareUnit) && !MeetingUtils.isSmallVideoClickBlocked()) {
         ZMLog.debug("ShareVideoScene", "small video clicked");
         setShareMain(!shareMain);
         return true;
      }

      return super.onTouchEvent2(event);
   }

   /**
    * Settles the scale after a pinch: below the fit scale it snaps back to fit, above the maximum
    * it snaps to the top level centered on the share unit's center, and in between it stays as
    * pinched. lastGestureTime makes onScroll and onScale ignore input for the next 300 ms.
    */
   private void endPinchGesture() {
      isPinchZooming = false;
      lastGestureTime = System.currentTimeMillis();
      if (zoomScale < getMinScale()) {
         fitContentToScreen();
         syncRemoteMouse();
      } else if (zoomScale > getMaxScale()) {
         if (shareUnit == null) {
            return;
         }
         int scaleLevel = getScaleLevelCount() - 1;
         setScaleLevel(
             scaleLevel,
             shareUnit.getWidth() / 2 + shareUnit.getLeft(),
             shareUnit.getHeight() / 2 + shareUnit.getTop());
         syncRemoteMouse();
      }
   }

   /**
    * Reports whether the content's right edge is at or inside the share unit. False during a
    * switch, in zoom mode, or with no share unit or nothing received; true when the video is main
    * or the content size is unknown.
    */
   public final boolean isWaitingHiddenOrSwitching() {
      if (sceneSwitching) {
         return false;
      }

      if (!shareMain) {
         return true;
      }

      if (zoomMode) {
         return false;
      }

      if (shareUnit == null
          || !shareReceiving) {
         return false;
      }

      final VideoSize videoSize = shareContentSize;
      if (videoSize == null) {
         return true;
      } else {
         float displayWidth = (float) (zoomScale * videoSize.width);
         return contentOffsetX + displayWidth <= shareUnit.getWidth();
      }
   }

   /**
    * Same gating as isWaitingHiddenOrSwitching, but tests the left edge: true when the offset is 0
    * or positive, so no content is hidden to the left.
    */
   public final boolean canPanLeft() {
      if (sceneSwitching) {
         return false;
      }

      if (!shareMain) {
         return true;
      }

      if (zoomMode) {
         return false;
      }

      if (shareUnit == null
          || !shareReceiving) {
         return false;
      }

      final VideoSize videoSize = shareContentSize;
      if (videoSize == null) {
         return true;
      } else {
         return contentOffsetX >= 0;
      }
   }

   private boolean isFitScale() {
      // A scale below 0.01, including the initial 0, also counts as fit.
      if (zoomScale < 0.01) {
         return true;
      } else {
         final double fitScale = getScaleValue(0);
         return Math.abs(zoomScale - fitScale) < 0.01;
      }
   }

   /**
    * Density times 160 / 120; for example 4.0 at 3x density.
    */
   private static double getMaxScale() {
      return ZmAppContext.getInstance().getResources().getDisplayMetrics().density * 160 / 120;
   }

   /**
    * Scale at which the whole content fits the view. When the content is relatively taller than
    * the view, the first formula reduces to viewHeight / contentHeight; otherwise it is viewWidth
    * / contentWidth. Example: 1920x1080 content in a 1080x1920 view gives 1080 / 1920 = 0.5625.
    * Returns 0 without a content size.
    */
   private double getMinScale() {
      if (shareContentSize == null) {
         return 0;
      }

      double minZoomScale;
      int viewWidth = getViewWidth();
      int viewHeight = getViewHeight();
      if (shareContentSize.height * viewWidth > shareContentSize.width * viewHeight) {
         minZoomScale = (double) viewHeight * shareContentSize.width / shareContentSize.height / shareContentSize.width;
      } else {
         minZoomScale = (double) viewWidth / shareContentSize.width;
      }

      return minZoomScale;
   }

   private int getScaleLevelCount() {
      if (shareContentSize == null
          || shareContentSize.width == 0
          || shareContentSize.height == 0) {
         // default scale level count
         return 3;
      }

      // One level if the content fits the view even at maximum scale, two if it fits at the mid
      // scale, otherwise three.
      final double maxScaleValue = getMaxScale();
      final float maxContentWidth = (float) (shareContentSize.width * maxScaleValue);
      final float maxContentHeight = (float) (shareContentSize.height * maxScaleValue);

      if (maxContentWidth <= getViewWidth() &&
          maxContentHeight < getViewHeight()) {
         return 1;
      }

      // The mid scale is (min + max) * 2 / 5; with min 0.5625 and max 4 that is 1.825, and 1920 *
      // 1.825 = 3504 exceeds a 1080 view, so there are 3 levels.
      final double midScaleValue = (getMinScale() + maxScaleValue) * 2 / 5;
      final float midContentWidth = (float) (shareContentSize.width * midScaleValue);
      final float midContentHeight = (float) (midScaleValue * shareContentSize.height);

      if (midContentWidth <= getViewWidth() &&
          midContentHeight < getViewHeight()) {
         return 2;
      }

      return 3;
   }

   private int getCurrentScaleLevel() {
      // Returns the level whose value is at or below the current scale with the next value above
      // it; a scale at or above the last value, or below the first, gives the last level.
      int count = getScaleLevelCount();
      double[] scaleValues = new double[count];
      for (int i = 0; i < scaleValues.length; ++i) {
         scaleValues[i] = getScaleValue(i);
      }
      for (int i = 0; i < scaleValues.length - 1; ++i) {
         if (zoomScale >= scaleValues[i] && zoomScale < scaleValues[i + 1]) {
            return i;
         }
      }

      return scaleValues.length - 1;
   }

   private void setScaleLevel(int level, float focusX, float focusY) {
      // Converts the level to a scale value and applies it at the focus point.
      double nextScale = getScaleValue(level);
      setScale(nextScale, focusX, focusY);
   }

   private void setScale(double nextScale, float focusX, float focusY) {
      // The content point under the focus is taken at the old scale and then moved to the share
      // unit's center, so a zoom recenters on the touched point. Example: focus at unit-local
      // (300, 400), zero offset, old scale 1 gives content (300, 400); at scale 2 in a 1080-wide
      // unit the x offset becomes 540 - 600 = -60 before clamping.
      double oldScale = zoomScale;
      zoomScale = nextScale;
      fitToScreen = isFitScale();

      // record the content point under the focus
      PointF offsetRatio = toContentPoint(toLocalX(focusX), toLocalY(focusY), oldScale);

      updateUnitsWithoutReset();

      if (shareContentSize == null
          || shareContentSize.width == 0) {
         return;
      }

      float contentCenterX = offsetRatio.x;
      float contentCenterY = offsetRatio.y;
      scaledWidth = (float) (shareContentSize.width * this.zoomScale);
      scaledHeight = (float) (shareContentSize.height * this.zoomScale);
      centerContentAt(contentCenterX, contentCenterY);
   }

   private void centerContentAt(float contentCenterX, float contentCenterY) {
      // Sets the offset so the given content point lands at the unit's center at the current
      // scale, then clamps and pushes the area; does nothing without a share unit.
      if (shareUnit == null) {
         return;
      }

      contentOffsetX = (shareUnit.getWidth() / 2) - (float) (contentCenterX * zoomScale);
      contentOffsetY = (shareUnit.getHeight() / 2) - (float) (contentCenterY * zoomScale);

      clampContentOffset();

      notifyDestAreaChanged();
   }

   private PointF toContentPoint(float glX, float glY, double scale) {
      // Maps a unit-local point to content pixels by removing the offset and dividing by the given
      // scale.
      float newX = (glX - contentOffsetX);
      float newY = (glY - contentOffsetY);
      return new PointF((float) (newX / scale), (float) (newY / scale));
   }

   private void notifyDestAreaChanged() {
      // Sends the drawn content rectangle, truncated to whole pixels, to the share unit; skipped
      // without a content size or unit.
      if (shareContentSize == null
          || shareContentSize.width == 0
          || shareContentSize.height == 0) {
         return;
      }

      if (shareUnit == null) {
         return;
      }

      int destLeft = (int) contentOffsetX;
      int destTop = (int) contentOffsetY;
      int destWidth = (int) scaledWidth;
      int destHeight = (int) scaledHeight;
      ZMLog.debug("ShareVideoScene", "mContentX=%d, mContentY=%d, mScaleWidth=%d, mScaleHeight=%d",
          destLeft, destTop, destWidth, destHeight);

      shareUnit.destAreaChanged(destLeft, destTop, destWidth, destHeight);
   }

   private void fitContentToScreen() {
      // Resets to level 0 with no offset; after relayout the drawn size is taken from the share
      // unit's own size.
      if (shareUnit == null) {
         return;
      }

      zoomScale = getScaleValue(0);
      fitToScreen = isFitScale();

      contentOffsetX = 0;
      contentOffsetY = 0;
      updateUnitsWithoutReset();

      scaledWidth = shareUnit.getWidth();
      scaledHeight = shareUnit.getHeight();

      notifyDestAreaChanged();
   }

   /**
    * Convert a view x-coordinate into a shared content x-coordinate.
    */
   private float toShareX(float x) {
      // Example: unit left 0, offset -500, scale 2: view x 300 maps to (300 + 500) / 2 = 400 in
      // content. Without a share unit the value passes through.
      final ShareUnit share = shareUnit;
      if (share == null) {
         return x;
      }

      return (float) ((x - share.getLeft() - contentOffsetX) / zoomScale);
   }

   private float toShareY(float y) {
      final ShareUnit share = shareUnit;
      if (share == null) {
         return y;
      }

      return (float) ((y - share.getTop() - contentOffsetY) / zoomScale);
   }

   /**
    * Convert a shared content x-coordinate into a view x-coordinate.
    */
   private float fromShareX(float x) {
      // Inverse of toShareX: content x 400 at scale 2 with offset -500 and unit left 0 gives 300.
      final ShareUnit share = shareUnit;
      if (share == null) {
         return x;
      }

      return (float) (x * zoomScale + share.getLeft() + contentOffsetX);
   }

   private float fromShareY(float y) {
      final ShareUnit share = shareUnit;
      if (share == null) {
         return y;
      }

      return (float) (y * zoomScale + share.getTop() + contentOffsetY);
   }

   private float toLocalX(float x) {
      // Converts view coordinates to share-unit-local ones, the space contentOffsetX and
      // contentOffsetY live in.
      final ShareUnit share = shareUnit;
      if (share == null) {
         return x;
      }

      return x - share.getLeft();
   }

   private float toLocalY(float y) {
      final ShareUnit share = shareUnit;
      if (share == null) {
         return y;
      }

      return y - share.getTop();
   }

   /**
    * Get zoom scale of scale level.
    *
    * @param level 0 is minimal scale level, 1 is mid scale level and 2 is full scale level.
    */
   private double getScaleValue(int level) {
      // Without a content width every level maps to 1.
      if (shareContentSize == null
          || shareContentSize.width == 0) {

         return 1;
      }

      double minValue = getMinScale();
      double maxValue = getMaxScale();
      double midValue = (minValue + maxValue) * 2 / 5;

      int levelCount = getScaleLevelCount();
      // With one level, the smaller of min and max is used, except that while video is being
      // shared the fit scale is kept even above the maximum.
      if (levelCount == 1) {
         if (minValue > maxValue &&
             getHost().wasVideoSharing()) {
            return minValue;
         } else {
            return Math.min(minValue, maxValue);
         }
      } else if (levelCount == 2) {
         // With two levels, level 0 is fit and any other level is the maximum.
         boolean isWrap = level == 0;
         return isWrap ? minValue : maxValue;
      } else if (levelCount >= 3) {
         switch (level) {
         case 0:// min
            return minValue;
         case 1:// mid
            return midValue;
         default:
            return maxValue;
         }
      } else {
         ZMLog.error("ShareVideoScene", "scaleLevelToZoomValue, invalid levelsCount=%d", levelCount);
         return 0;
      }
   }

   public final boolean canScrollHorizontally(int direction) {
      // A positive direction asks whether content is hidden on the left (offset below 0);
      // otherwise whether it extends past the unit's right edge. Example: unit 1080, scaled width
      // 2000, offset -500: both are true.
      if (!shareMain) {
         return false;
      }

      if (this.shareContentSize == null || shareUnit == null) {
         return false;
      }

      final float right = (float) (zoomScale * this.shareContentSize.width);
      if (direction > 0) {
         return contentOffsetX < 0;
      } else {
         return contentOffsetX + right > shareUnit.getWidth();
      }
   }

   /**
    * Scroll the shared content.
    */
   @Override
   public final void onScroll(float dx, float dy) {
      if (!shareMain) {
         return;
      }

      if (skipNextScroll) {
         skipNextScroll = false;
         return;
      }

      // Marks the touch as dragged so the up event is not sent as a remote tap, and stops any
      // fling, even when the pan itself is then ignored.
      dragged = true;
      // stop fling
      userInteracted = true;

      if (!waitingHidden) {
         return;
      }

      if (System.currentTimeMillis() - lastGestureTime < 300) {
         // ignore scroll within 300ms after pinch zoom.
         return;
      }

      // The offset moves opposite to the scroll distance: dx 30 shifts the content 30 px left.
      contentOffsetX -= dx;
      contentOffsetY -= dy;

      clampContentOffset();

      // In zoom mode the remote mouse follows the content point it was on.
      if (zoomMode) {
         syncRemoteMouse();
      }

      notifyDestAreaChanged();
   }

   /**
    * Keep the content offset inside the share unit bounds.
    */
   private void clampContentOffset() {
      if (shareUnit == null
          || this.shareContentSize == null) {
         return;
      }

      final float right = (float) (zoomScale * this.shareContentSize.width);
      final float bottom = (float) (zoomScale * this.shareContentSize.height);
      // When the content is wider than the unit, the offset is held in [unit width - content
      // width, 0]; when narrower, a positive offset is kept while the right edge stays inside, and
      // a negative one snaps to 0. Example: unit 1080, content 2000, offset -1000 puts the right
      // edge at 1000 < 1080, so the offset becomes -920.
      if (contentOffsetX > 0) {
         if (right >= shareUnit.getWidth()) {
            contentOffsetX = 0;
         } else if (contentOffsetX + right > shareUnit.getWidth()) {
            contentOffsetX = shareUnit.getWidth() - right;
         }
      } else {
         if (right >= shareUnit.getWidth() &&
             contentOffsetX + right < shareUnit.getWidth()) {
            contentOffsetX = shareUnit.getWidth() - right;
         } else if (right <= shareUnit.getWidth()) {
            contentOffsetX = 0;
         }
      }

      // The vertical axis follows the same rules with heights.
      if (contentOffsetY > 0) {
         if (bottom >= shareUnit.getHeight()) {
            contentOffsetY = 0;
         } else if (contentOffsetY + bottom > shareUnit.getHeight()) {
            contentOffsetY = shareUnit.getHeight() - bottom;
         }
      } else {
         if (bottom >= shareUnit.getHeight() &&
             contentOffsetY + bottom < shareUnit.getHeight()
            ) {
            contentOffsetY = shareUnit.getHeight() - bottom;
         } else if (bottom <= shareUnit.getHeight()) {
            contentOffsetY = 0;
         }
      }
   }

   @Override
   public final void onScale(float vX, float vY) {
      if (!shareMain) {
         return;
      }

      if (isPinchZooming || verticalScrolling) {
         return;
      }

      touchMoved = true;

      if (!waitingHidden) {
         return;
      }

      if (!isReady()) {
         return;
      }

      if (System.currentTimeMillis() - lastGestureTime < 300) {
         // ignore fling within 300ms after pinch zoom.
         return;
      }

      if (shareUnit == null
          || shareContentSize == null
          ) {
         return;
      }

      if (vX > 0) {// aim left
         scroller.setFinalX(0);
      } else {// aim right
         final float right = (float) (zoomScale * this.shareContentSize.width);
         scroller.setFinalX((int) (shareUnit.getWidth() - right));
      }
      if (vY > 0) {// aim top
         scroller.setFinalY(0);
      } else {// aim bottom
         final float bottom = (float) (zoomScale * this.shareContentSize.height);
         scroller.setFinalY((int) (shareUnit.getHeight() - bottom));
      }

      // The faster axis is clamped to plus or minus 1500 dp in pixels and the other axis scaled by
      // the same ratio, which keeps the fling's direction. Example at 3x density: vX 9000, vY 3000
      // become 4500 and 1500. The 0.1 guard avoids dividing by zero when both are 0.
      int minFlingVelocity = DeviceUtils.dpToPx(ZmAppContext.getInstance(), 1500.0f);
      int maxFlingVelocity = -minFlingVelocity;
      if (Math.abs(vX) > Math.abs(vY)) {
         if (vX == 0) {
            vX = 0.1f;
         }
         float ratio = vY / vX;
         if (vX > minFlingVelocity) {
            vX = minFlingVelocity;
         } else if (vX < maxFlingVelocity) {
            vX = maxFlingVelocity;
         }
         vY = ratio * vX;
      } else {
         if (vY == 0) {
            vY = 0.1f;
         }
         float ratio = vX / vY;
         if (vY > minFlingVelocity) {
            vY = minFlingVelocity;
         } else if (vY < maxFlingVelocity) {
            vY = maxFlingVelocity;
         }
         vX = ratio * vY;
      }

      int startX = (int) contentOffsetX;
      int startY = (int) contentOffsetY;
      int velocityX = (int) vX;
      int velocityY = (int) vY;

      // The scroller gets no bounds; scheduleFling clamps each step to the content edges instead.
      int minX = Integer.MIN_VALUE;
      int maxX = Integer.MAX_VALUE;
      int minY = Integer.MIN_VALUE;
      int maxY = Integer.MAX_VALUE;

      scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
      // Clearing the flag lets the fling loop run until a touch or focus change sets it again.
      userInteracted = false;

      // fling now
      scheduleFling();
   }

   /**
    * Advances the fling every 40 ms. Each step takes the scroller's position, clamps it so the
    * content edge does not pass the unit edge, pushes the area and moves the remote mouse. The
    * loop ends when the scroller finishes, the content hits an edge on either axis, the unit or
    * size is gone, or userInteracted is set.
    */
   private void scheduleFling() {
      flingHandler.postDelayed(new Runnable() {
         @Override
         public void run() {
            if (userInteracted) {
               return;
            }

            boolean keepFling = false;
            final VideoSize videoSize = shareContentSize;
            if (shareUnit != null && videoSize != null) {
               if (scroller.computeScrollOffset()) {
                  contentOffsetX = scroller.getCurrX();
                  boolean scrollTo = false;
                  if (contentOffsetX > 0) {
                     contentOffsetX = 0;
                     scrollTo = true;
                  } else if (contentOffsetX + (float) (zoomScale * videoSize.width) < shareUnit.getWidth()) {
                     contentOffsetX = shareUnit.getWidth() - (float) (zoomScale * videoSize.width);
                     scrollTo = true;
                  }

                  contentOffsetY = scroller.getCurrY();
                  boolean scrollBy = false;
                  if (contentOffsetY > 0) {
                     contentOffsetY = 0;
                     scrollBy = true;
                  } else if (contentOffsetY + (float) (zoomScale * videoSize.height) < shareUnit.getHeight()) {
                     contentOffsetY = shareUnit.getHeight() - (float) (zoomScale * videoSize.height);
                     scrollBy = true;
                  }

                  notifyDestAreaChanged();
                  syncRemoteMouse();
                  // keep flinging until the content hits an edge
                  keepFling = !(scrollTo || scrollBy);
               }
            }
            if (keepFling) {
               scheduleFling();
            }
         }
      }, 40);
   }

   protected void setupSwitchButtons() {
      // Rebuilds ten scene-switch buttons from scratch: the button at initialSceneCount - 1 stands
      // for this scene and is drawn as selected, and buttons at or beyond the scene count are
      // hidden. The panel stays visible only with more than one scene. Skipped while paused or
      // without an activity.
      if (isPaused()) {
         return;
      }

      ConfActivity activity = getActivity();
      if (activity == null) {
         return;
      }

      SwitchScenePanel panel = activity.findViewById(R.id.panelSwitchScene);
      LinearLayout buttonContainer = activity.findViewById(R.id.panelSwitchSceneButtons);

      switchSceneButtons = new ImageButton[10];

      final int sceneCount = ((VideoSceneMgr) getHost()).getSceneCount();
      final int initialSceneCount = VideoSceneMgr.getInitialSceneCount();

      buttonContainer.removeAllViews();
      for (int i = 0; i < switchSceneButtons.length; i++) {
         switchSceneButtons[i] = new ImageButton(activity);
         switchSceneButtons[i].setBackgroundColor(Color.TRANSPARENT);
         switchSceneButtons[i].setImageResource(i == initialSceneCount -1 ?
            R.drawable.zm_btn_switch_scene_selected : R.drawable.zm_btn_switch_scene_unselected);
         switchSceneButtons[i].setVisibility(i < sceneCount ? View.VISIBLE : View.GONE);
         switchSceneButtons[i].setOnClickListener(this);
         switchSceneButtons[i].setContentDescription(i == initialSceneCount - 1 ?
             activity.getString(R.string.zm_description_scene_share) : ((VideoSceneMgr) getHost()).getSceneDescription(i));
         buttonContainer.addView(switchSceneButtons[i],
            DeviceUtils.dpToPx(activity, 20.0f),
            DeviceUtils.dpToPx(activity, 40.0f));
      }
      layoutSwitchPanel();
      panel.setVisibility(sceneCount > 1 ? View.VISIBLE : View.INVISIBLE);
   }

   private void layoutSwitchPanel() {
      // Pads the panel from the top so its buttons sit 45 dp above the bottom of the view and
      // makes it visible; setupSwitchButtons then sets the final visibility from the scene count.
      ConfActivity activity = getActivity();
      if (activity == null) {
         return;
      }

      int top = getViewHeight() - DeviceUtils.dpToPx(activity, 45.0f);
      SwitchScenePanel panel = activity.findViewById(R.id.panelSwitchScene);
      panel.setPadding(0, top, 0, 0);
      panel.getParent().requestLayout();
      panel.setVisibility(View.VISIBLE);
   }

   @Override
   public void onClick(View v) {
      for (int i = 0; i < switchSceneButtons.length; i++) {
         if (switchSceneButtons[i] == v && getHost() instanceof VideoSceneMgr &&
             i != VideoSceneMgr.getInitialSceneCount() - 1) {
            getHost().switchToScene(i);
         }
      }
   }

   @Override
   public final void onInitialize() {
      ZMLog.debug("ShareVideoScene", "cacheUnits");

      if (shareUnit != null) {
         removeUnit(shareUnit);
         RendererUnitInfo unitInfo = new RendererUnitInfo(
               -shareUnit.getWidth(), shareUnit.getTop(), shareUnit.getWidth(), shareUnit.getHeight());
         shareUnit.updateUnitInfo(unitInfo);
         stashedShareUnit = shareUnit;
         stashedShareSize = shareContentSize;
         shareUnit = null;
         shareContentSize = null;
      }

      if (activeVideoUnit != null) {
         removeUnit(activeVideoUnit);
         RendererUnitInfo unitInfo = new RendererUnitInfo(
               -activeVideoUnit.getWidth(), activeVideoUnit.getTop(), activeVideoUnit.getWidth(), activeVideoUnit.getHeight());
         activeVideoUnit.updateUnitInfo(unitInfo);
         stashedVideoUnit = activeVideoUnit;
         stashedVideoSize = activeVideoSize;
         activeVideoUnit = null;
         activeVideoSize = null;
      }
   }

   @Override
   public final void onFrame() {
      if (stashedShareUnit != null) {
         stashedShareUnit.onDestroy();
         stashedShareUnit = null;
         stashedShareSize = null;
         shareContentSize = null;
      }

      if (stashedVideoUnit != null) {
         stashedVideoUnit.onDestroy();
         stashedVideoUnit = null;
         stashedVideoSize = null;
         activeVideoSize = null;
      }

      shareReceiving = false;
   }

   @Override
   public final void onClick2() {
      if (isVisible()) {
         setupSwitchButtons();
      }
   }

   public final boolean isZoomMode() {
      return zoomMode;
   }

   public final void setZoomMode(boolean zoomMode) {
      this.zoomMode = zoomMode;
   }

   /**
    * Converts view coordinates to content coordinates, stores them for syncRemoteMouse and
    * forwards them; returns false without a share session. remoteLongPress and remoteSingleMove
    * work the same way.
    */
   public final boolean remoteSingleTap(float x, float y) {
      final float rx = toShareX(x);
      final float ry = toShareY(y);
      remoteTapX = rx;
      remoteTapY = ry;
      if (shareSession != null) {
         return shareSession.remoteControlSingleTap(rx, ry);
      } else {
         return false;
      }
   }

   public final boolean remoteLongPress(float x, float y) {
      final float rx = toShareX(x);
      final float ry = toShareY(y);
      remoteTapX = rx;
      remoteTapY = ry;
      if (shareSession != null) {
         return shareSession.remoteControlLongPress(rx, ry);
      } else {
         return false;
      }
   }

   /**
    * Sends a vertical-only scroll step, +1 or -1, from the two-finger scroll in handleTouchEvent.
    */
   private boolean remoteDoubleScroll(float vY) {
      if (shareSession != null) {
         return shareSession.remoteControlDoubleScroll(0, vY);
      }
      return false;
   }

   public final boolean remoteSingleMove(float x, float y) {
      float rx = toShareX(x);
      float ry = toShareY(y);
      remoteTapX = rx;
      remoteTapY = ry;
      if (shareSession != null) {
         return shareSession.remoteControlSingleMove(rx, ry);
      }
      return false;
   }

   /**
    * Text and key codes are forwarded as given, with no coordinate mapping.
    */
   public final boolean remoteCharInput(String c) {
      if (shareSession != null) {
         return shareSession.remoteControlCharInput(c);
      }
      return false;
   }

   public final boolean remoteKeyInput(int keyCode) {
      if (shareSession != null) {
         return shareSession.remoteControlKeyInput(keyCode);
      }
      return false;
   }

   public final boolean isShareMainState() {
      return shareMain;
   }

   private boolean shouldShowUserName(boolean showUserName) {
      // True only if requested, the toolbar is hidden and no leave is in progress.
      return showUserName && !getActivity().isToolbarShowing() && !ConfLeaveChecker.getInstance().isLeaving();
   }

   public void setShareMain(boolean b) {
      // Swaps which unit is main; a repeated value is ignored. sceneSwitching is set before the
      // rebuild so checkShowShare does not show the waiting panel during it, and the component
      // manager is told first when the share becomes small.
      if (shareMain == b) {
         return;
      }

      this.sceneSwitching = true;

      this.shareMain = b;

      if (!shareMain) {
         ZMConfComponentMgr.getInstance().switchToSmallShare();
      }

      reconstruct();
   }

   private static void moveRemoteMouse(float rawX, float rawY) {
      // Moves the remote-control mouse view to raw screen coordinates, if that view exists.
      final RCMouseView mouse = ZMConfComponentMgr.getInstance().getRCMouseView();
      if (mouse != null) {
         mouse.moveTo(rawX, rawY);
      }
   }

   @Override
   public final void onUserEvent(long shareSourceID, int eContentType) {
      ZMLog.debug("ShareVideoScene", "OnShareSourceContentTypeChanged nShareSourceID:%d, eContentType:%d", shareSourceID, eContentType);

      ShareSessionMgr shareMgr = ConfMgr.getInstance().getShareObj();
      if (shareMgr == null) {
         return;
      }

      if (shareUnit == null) {
         return;
      }

      if (this.shareSessionType == 5 && eContentType == 6) {
         ZmAppContext instance = ZmAppContext.getInstance();
         int screenWidth = DeviceUtils.getScreenWidth(instance);
         int screenHeight = DeviceUtils.getScreenHeight(instance);
         shareContentSize = new VideoSize(screenWidth, screenHeight);
         RendererUnitInfo unitInfo = getShareUnitInfo();

         ZMLog.verbose(tag, "onShareSourceContentTypeChanged, shareUnitInfo:" + unitInfo);
         if (unitInfo != null) {
            shareUnit.updateUnitInfo(unitInfo);

            shareUnit.destAreaChanged(unitInfo.left, unitInfo.top, unitInfo.width, unitInfo.height);
            shareUnit.setBackgroundColor(instance.getResources().getColor(R.color.zm_v1_black));
         }
      }
      this.shareSessionType = eContentType;
   }

   protected final void onShareDataSizeChanged(long userId) {
      // Applies a new content resolution; zero sizes are ignored. The first size, or the start of
      // video sharing, fits the content to the screen; later sizes keep the current zoom,
      // recompute the fit flag, relayout, clamp the offset and recompute the drawn size.
      ZMLog.debug("ShareVideoScene", "onShareDataSizeChanged, userId=%d", userId);

      final ShareSessionMgr shareMgr = ConfMgr.getInstance().getShareObj();
      if (shareMgr == null) {
         return;
      }

      // Computed before the new size is stored, so the first non-empty size after a reset is
      // recognized.
      final boolean initiallyNoSharing = this.shareContentSize == null || this.shareContentSize.width == 0 || this.shareContentSize.height == 0;

      final VideoSize videoSize = shareMgr.getShareDataResolution(userId);
      if (videoSize.width == 0 ||
          videoSize.height == 0) {
         return;
      } else {
         this.shareContentSize = videoSize;
      }

      final VideoSceneHost host = getHost();
      final boolean sharingVideo = shareMgr.isVideoSharingInProgress();
      if (sharingVideo && !host.wasVideoSharing()) {
         // force fit scale for video sharing
         fitToScreen = true;
      }
      host.setVideoSharing(sharingVideo);

      if (this.shareContentSize == null ||
          this.shareContentSize.width == 0 ||
          this.shareContentSize.height == 0) {
         return;
      } else if (initiallyNoSharing || fitToScreen) {
         // show the whole picture as possible in start.
         fitContentToScreen();
      } else {
         // clamp the zoom scale to the highest level when the level count shrinks
         int level = getCurrentScaleLevel();
         int count = getScaleLevelCount();
         if (level >= count) {
            zoomScale = getScaleValue(count - 1);
         }
         fitToScreen = isFitScale();
         updateUnitsWithoutReset();
         clampContentOffset();

         // Fitted content is drawn at the unit's size; zoomed content at content size times scale.
         if (fitToScreen) {
            if (shareUnit != null) {
               scaledWidth = shareUnit.getWidth();
               scaledHeight = shareUnit.getHeight();
            }
         } else {
            scaledWidth = (float) (zoomScale * this.shareContentSize.width);
            scaledHeight = (float) (zoomScale * this.shareContentSize.height);
         }

         notifyDestAreaChanged();
      }
   }
}
