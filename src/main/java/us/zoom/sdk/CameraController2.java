/*
 * Implements camera control for the conference: rotating the local video, muting or unmuting it,
 * switching cameras, and sending stop or start commands for other users' video. Each public method
 * first checks conference state through ConfStateUtil, then works on the VideoSessionMgr fetched
 * fresh from ConfMgr, which may be null. The quarter-turn index last passed to rotateMyVideo is
 * kept in a field so that switchToNextCamera can reapply it to the new camera. A nested
 * SurfaceHolder callback hands preview surfaces to the shared VideoCapturer.
 */
package us.zoom.sdk;

import android.view.SurfaceHolder;

import com.belrozo.nydus.NydusUtil;
import com.belrozo.nydus.VideoCapturer;
import com.belrozo.nydus.camera.ZMCameraMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.sdk.CameraSwitchNotifier;
import com.belrozo.videobox.sdk.SdkHelper;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.utils.meeting.CameraHelper;

import us.zoom.androidlib.utils.StringUtil;

final class CameraController2 implements CameraController {
   /**
    * Last quarter-turn index that passed the range check in rotateMyVideo; it stays -1 until then,
    * and switchToNextCamera passing -1 back makes rotateMyVideo return false without rotating.
    */
   private int rotation = -1;
   private SurfaceCallback surfaceCallback = new SurfaceCallback();

   /**
    * Combines a requested display angle with the camera's sensor orientation. A null, non-numeric
    * or negative camera id yields 0. Front cameras without mirroring and back cameras with
    * mirroring subtract the angle from the orientation; all other cameras add it. Example: an
    * unmirrored front camera with orientation 270 and angle 90 gives (270 - 90 + 360) % 360 = 180.
    */
   private static int computeDisplayRotation(String cameraId, int degrees) {
      if(cameraId == null) {
         return 0;
      } else {
         int cameraIndex = -1;

         try {
            cameraIndex = Integer.parseInt(cameraId);
         } catch (NumberFormatException e) {
            // non-numeric ids are rejected below
         }

         if(cameraIndex < 0) {
            return 0;
         } else {
            int orientation = ZMCameraMgr.getOrientationV1(cameraId);
            // Rounds to the nearest multiple of 90 using integer division: 100 becomes (145 / 90)
            // * 90 = 90, and 44 becomes 0; the angles passed in by rotateMyVideo are already
            // multiples of 90 and stay unchanged.
            degrees = (degrees + 45) / 90 * 90;
            if(!NydusUtil.isCameraMirror(cameraIndex)) {
               if(ZMCameraMgr.isFrontCameraV1(cameraId)) {
                  degrees = (orientation - degrees + 360) % 360;
               } else {
                  degrees = (orientation + degrees) % 360;
               }
            } else if(ZMCameraMgr.isBackCameraV1(cameraId)) {
               degrees = (orientation - degrees + 360) % 360;
            } else {
               degrees = (orientation + degrees) % 360;
            }

            return degrees;
         }
      }
   }

   /**
    * Returns 0 when no video session exists, so switchToNextCamera treats that case like a device
    * with no cameras.
    */
   private static int getCameraCount() {
      VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
      int count;
      if(videoObj == null) {
         count = 0;
      } else {
         count = videoObj.getNumberOfCameras();
      }

      return count;
   }

   /**
    * Signals the start (finished false) or end (finished true) of a camera switch: the built-in UI
    * receives both through ZMConfComponentMgr, while a customized UI receives them through
    * CameraSwitchNotifier's before and after hooks.
    */
   private static void notifyCameraSwitch(boolean finished) {
      if(!SdkHelper.isCustomizedUiEnabled()) {
         ZMConfComponentMgr.getInstance().onSwitchToNextCamera(finished);
      } else if(!finished) {
         CameraSwitchNotifier.getInstance().beforeCameraSwitch();
      } else {
         CameraSwitchNotifier.getInstance().afterCameraSwitch();
      }

   }

   /**
    * Rotates the local camera output to a quarter-turn index and returns the result of
    * rotateDevice. It returns false for an index outside 0 to 3, for an empty camera id, or when
    * there is no session. The index is stored before the later checks, so a rotation that fails
    * here is still reapplied after a camera switch.
    */
   public final boolean rotateMyVideo(int rotation) {
      int deviceRotation;
      // rotation is a quarter-turn index from 0 to 3
      if(rotation >= 0 && rotation <= 3) {
         this.rotation = rotation;
         String defaultDevice = null;
         String cameraId;
         // The active device is used only while video is started or previewing; otherwise the
         // default camera id is used, and with no session at all the front camera id.
         VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
         if(videoObj != null) {
            if(videoObj.isVideoStarted() || videoObj.isPreviewing()) {
               defaultDevice = videoObj.getDefaultDevice();
            }

            if(StringUtil.isEmptyOrNull(defaultDevice)) {
               cameraId = CameraHelper.getDefaultCameraId(false);
            } else {
               cameraId = defaultDevice;
            }
         } else {
            cameraId = ZMCameraMgr.getFrontCameraIdV1();
         }

         if(StringUtil.isEmptyOrNull(cameraId)) {
            return false;
         } else {
            int degrees;
            // Index 1 maps to 270 and index 3 maps to 90, while the mapping below turns 90 into 1
            // and 270 into 3. For an unmirrored back camera with orientation 90, index 1 gives
            // 270, then (90 + 270) % 360 = 0, so the device index is 0.
            switch(rotation) {
            case 0:
               degrees = 0;
               break;
            case 1:
               degrees = 270;
               break;
            case 2:
               degrees = 180;
               break;
            case 3:
               degrees = 90;
               break;
            default:
               degrees = 0;
            }

            degrees = computeDisplayRotation(cameraId, degrees);
            // The session is fetched again because the camera id may have come from the branch
            // with no session; in that case this returns false unless a session has appeared
            // since.
            videoObj = ConfMgr.getInstance().getVideoObj();
            if(videoObj != null) {
               // Any angle other than exactly 0, 90, 180 or 270 falls back to device index 0.
               switch(degrees) {
               case 0:
                  deviceRotation = 0;
                  break;
               case 90:
                  deviceRotation = 1;
                  break;
               case 180:
                  deviceRotation = 2;
                  break;
               case 270:
                  deviceRotation = 3;
                  break;
               default:
                  deviceRotation = 0;
               }

               return videoObj.rotateDevice(deviceRotation, 0L);
            } else {
               return false;
            }
         }
      } else {
         return false;
      }
   }

   @Override
   public final SdkError setVideoMuted(boolean mute) {
      if(!ConfStateUtil.isConfActionAllowed(true)) {
         return SdkError.SDKERR_WRONG_USEAGE;
      } else if(ConfStateUtil.isViewOnlyConf()) {
         return SdkError.SDKERR_NO_PERMISSION;
      } else {
         VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
         SdkError result;
         if(videoObj == null) {
            result = SdkError.SDKERR_WRONG_USEAGE;
         } else {
            boolean stopped;
            if(mute) {
               if(!videoObj.isVideoStarted()) {
                  stopped = false;
               } else {
                  stopped = videoObj.stopMyVideo(0L);
               }

               if(stopped) {
                  result = SdkError.SDKERR_SUCCESS;
               } else {
                  result = SdkError.SDKERR_OTHER_ERROR;
               }
            } else if(!ConfMgr.getInstance().canUnmuteMyVideo()) {
               result = SdkError.SDKERR_NO_PERMISSION;
            } else {
               // Removes the stored camera_is_freezed preference before every start attempt,
               // including one that then fails.
               PreferenceUtil.removeValue("camera_is_freezed");
               // A false return from startMyVideo still counts as SDKERR_SUCCESS while
               // VideoCapturer reports it is capturing.
               if(!videoObj.startMyVideo(0L) && !VideoCapturer.getInstance().isCapturing()) {
                  result = SdkError.SDKERR_OTHER_ERROR;
               } else {
                  result = SdkError.SDKERR_SUCCESS;
               }
            }
         }

         return result;
      }
   }

   @Override
   public final boolean switchToNextCamera() {
      if(!ConfStateUtil.isConfActionAllowed(true)) {
         return false;
      } else if(ConfStateUtil.isViewOnlyConf()) {
         return false;
      } else {
         VideoSessionMgr videoObj = ConfMgr.getInstance().getVideoObj();
         if(videoObj == null) {
            return false;
         } else {
            int cameraCount = getCameraCount();
            if(cameraCount <= 0) {
               return false;
            } else if(!SdkHelper.isCustomizedUiEnabled()) {
               ZMConfComponentMgr.getInstance().switchToNextCamera();
               return true;
            } else {
               notifyCameraSwitch(false);
               // Returns false only if switchToNextCam returns false while video is not started;
               // otherwise listeners get the after notification, and the stored rotation is
               // reapplied using the new camera's orientation.
               if(!videoObj.switchToNextCam() && !videoObj.isVideoStarted()) {
                  return false;
               } else {
                  notifyCameraSwitch(true);
                  this.rotateMyVideo(this.rotation);
                  return true;
               }
            }
         }
      }
   }

   @Override
   public final SdkError startVideo(long userId) {
      if(!ConfStateUtil.isConfActionAllowed(true)) {
         return SdkError.SDKERR_WRONG_USEAGE;
      } else {
         CmmUser user = ConfMgr.getInstance().getUserById(userId);
         if(user == null) {
            return SdkError.SDKERR_WRONG_USEAGE;
         } else {
            CmmUser myself = ConfMgr.getInstance().getMyself();
            if(myself == null) {
               return SdkError.SDKERR_WRONG_USEAGE;
            } else {
               ConfAppProtos.CmmVideoStatus videoStatus = user.getVideoStatusObj();
               if(videoStatus != null && videoStatus.getIsSending()) {
                  if(!myself.isHost() && !myself.isCoHost() && !myself.isBOModerator()) {
                     return SdkError.SDKERR_NO_PERMISSION;
                  } else if(!user.videoCanMuteByHost()) {
                     return SdkError.SDKERR_NO_PERMISSION;
                  } else {
                     // user command 73 mutes the user's video
                     return ConfMgr.getInstance().handleUserCmd(73, userId)?SdkError.SDKERR_SUCCESS:SdkError.SDKERR_OTHER_ERROR;
                  }
               } else {
                  return SdkError.SDKERR_WRONG_USEAGE;
               }
            }
         }
      }
   }

   @Override
   public final SdkError stopVideo(long userId) {
      if(!ConfStateUtil.isConfActionAllowed(true)) {
         return SdkError.SDKERR_WRONG_USEAGE;
      } else {
         CmmUser user = ConfMgr.getInstance().getUserById(userId);
         if(user == null) {
            return SdkError.SDKERR_WRONG_USEAGE;
         } else {
            CmmUser myself = ConfMgr.getInstance().getMyself();
            if(myself == null) {
               return SdkError.SDKERR_WRONG_USEAGE;
            } else {
               ConfAppProtos.CmmVideoStatus videoStatus = user.getVideoStatusObj();
               if(videoStatus != null && !videoStatus.getIsSending()) {
                  if(!user.videoCanUnmuteByHost()) {
                     return SdkError.SDKERR_NO_PERMISSION;
                  } else if(!myself.isHost() && !myself.isCoHost() && !myself.isBOModerator()) {
                     return SdkError.SDKERR_NO_PERMISSION;
                  } else {
                     // user command 74 unmutes the user's video
                     return ConfMgr.getInstance().handleUserCmd(74, userId)?SdkError.SDKERR_SUCCESS:SdkError.SDKERR_OTHER_ERROR;
                  }
               } else {
                  return SdkError.SDKERR_WRONG_USEAGE;
               }
            }
         }
      }
   }

   /**
    * Forwards preview surface creation and destruction to the shared VideoCapturer; size and
    * format changes are ignored.
    */
   final class SurfaceCallback implements SurfaceHolder.Callback {
      @Override
      public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
      }

      @Override
      public final void surfaceCreated(SurfaceHolder holder) {
         VideoCapturer.getInstance().setSurfaceHolder(holder);
      }

      @Override
      public final void surfaceDestroyed(SurfaceHolder holder) {
         VideoCapturer.getInstance().onSurfaceInvalidated(holder);
      }
   }
}
