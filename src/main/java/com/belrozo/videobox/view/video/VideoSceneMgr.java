/*
 * Manages the meeting's video scenes (an optional driving-mode scene, the active-speaker scene, a
 * share scene and two gallery scenes) and switches between them. A switch happens either at once
 * through changeScene, or by a horizontal drag that slides a pending scene in beside the current
 * one and commits or cancels it on finger-up. Scene positions are numbered as driving scene (when
 * supported), then the speaker/share slot, then one index per gallery page, and getSceneCount,
 * switchToScene, switchSceneByDirection and getSceneDescription all use this numbering. Both
 * switch paths end in onSceneSwitched, which unbinds the old scene, posts SCENE_CHANGED and
 * updates live and host layout modes. When isViewOnlyClientOnMMR holds, attendee control and
 * layout modes from the conference status limit which scenes may be shown and push the view to an
 * allowed one.
 */
package com.belrozo.videobox.view.video;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.nydus.VideoCapturer;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.tracking.EventTracker;
import com.belrozo.videobox.conference.audio.ConfLeaveChecker;
import com.belrozo.videobox.conference.context.ContextGroupSessionManager;
import com.belrozo.videobox.conference.message.InnerMsg;
import com.belrozo.videobox.conference.message.InnerMsgType;
import com.belrozo.videobox.conference.state.VideoSlotPair;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.utils.meeting.MeetingShareHelper;
import com.belrozo.videobox.util.ZoomDeviceUtil;
import com.belrozo.videobox.utils.CommonUiUtils;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.DeviceUtils;
import us.zoom.videomeetings.R;

/**
 * scene manager. including multiple video scenes and presentation scene.
 */
public final class VideoSceneMgr extends VideoSceneHost {
  private static final String TAG = "VideoSceneMgr";
  /**
   * Set on the first layout callback where the local user is known, so the host's attendee layout
   * mode is recorded at most once.
   */
  private boolean hostChecked;

  @Nullable
  private DriverModeVideoScene driverScene = null;
  @NonNull
  private final ActiveSpeakerScene defaultScene;
  @NonNull
  private final ShareVideoScene shareScene;
  @Nullable
  private AbsNewVideoScene currentScene;
  /**
   * Scene being dragged in beside currentScene; non-null from the drag step that picks a neighbour
   * until finger-up commits or cancels it, or a swipe releases it.
   */
  private AbsNewVideoScene pendingScene;
  /**
   * The two gallery instances take turns: whichever is off screen is loaded with the neighbouring
   * page during a drag or by switchToScene.
   */
  @NonNull
  private GalleryScene galleryScene;
  @NonNull
  private GalleryScene nextGalleryScene;

  /**
   * Pointer distance at the last applied zoom step; a pinch zooms only once the change from this
   * value reaches a whole step.
   */
  private float lastPinchDistance = 1.0f;
  /**
   * Pixels of pinch per camera zoom step; 0 until zoomStepFor first computes it, then kept.
   */
  private int zoomStepSize = 0;

  /**
   * Scene that was current when a swipe moved to the share scene; the swipe back uses it to return
   * to gallery instead of the speaker scene.
   */
  @Nullable
  private AbsNewVideoScene savedScene = null;
  /**
   * Attendee layout mode recorded for a host; -1 means nothing recorded, and it is reset to -1
   * after one comparison in onLayoutModeChanged.
   */
  private int attendeeLayoutMode = -1;

  /**
   * Direction of the drag that created pendingScene: right means positive distanceX, which brings
   * in the scene on the right.
   */
  private boolean draggingToRight = false;
  private boolean draggingToLeft = false;

  /**
   * True while a switch is in progress; drags, direction switches and changeScene return early
   * while it is set.
   */
  private boolean switchingScene = false;

  /**
   * Scenes are added to sceneList in index order: driving scene if supported, then active speaker,
   * share and the two galleries. Only the active-speaker scene starts visible and current.
   */
  public VideoSceneMgr(@NonNull ZmAppContext app) {
    super(app, 0);
    if (ZoomDeviceUtil.isDriverModeSupported()) {
      driverScene = new DriverModeVideoScene(this);
      sceneList.add(driverScene);
    }
    defaultScene = new ActiveSpeakerScene(this);
    defaultScene.setVisible(true);
    sceneList.add(defaultScene);

    shareScene = new ShareVideoScene(this);
    sceneList.add(shareScene);

    galleryScene = new GalleryScene(this);
    sceneList.add(galleryScene);

    nextGalleryScene = new GalleryScene(this);
    sceneList.add(nextGalleryScene);

    currentScene = defaultScene;
  }

  /**
   * Counts the indices before the first gallery page: 1 for the speaker/share slot, plus 1 for the
   * driving scene where supported. Gallery page n therefore sits at index n plus this count.
   */
  public static int getInitialSceneCount() {
    int sceneCount = 1;
    if (ZoomDeviceUtil.isDriverModeSupported()) {
      sceneCount++;
    }
    return sceneCount;
  }

  @Override
  public boolean isShareSceneActive() {
    return (currentScene != null && currentScene instanceof ShareVideoScene);
  }

  @Override
  public boolean isDefaultSceneActive() {
    return (currentScene != null && currentScene instanceof ActiveSpeakerScene);
  }

  @Override
  public boolean isDriverSceneActive() {
    return (currentScene != null && currentScene instanceof DriverModeVideoScene);
  }

  @Override
  @Nullable
  public AbsNewVideoScene getCurrentScene() {
    return currentScene;
  }

  /**
   * True only when the share scene is current and receiving a share, unlike isShareSceneActive,
   * which checks the type only.
   */
  @Override
  public boolean isShareSceneShowing() {
    return (currentScene == shareScene && shareScene.isShareReceiving());
  }

  @Override
  protected void pauseCurrentScene() {
    // Only a scene that is preloaded and paused is touched; its offset goes back to 0 so it fills
    // the view before it resumes.
    if (currentScene != null && currentScene.isPreloadedAndPaused()) {
      currentScene.setOffsetX(0);
      currentScene.resume();
    }
  }

  @Override
  protected void handleSceneSwipe(long diff) {
    // A positive diff moves to the share scene; a zero or negative diff moves back from it.
    if (diff > 0) {
      if (currentScene == null || shareScene.isVisible()) {
        return;
      }
      // A half-finished drag is abandoned first, with the current scene put back at offset 0.
      if (pendingScene != null) {
        currentScene.setOffsetX(0);
        releasePendingScene();
      }
      // Recorded even when the driving scene is current, though from there the swipe ends without
      // switching.
      savedScene = currentScene;
      if (currentScene == driverScene && driverScene != null) {
        return;
      }

      if (shareScene.isActive()) {
        shareScene.onFrame();
      }
      // The current scene is paused and its units moved to the share scene before changeScene
      // tears it down.
      if (currentScene != null && currentScene != shareScene) {
        currentScene.pause();
        currentScene.moveUnitsTo(shareScene);
      }
      changeScene(shareScene);
    } else {
      if (currentScene == shareScene) {
        if (pendingScene != null) {
          releasePendingScene();
        }
        // The share scene is marked inactive while changeScene runs, so changeScene skips its
        // onInitialize call, and is made active again afterwards.
        shareScene.setActive(false);
        // Goes to gallery page 0 only if the swipe to share started from a gallery and
        // canShowGallery still holds; otherwise to the active-speaker scene.
        if (savedScene instanceof GalleryScene && canShowGallery()) {
          showGalleryScene();
        } else {
          showDefaultScene();
        }
        savedScene = null;
        shareScene.setActive(true);
      } else {
        savedScene = null;
      }
    }
  }

  /**
   * Hides, stops and releases the pending scene and clears the field so the next drag picks a new
   * neighbour.
   */
  private void releasePendingScene() {
    pendingScene.setVisible(false);
    pendingScene.stop();
    pendingScene.release();
    pendingScene = null;
  }

  @Override
  public void forwardTouchEvent(MotionEvent event) {
    if (currentScene != null) {
      currentScene.onHover(event);
    }
  }

  /**
   * move to next or previous video scene/gallery page
   */
  @Override
  public void switchSceneByDirection(boolean isBackward) {
    if (ConfLeaveChecker.getInstance().isLeaving()) {
      return;
    }
    int sceneCount = getSceneCount();
    if (sceneCount <= 1) {
      return;
    }
    if (switchingScene) {
      return;
    }
    // The current index follows getInitialSceneCount: speaker and share both map to 1 with driving
    // mode or 0 without, a gallery maps to its page plus the initial count, and the driving scene
    // is 0.
    int index;
    if (currentScene == defaultScene || currentScene == shareScene) {
      index = ZoomDeviceUtil.isDriverModeSupported() ? 1 : 0;
    } else if (currentScene instanceof GalleryScene) {
      index = ((GalleryScene) currentScene).getPageIndex() + getInitialSceneCount();
    } else {
      index = 0;
    }
    // Example without driving mode: gallery page 2 is index 3; forward gives 4, which is dropped
    // when getSceneCount is 4 (last index 3). Backward from index 0 is clamped to 0 and reselects
    // that slot.
    index += isBackward ? -1 : 1;
    index = Math.max(index, 0);
    if (index > getSceneCount() - 1) {
      return;
    }
    switchToScene(index);
  }

  @Override
  public void onDragScene(float distanceX, float distanceY) {
    if (!(renderView != null)) {
      return;
    }
    // Dragging is ignored without a render view, in video companion mode, or while the meeting is
    // being left.
    CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
    if (confContext != null && confContext.isInVideoCompanionMode()) {
      return;
    }
    if (ConfLeaveChecker.getInstance().isLeaving()) {
      return;
    }
    if (currentScene != null) {
      currentScene.onScroll(distanceX, distanceY);
    }

    // With a single scene index, a drag proceeds only when the current gallery has a page in the
    // drag direction.
    int sceneCount = getSceneCount();
    boolean hasMultiPages = false;
    if (sceneCount <= 1) {
      if (currentScene instanceof GalleryScene) {
        GalleryScene galleryScene = (GalleryScene) currentScene;
        hasMultiPages = (galleryScene.hasPrevPage() && distanceX < 0)
            || (galleryScene.hasNextPage() && distanceX > 0);
      }
      if (!hasMultiPages) {
        return;
      }
    }
    if (distanceX == 0.0f || switchingScene) {
      return;
    }

    // First drag step: pick the neighbour from the current scene and direction. Positive distanceX
    // places it off the right edge at width minus distanceX; negative places it off the left at
    // minus width minus distanceX. Example: width 1080 and distanceX 30 give offset 1050, leaving
    // 30 px visible.
    if (pendingScene == null) {
      if (currentScene == driverScene && driverScene != null) {
        if (distanceX > 0) {
          // From the driving scene, the right neighbour is the share scene while someone shares,
          // else the speaker scene.
          pendingScene = getShareUserId() > 0 ? shareScene : defaultScene;
          pendingScene.setVisible(true);
          pendingScene.setOffsetX((int) (renderView.getWidth() - distanceX));
        }
      } else if (currentScene == defaultScene) {
        // Gallery is offered only when canShowGallery holds and no restricted share is running,
        // and it always starts at page 0.
        if (distanceX > 0 && canShowGallery()
            && !isShareSceneRunning()) {
          galleryScene.setPage(0);
          pendingScene = galleryScene;
          pendingScene.setVisible(true);
          pendingScene.setOffsetX((int) (renderView.getWidth() - distanceX));
        } else if (distanceX < 0 && ZoomDeviceUtil.isDriverModeSupported()) {
          pendingScene = driverScene;
          if (pendingScene != null) {
            pendingScene.setVisible(true);
            pendingScene.setOffsetX((int) (-renderView.getWidth() - distanceX));
          }
        }
      } else if (currentScene == shareScene) {
        // On the share scene a drag leaves only when the share scene reports it is at the right
        // edge for the right neighbour or at the left edge for the driving scene.
        if (distanceX > 0 && canShowGallery()
            && shareScene.isAtRightEdge()
            && !isShareSceneRunning()) {
          galleryScene.setPage(0);
          pendingScene = galleryScene;
          pendingScene.setVisible(true);
          pendingScene.setOffsetX((int) (renderView.getWidth() - distanceX));
        } else if (distanceX < 0
            && ZoomDeviceUtil.isDriverModeSupported() && shareScene.isAtLeftEdge()) {
          pendingScene = driverScene;
          if (pendingScene != null) {
            pendingScene.setVisible(true);
            pendingScene.setOffsetX((int) (-renderView.getWidth() - distanceX));
          }
        }
      } else if (currentScene == galleryScene) {
        // Backward from the first gallery page goes to share or speaker; otherwise the other
        // gallery instance is sized and loaded with the previous page. Forward loads it with the
        // next page if one exists.
        if (distanceX < 0) {
          if (!galleryScene.hasPrevPage()) {
            pendingScene = getShareUserId() > 0 ? shareScene : defaultScene;
          } else {
            pendingScene = nextGalleryScene;
            nextGalleryScene.setSceneSize(renderView.getWidth(), renderView.getHeight());
            nextGalleryScene.setPage((galleryScene.getPageIndex() - 1));
          }
          pendingScene.setVisible(true);
          pendingScene.setOffsetX((int) (-renderView.getWidth() - distanceX));
        } else if (galleryScene.hasNextPage()) {
          nextGalleryScene.setSceneSize(renderView.getWidth(), renderView.getHeight());
          nextGalleryScene.setPage((galleryScene.getPageIndex() + 1));
          pendingScene = nextGalleryScene;
          pendingScene.setVisible(true);
          pendingScene.setOffsetX((int) (renderView.getWidth() - distanceX));
        }
      } else if (currentScene == nextGalleryScene) {
        // Same as the case above with the two gallery instances swapped.
        if (distanceX < 0) {
          if (!nextGalleryScene.hasPrevPage()) {
            pendingScene = getShareUserId() > 0 ? shareScene : defaultScene;
          } else {
            pendingScene = galleryScene;
            galleryScene.setPage((nextGalleryScene.getPageIndex() - 1));
          }
          pendingScene.setVisible(true);
          pendingScene.setOffsetX((int) (-renderView.getWidth() - distanceX));
        } else if (nextGalleryScene.hasNextPage()) {
          galleryScene.setPage((nextGalleryScene.getPageIndex() + 1));
          pendingScene = galleryScene;
          pendingScene.setVisible(true);
          pendingScene.setOffsetX((int) (renderView.getWidth() - distanceX));
        }
      }
      // Direction is fixed here for the rest of the drag: later steps in the other direction move
      // both scenes back but never pick a new neighbour.
      if (pendingScene != null) {
        draggingToRight = distanceX > 0;
        draggingToLeft = distanceX < 0;
        if (pendingScene instanceof GalleryScene) {
          ((GalleryScene) pendingScene).prepareUnits();
        }
        pendingScene.setViewSize(renderView.getWidth(), renderView.getHeight(), false);
        pendingScene.pause();
        pendingScene.start();
      }
    } else {
      // Later steps move the pending scene by minus distanceX but never past offset 0. Example:
      // dragging right with pending offset 20 and distanceX 30 would give -10, so it is pinned at
      // 0.
      if (draggingToRight) {
        if (pendingScene.getOffsetX() - (int) distanceX < 0) {
          pendingScene.setOffsetX(0);
        } else {
          pendingScene.scrollBy(-(int) distanceX);
        }
      } else if (draggingToLeft) {
        if (pendingScene.getOffsetX() - (int) distanceX > 0) {
          pendingScene.setOffsetX(0);
        } else {
          pendingScene.scrollBy(-(int) distanceX);
        }
      }
    }

    // The current scene moves by the same amount, clamped to fully off screen: minus its view
    // width when dragging right, the render width when dragging left.
    if (pendingScene != null && currentScene != null) {
      currentScene.pause();
      if (draggingToRight) {
        if (currentScene != null
            && currentScene.getOffsetX() - (int) distanceX + currentScene.getViewWidth() < 0) {
          currentScene.setOffsetX(-currentScene.getViewWidth());
        } else {
          currentScene.scrollBy(-(int) distanceX);
        }
      } else if (draggingToLeft) {
        if (currentScene != null
            && currentScene.getOffsetX() - (int) distanceX > renderView.getWidth()) {
          currentScene.setOffsetX(renderView.getWidth());
        } else {
          currentScene.scrollBy(-(int) distanceX);
        }
      }
    }
    // Each step rebinds the pending scene's units and posts DRAGGING_VIDEO_SCENE, whose flag tells
    // whether the driving scene is being dragged in.
    if (pendingScene != null) {
      pendingScene.onBindUnits();

      ContextGroupSessionManager.getInstance().sendInnerMsg(getInstType(),
          new InnerMsg(InnerMsgType.DRAGGING_VIDEO_SCENE, pendingScene == driverScene));
    }
  }

  @Override
  public void onSceneScroll(float distanceX, float distanceY) {
    if (currentScene != null) {
      currentScene.onScale(distanceX, distanceY);
    }
  }

  @Override
  public void resetCurrentScene() {
    if (currentScene != null) {
      currentScene.onClick2();
    }
  }

  @Override
  public boolean onPinchZoomTouch(@NonNull MotionEvent event) {
    if (!(renderView != null)) {
      return false;
    }
    // Pinch zoom of the local camera applies only on the active-speaker scene when it allows
    // camera zoom, with two or more pointers and a camera with a positive max zoom; move events
    // are consumed here.
    if (currentScene instanceof ActiveSpeakerScene
        && defaultScene.canZoomCamera() && event.getPointerCount() > 1
        && VideoCapturer.getInstance().isZoomSupported()
        && VideoCapturer.getInstance().getMaxZoom() > 0) {
      switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_POINTER_DOWN:
          lastPinchDistance = getPointerDistance(event);
          break;
        case MotionEvent.ACTION_MOVE:
          float newDistance = getPointerDistance(event);
          // Zoom is applied in whole steps, and lastPinchDistance moves only when a step is
          // applied, so slow pinches add up until they reach a step.
          int steps = zoomStepFor(Math.abs(newDistance - lastPinchDistance));
          if (steps > 0) {
            VideoCapturer.getInstance().handleZoom(newDistance > lastPinchDistance, steps);
            lastPinchDistance = newDistance;
          }
          break;
      }
      if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
        return true;
      }
    }
    // Otherwise the current scene gets the event first; only a finger-up it does not handle
    // reaches the drag commit logic.
    if (currentScene != null) {
      if (currentScene.handleTouchEvent(event)) {
        return true;
      }
    }
    int action = event.getActionMasked();
    if (action == MotionEvent.ACTION_UP) {
      if (pendingScene != null && !switchingScene) {
        // Commit when more than a third of the pending scene is on screen. Example: width 900,
        // dragging right commits when its offset is below 600; dragging left commits when its
        // right edge is beyond 300.
        if ((draggingToRight && pendingScene.getOffsetX() < (renderView.getWidth() * 2 / 3))
            || (draggingToLeft && pendingScene.getRightEdge() > (renderView.getWidth() / 3))) {
          switchingScene = true;
          AbsNewVideoScene oldScene = currentScene;
          // Pinned video is released and the old scene fully torn down before the pending scene
          // becomes current, resumes and goes through onSceneSwitched.
          if (currentScene != null && currentScene.isVisible()) {
            unpinVideoUser();
            if (currentScene.isActive()) {
              currentScene.onInitialize();
            }
            currentScene.setVisible(false);
            currentScene.stop();
            currentScene.release();
            currentScene = null;
          }

          pendingScene.setOffsetX(0);
          currentScene = pendingScene;
          pendingScene = null;
          switchingScene = false;

          onSceneSwitched(oldScene, currentScene);
          currentScene.resume();
          updateHostLayoutMode();
        } else {
          // Cancel: the pending scene is pushed to offset Integer.MIN_VALUE and released, and the
          // current scene returns to offset 0 and resumes. The cancel message is sent even if the
          // pending scene was no longer visible.
          if (pendingScene.isVisible()) {
            switchingScene = true;
            if (pendingScene.isActive()) {
              pendingScene.onInitialize();
            }
            if (currentScene != null) {
              pendingScene.setOffsetX(Integer.MIN_VALUE);
              currentScene.setOffsetX(0);
              currentScene.resume();
            }
            pendingScene.setVisible(false);
            pendingScene.stop();
            pendingScene.release();
            pendingScene = null;
            switchingScene = false;
          }
          InnerMsg innerMsg = new InnerMsg(InnerMsgType.CANCEL_DRAGGING_VIDEO_SCENE, null);
          ContextGroupSessionManager.getInstance().sendInnerMsg(getInstType(), innerMsg);
        }
        // Any finger-up with a pending scene is consumed, whether committed or cancelled.
        return true;
      }
    }
    return false;
  }

  /**
   * Step size is the display diagonal divided by the camera's max zoom, computed once. Example: a
   * 1080x1920 display has a diagonal of about 2202 px; with max zoom 10 a step is 220 px, so a 330
   * px change rounds to 2 steps and 100 px to 0.
   */
  private int zoomStepFor(float distance) {
    if (zoomStepSize == 0) {
      ZmAppContext zmAppContext = getAppContext();
      zoomStepSize = (int) Math.sqrt(DeviceUtils.getDisplayWidth(zmAppContext) * DeviceUtils.getDisplayWidth(zmAppContext)
          + DeviceUtils.getDisplayHeight(zmAppContext) * DeviceUtils.getDisplayHeight(zmAppContext))
          / VideoCapturer.getInstance().getMaxZoom();
    }
    return Math.round(distance / zoomStepSize);
  }

  /**
   * Straight-line distance between the first two pointers; the caller checks that at least two are
   * down.
   */
  private static float getPointerDistance(MotionEvent event) {
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return (float) Math.sqrt(x * x + y * y);
  }

  @Override
  public boolean onSceneTouch(MotionEvent event) {
    if (currentScene != null) {
      return currentScene.onTouchEvent2(event);
    }
    return false;
  }

  /**
   * Collapses an expanded speaker scene first; if it is already current, only the collapse
   * happens, since changeScene ignores a switch to the same scene.
   */
  public void restoreDefaultSceneIfNeeded() {
    if (defaultScene.isExpanded()) {
      defaultScene.setExpanded(false);
    }
    changeScene(defaultScene);
  }

  public void showDefaultScene() {
    changeScene(defaultScene);
  }

  /**
   * The driving scene's state is refreshed only after the view-only check passes; changeScene then
   * repeats that check with its other guards.
   */
  public void restoreDriverScene() {
    if (!canSwitchToScene(driverScene)) {
      return;
    }
    if (driverScene != null) {
      driverScene.refreshVideoState();
    }
    changeScene(driverScene);
  }

  /**
   * Loads the state saved before driving mode, then takes the normal restore path.
   */
  public void onFailoverRestoreDriverScene() {
    ZMLog.info(TAG, "restoreDriverModeSceneOnFailoverSuccess");
    if (driverScene != null) {
      driverScene.loadPreDrivingModeState();
    }
    restoreDriverScene();
  }

  /**
   * The speaker/share slot resolves to the share scene whenever someone shares, else to the
   * speaker scene.
   */
  public void switchToDefaultScene() {
    changeScene(getShareUserId() > 0 ? shareScene : defaultScene);
    CommonUiUtils.logAction("switchToDefaultScene");
  }

  /**
   * The current scene hears of the focus change only when the superclass reports true.
   */
  @Override
  public boolean onSceneVisibilityChanged(boolean visible) {
    boolean result = super.onSceneVisibilityChanged(visible);
    if (result & currentScene != null) {
      currentScene.onFocusChanged(visible);
    }
    return result;
  }

  private String getSwitchSceneDescription() {
    if (getShareUserId() > 0) {
      return getAppContext().getString(R.string.zm_description_btn_switch_share_scene);
    } else {
      return getAppContext().getString(R.string.zm_description_btn_switch_normal_scene);
    }
  }

  /**
   * Uses the same numbering as switchToScene: driving scene at 0 when supported, the speaker/share
   * slot next, any higher index a gallery page.
   */
  @NonNull
  public String getSceneDescription(int sceneIndex) {
    if (ZoomDeviceUtil.isDriverModeSupported()) {
      if (sceneIndex == 0) {
        return getAppContext().getString(R.string.zm_description_btn_switch_driving_scene);
      } else if (sceneIndex == 1) {
        return getSwitchSceneDescription();
      }
    } else if (sceneIndex == 0) {
      return getSwitchSceneDescription();
    }
    return getAppContext().getString(R.string.zm_description_btn_switch_gallery_scene);
  }

  @Override
  public void switchToScene(int sceneIndex) {
    if (ZoomDeviceUtil.isDriverModeSupported()) {
      if (sceneIndex == 0) {
        restoreDriverScene();
        return;
      } else if (sceneIndex == 1) {
        switchToDefaultScene();
        return;
      }
    } else if (sceneIndex == 0) {
      switchToDefaultScene();
      return;
    }
    // use the gallery scene that is not on screen to show the requested page
    GalleryScene targetScene = galleryScene;
    if (targetScene.isVisible()) {
      targetScene = nextGalleryScene;
    }
    // When both instances are visible neither can be reloaded, so the request is dropped.
    if (targetScene.isVisible()) {
      return;
    }
    if (!canSwitchToScene(targetScene)) {
      return;
    }
    // Example with driving mode: index 3 shows gallery page 1.
    targetScene.setPage(sceneIndex - getInitialSceneCount());
    changeScene(targetScene);
  }

  /**
   * Does nothing if the first gallery instance is already shown, whatever its page.
   */
  public void showGalleryScene() {
    if (galleryScene.isVisible()) {
      return;
    }
    galleryScene.setPage(0);
    changeScene(galleryScene);
  }

  private void changeScene(@Nullable AbsNewVideoScene newScene) {
    // The call is silently ignored unless view-only rules allow the scene, a render view and
    // current scene exist, the target is a different non-null scene and no switch is running.
    if (!canSwitchToScene(newScene)) {
      return;
    }
    if (!(renderView != null)) {
      return;
    }
    if (currentScene == null) {
      return;
    }
    if (currentScene == newScene) {
      return;
    }
    if (newScene == null) {
      return;
    }
    if (switchingScene) {
      return;
    }
    // The old scene is hidden and torn down before the new one is sized to the render view, placed
    // at offset 0 and started; currentScene stays null in between.
    switchingScene = true;
    AbsNewVideoScene oldScene = null;
    if (currentScene.isActive()) {
      currentScene.onInitialize();
    }
    if (currentScene != null) {
      oldScene = currentScene;
      currentScene.setVisible(false);
      newScene.setVisible(true);
      currentScene = null;
    }
    if (oldScene != null) {
      oldScene.pause();
      oldScene.stop();
      oldScene.release();
    }
    if (newScene instanceof GalleryScene) {
      ((GalleryScene) newScene).setSceneSize(renderView.getWidth(), renderView.getHeight());
    }
    newScene.resize(renderView.getWidth(), renderView.getHeight());
    newScene.setOffsetX(0);
    newScene.start();
    currentScene = newScene;
    switchingScene = false;

    // onSceneSwitched runs before resume, so unbinding, the SCENE_CHANGED message and layout
    // updates come before the new scene resumes.
    onSceneSwitched(oldScene, currentScene);
    currentScene.resume();
  }

  @Override
  public void resumeAllScenes() {
    super.resumeAllScenes();
    defaultScene.setPreloaded();
    galleryScene.preload();
    nextGalleryScene.preload();
    if (driverScene != null) {
      driverScene.setPreloaded();
      CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
      // When the conference parameter drivingMode is 1, the driving scene is marked preloaded but
      // its preload is skipped.
      if (confContext != null
          && confContext.getAppContextParams().getInt("drivingMode", -1) == 1) {
        return;
      }
      driverScene.preload();
    }
  }

  @Override
  public void onLayoutChange() {
    defaultScene.updateLayout();
  }

  @Override
  public void onUserChanged(long userId, boolean added) {
    super.onUserChanged(userId, added);
    if (added) {
      updateHostLayoutMode();
    }
  }

  @Override
  public void onAttendeeStateChange(long attendeeState) {
    super.onAttendeeStateChange(attendeeState);
    updateSceneByControlMode();
  }

  @Override
  public void onUserListUpdated(@NonNull List<Long> userIds) {
    super.onUserListUpdated(userIds);
    updateSceneByControlMode();
  }

  @Override
  public void onLayoutModeChanged(int layoutMode) {
    // On the first call where the local user is known, a host records the current attendee layout
    // mode for one later comparison.
    if (!hostChecked) {
      CmmUser me = ConfMgr.getInstance().getMyself();
      if (me != null) {
        hostChecked = true;
        if (me.isHost()) {
          CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
          if (confStatusObj != null) {
            attendeeLayoutMode = confStatusObj.getAttendeeVideoLayoutMode();
          }
        }
      }
    }

    super.onLayoutModeChanged(layoutMode);
    if (isLayoutUpdateSuppressed()) {
      return;
    }

    updateSceneByControlMode();

    // If the attendee mode now differs from the recorded one, the view follows the recorded mode:
    // 0 goes to share or speaker unless already on speaker or live share, 1 goes to gallery page 0
    // unless a gallery or live share is current. The record is then cleared.
    if (hostChecked && attendeeLayoutMode != -1) {
      CmmUser me = ConfMgr.getInstance().getMyself();
      if (me != null && me.isHost()) {
        CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
        if (confStatusObj != null) {
          int newMode = confStatusObj.getAttendeeVideoLayoutMode();
          if (newMode != attendeeLayoutMode) {
            if (attendeeLayoutMode == 0 && !(isDefaultSceneCurrent() || isShareSceneLive())) {
              switchToDefaultScene();
            } else if (attendeeLayoutMode == 1 && !isMultiVideoSceneActive()) {
              galleryScene.setPage(0);
              changeScene(galleryScene);
            }
          }
          attendeeLayoutMode = -1;
        }
      }
    }
  }

  private void onSceneSwitched(AbsNewVideoScene oldScene, AbsNewVideoScene newScene) {
    // Tracking fires only when the scene actually changed.
    if (oldScene != newScene) {
      EventTracker.trackSceneShown(newScene);
    }
    if (oldScene != null) {
      oldScene.onUnbindUnits();
    }
    if (newScene != null) {
      newScene.onPostLayout();
    }

    VideoSlotPair slotPair = new VideoSlotPair(oldScene, newScene);
    ContextGroupSessionManager.getInstance().sendInnerMsg(getInstType(),
        new InnerMsg(InnerMsgType.SCENE_CHANGED, slotPair));

    // While live is on, live layout mode is set false for gallery scenes and true for every other
    // scene.
    CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
    if (newScene != null && confStatusObj != null && confStatusObj.isLiveOn()) {
      if (newScene instanceof GalleryScene) {
        confStatusObj.setLiveLayoutMode(false);
      } else {
        confStatusObj.setLiveLayoutMode(true);
      }
    }
    updateAfterSceneChange();
    refreshSceneUi();
    updateHostLayoutMode();
  }

  @Override
  public int getSceneCount() {
    // A disconnected or view-only meeting has a single slot.
    if (!ConfMgr.getInstance().isConfConnected()) {
      return 1;
    }
    if (ConfMgr.getInstance().isViewOnlyMeeting()) {
      return 1;
    }

    // A restricted share leaves out all gallery pages.
    if (isShareSceneRunning()) {
      return getInitialSceneCount();
    }
    // Otherwise pages are added when canShowGallery holds, someone shares or a gallery is current:
    // attendees divided by page size, rounded up. Example: driving mode (2 slots), 10 attendees,
    // page size 4 gives 2 + 2 + 1 = 5.
    int attendeeCount = getGalleryUserCount();
    if (canShowGallery()
        || getShareUserId() > 0 || currentScene instanceof GalleryScene) {
      int sceneCount = getInitialSceneCount();
      GalleryScene suggestGalleryScene;

      // Page size comes from the current gallery, else from the first instance after a refresh;
      // one more refresh is tried if it is still 0, and a size of 0 adds no pages.
      if (currentScene instanceof GalleryScene) {
        suggestGalleryScene = (GalleryScene) currentScene;
      } else {
        suggestGalleryScene = galleryScene;
        suggestGalleryScene.refreshVideoState();
      }
      int suggestedMaxPageItemCount = 0;
      if (suggestGalleryScene != null) {
        suggestedMaxPageItemCount = suggestGalleryScene.getPageSize();
        if (suggestedMaxPageItemCount == 0) {
          suggestGalleryScene.refreshVideoState();
          suggestedMaxPageItemCount = suggestGalleryScene.getPageSize();
        }
      }
      if (suggestedMaxPageItemCount != 0) {
        sceneCount += (attendeeCount / suggestedMaxPageItemCount) + (attendeeCount %
            suggestedMaxPageItemCount > 0 ? 1 : 0);
      }
      return sceneCount;
    }
    return getInitialSceneCount();
  }

  /**
   * local user pin a video for a remote attendee.
   *
   * @param userId the remote attendee
   * @return true if success.
   */
  public static boolean pinVideoUser(long userId) {
    VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
    if (videoSessionMgr == null) {
      ZMLog.error(TAG, "pinVideo: cannot get video manager.");
      return false;
    }
    ZMLog.info(TAG, "pinVideo, userId=%d", userId);
    if (userId == 0) {
      return false;
    }
    // Pinning is refused in leadership mode; otherwise manual mode is set on the user and true
    // returned.
    boolean result;
    VideoSessionMgr mVideoSession = ConfMgr.getInstance().getVideoObj();
    result = mVideoSession != null && !mVideoSession.isLeadShipMode();
    if (result) {
      videoSessionMgr.setManualMode(true, userId);
      return true;
    }
    return false;
  }

  /**
   * local user unpin a video.
   *
   * @return true if success.
   */
  public static boolean unpinVideoUser() {
    VideoSessionMgr videoSessionMgr = ConfMgr.getInstance().getVideoObj();
    if (videoSessionMgr == null) {
      ZMLog.error(TAG, "unPinVideo: cannot get video manager.");
      return false;
    }
    // Acts only in manual mode with a nonzero selected user, whom it releases from manual mode.
    if (videoSessionMgr.isManualMode()) {
      long userId = videoSessionMgr.getSelectedUser();
      if (userId != 0) {
        videoSessionMgr.setManualMode(false, userId);
        return true;
      }
    }
    return false;
  }

  @Override
  public void onVideoControlModeChange(long videoControlMode) {
    ZMLog.info(TAG, "attendeeVideoControlChange: videoControlMode=%d", videoControlMode);
    updateSceneByControlMode();
  }

  @Override
  public void onVideoLayoutChange(long videoLayout) {
    ZMLog.info(TAG, "attendeeVideoLayoutChange: videoLayout=%d", videoLayout);
    updateSceneByControlMode();
  }

  @Override
  public void onVideoLayoutFlagChange(long videoLayoutFlag) {
    ZMLog.info(TAG, "attendeeVideoLayoutFlagChange: flag=%d", videoLayoutFlag);
    updateSceneByControlMode();
  }

  /**
   * Scenes are unrestricted unless isViewOnlyClientOnMMR holds. Then speaker and live share pass
   * whenever gallery cannot be shown; otherwise control mode 0 allows speaker or live share, 1
   * allows gallery or live share, 2 chooses by layout mode 0 or 1, and a missing status or any
   * other value allows all. The driving scene is in neither set, so modes 0 and 1 refuse it.
   */
  private boolean canSwitchToScene(AbsNewVideoScene scene) {
    if (!ConfMgr.getInstance().isViewOnlyClientOnMMR()) {
      return true;
    }
    if (isAllowedForLayoutZero(scene)) {
      if (!canShowGallery()) {
        return true;
      }
    }
    CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
    if (confStatusObj == null) {
      return true;
    }
    int controlMode = confStatusObj.getAttendeeVideoControlMode();
    if (controlMode == 0) {
      return isAllowedForLayoutZero(scene);
    }
    if (controlMode == 2) {
      int layoutMode = confStatusObj.getAttendeeVideoLayoutMode();
      if (layoutMode == 0) {
        return isAllowedForLayoutZero(scene);
      } else if (layoutMode == 1) {
        return isAllowedForLayoutOne(scene);
      }
    } else if (controlMode == 1) {
      return isAllowedForLayoutOne(scene);
    }
    return true;
  }

  /**
   * Returns true when it requests a switch, though changeScene may still refuse it.
   */
  private boolean updateSceneByControlMode() {
    if (MeetingUtils.shouldSkipSceneSync()) {
      return false;
    }
    if (!ConfMgr.getInstance().isViewOnlyClientOnMMR()) {
      return false;
    }
    CmmConfStatus confStatusObj = ConfMgr.getInstance().getConfStatusObj();
    if (confStatusObj == null) {
      return false;
    }
    int controlMode = confStatusObj.getAttendeeVideoControlMode();
    if (controlMode == 0 && !isDefaultSceneCurrent()) {
      switchToDefaultScene();
      return true;
    }
    if (controlMode == 2) {
      int layoutMode = confStatusObj.getAttendeeVideoLayoutMode();
      // With a live share in mode 2 only the host-viewing flag is passed on; the cast holds
      // because isShareSceneLive means the share scene is current.
      if (isShareSceneLive()) {
        if (currentScene != null) {
          ((ShareVideoScene) currentScene).setHostViewingShare(confStatusObj.isHostViewingShareInWebinar());
          return false;
        }
      }
      if (layoutMode == 0 && !isDefaultSceneCurrent()) {
        switchToDefaultScene();
        return true;
      } else if (layoutMode == 1 && canShowGallery() && !isGallerySceneActive()) {
        galleryScene.setPage(0);
        changeScene(galleryScene);
        return true;
      }
    } else if (controlMode == 1 && canShowGallery() && !isMultiVideoSceneActive()) {
      galleryScene.setPage(0);
      changeScene(galleryScene);
      return true;
    }
    return false;
  }

  private boolean isDefaultSceneCurrent() {
    return currentScene == defaultScene;
  }

  private boolean isGallerySceneActive() {
    return (currentScene == galleryScene || currentScene == nextGalleryScene);
  }

  /**
   * The share scene counts as live only while some user is sharing.
   */
  private boolean isShareSceneLive() {
    return currentScene == shareScene && (getShareUserId() > 0);
  }

  private boolean isMultiVideoSceneActive() {
    return (isGallerySceneActive() || isShareSceneLive());
  }

  /**
   * Layout mode 1 allows either gallery instance, or the share scene while someone shares.
   */
  private boolean isAllowedForLayoutOne(AbsNewVideoScene scene) {
    if (scene == galleryScene || scene == nextGalleryScene) {
      return true;
    }
    return (scene == shareScene && getShareUserId() > 0);
  }

  private boolean isAllowedForLayoutZero(AbsNewVideoScene scene) {
    if (scene == defaultScene) {
      return true;
    }
    return (scene == shareScene && getShareUserId() > 0);
  }

  /**
   * Only a host publishes its layout: 0 for speaker or driving, 1 for either gallery; the share
   * scene leaves it unchanged.
   */
  private void updateHostLayoutMode() {
    CmmUser me = ConfMgr.getInstance().getMyself();
    if (me != null && me.isHost()) {
      if (currentScene == defaultScene || currentScene == driverScene) {
        MeetingUtils.setHostVideoLayoutMode(0);
      } else if (currentScene == galleryScene || currentScene == nextGalleryScene) {
        MeetingUtils.setHostVideoLayoutMode(1);
      }
    }
  }

  /**
   * A restricted share blocks gallery: no gallery neighbour while dragging and no gallery pages in
   * getSceneCount.
   */
  private boolean isShareSceneRunning() {
    return (getShareUserId() > 0 && MeetingShareHelper.isShareRestricted());
  }
}
