/*
 * Shows meeting video in a small draggable floating window over other apps. startMiniMeeting
 * checks overlay permission on N and later. It either adds the window at once or opens the system
 * settings screen, whose result returns through handleOverlayResult with request code 1100.
 * addMiniWindow sizes, places and adds the window, then attachVideoView binds the active share or
 * participant video to the overlay controller. It also registers a conference listener that
 * rebinds on events. A single tap calls returnToMeeting, which reinitialises the conference helper
 * and tears the window down through removeMiniWindow.
 */
package com.belrozo.videobox.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.SdkConfUIBridge;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.utils.meeting.MeetingUtils;

import us.zoom.androidlib.utils.AppUtil;
import us.zoom.androidlib.utils.DeviceUtils;
import us.zoom.androidlib.utils.OsUtil;
import us.zoom.androidlib.utils.WindowTypeUtil;
import us.zoom.androidlib.utils.ZmStatusBarUtil;
import us.zoom.compat.overlay.OverlayPermissionHelper;
import us.zoom.sdk.ImageSize;
import us.zoom.sdk.OverlayController;
import us.zoom.sdk.ShareStartCallback;
import us.zoom.sdk.StyledBounds;
import us.zoom.sdk.ZoomSdkManager;
import us.zoom.videomeetings.R;

public class MiniMeetingWindow {
	/**
	 * Default size, top offset and right margin in dp, turned into pixels with DeviceUtils.dip2px
	 * when no preview size is set.
	 */
	final int defaultWidthDp = 120;
	final int defaultHeightDp = 180;
	final int defaultTopDp = 45;
	final int marginDp = 20;

	private Handler handler;

	private WindowManager windowManager;
	private ViewGroup rootView;
	private MinMeetingView videoView;
	private View waitingTitle;
	/**
	 * Raw screen coordinates of the previous touch event; each move applies only the delta since
	 * that event.
	 */
	private int lastTouchX;
	private int lastTouchY;
	/**
	 * Screen size in pixels, read in addMiniWindow; the drag handler keeps the window inside these
	 * bounds and below minTop.
	 */
	private int screenWidth;
	private int screenHeight;
	private int minTop;
	/**
	 * Last window position, kept across removeMiniWindow so a reopened window appears where it was
	 * left.
	 */
	private int posX;
	private int posY;
	private int width;
	private int height;
	private GestureDetector gestureDetector;

	/**
	 * Set when the window is shown after the permission screen returns; the next removeMiniWindow
	 * call only clears this flag instead of removing the window.
	 */
	private boolean pendingShow = false;
	private Context appContext;
	/**
	 * When set, its size replaces the default window size; zero or negative sizes still fall back
	 * to the dp defaults.
	 */
	private ImageSize previewView;
	/**
	 * Bounds handed to the overlay controller, created once with the root view as 0,0,100,100 and
	 * marked clickable.
	 */
	private StyledBounds videoRect;
	private static MiniMeetingWindow sInstance;

	public static MiniMeetingWindow getInstance() {
		if (sInstance == null) {
			synchronized (MiniMeetingWindow.class) {
				if (sInstance == null) {
					sInstance = new MiniMeetingWindow();
				}
			}
		}
		return sInstance;
	}

	/**
	 * Registered in attachVideoView and removed in removeMiniWindow; each callback refreshes the
	 * window and then passes the event on to the base listener.
	 */
	private SdkConfUIBridge.ISDKConfUIListener confUiListener =new SdkConfUIBridge.SimpleSDKConfUIListener() {
		@Override
		public boolean onUserEvent(int type, long userId, long param1, int param2) {
			// Every user event rebinds the video with no start delay.
			attachVideoView(false);
			// For event type 0 in silent mode the video is cleared and the waiting title shown
			// instead.
			if (type == 0) {
				CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
				if (confContext != null && confContext.inSilentMode()) {
					OverlayController controller = videoView.getVideoViewMgr();
					if (controller != null) {
						controller.clearBounds();
					}
					if (waitingTitle != null) {
						waitingTitle.setVisibility(View.VISIBLE);
					}
				}
			}
			return super.onUserEvent(type, userId, param1, param2);
		}

		@Override
		public boolean onConfStatusChanged2(int type, long value) {
			if (type == 1) {
				// Status type 1 drops the stored context, so a later returnToMeeting skips
				// reinitialising the conference helper and only removes the window.
				appContext = null;
			} else if (type == 39 && value == 1) {
				OverlayController controller = videoView.getVideoViewMgr();
				if (controller != null) {
					controller.clearBounds();
				}
				if (waitingTitle != null) {
					waitingTitle.setVisibility(View.VISIBLE);
				}
			}
			return super.onConfStatusChanged2(type, value);
		}

		@Override
		public boolean onUserStatusChanged(int type, long userId, int param) {
			if (type == 63) {
				// Rebinds only while the window exists; after removeMiniWindow rootView and
				// videoView are null.
				if ( rootView != null && windowManager != null && videoView != null) {
					attachVideoView(false);
				}
			}
			return super.onUserStatusChanged(type, userId, param);
		}
	};

	private MiniMeetingWindow(){
		// Delayed share bindings are posted here so they run on the main thread.
		handler = new Handler(Looper.getMainLooper());
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Touches go to the gesture detector first; a consumed single tap returns to the
			// meeting and is not treated as a drag.
			if(gestureDetector.onTouchEvent(event)){
				return true;
			}
			int action = event.getAction()  & MotionEvent.ACTION_MASK;
			switch (action){
				case MotionEvent.ACTION_DOWN:
					lastTouchX = (int) event.getRawX();
					lastTouchY = (int) event.getRawY();
					if (view.getParent() != null) {
						// Keeps a parent from taking over the gesture while the window is being
						// dragged.
						view.getParent().requestDisallowInterceptTouchEvent(true);
					}
					break;
				case MotionEvent.ACTION_MOVE:
					WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
					// Example: window at x=100, finger moves from raw x 300 to 340, so dx=40 and x
					// becomes 140 before clamping.
					int dx = (int) event.getRawX() - lastTouchX;
					int dy = (int) event.getRawY() - lastTouchY;

					int x = layoutParams.x + dx;
					int y = layoutParams.y + dy;
					// Keeps the whole window on screen: with screenWidth 1080 and width 300, x is
					// capped at 780; y stays between the status bar and screenHeight minus height.
					if(x<0){
						x = 0;
					}
					if(x> screenWidth - width){
						x = screenWidth - width;
					}
					if(y<minTop){
						y = minTop;
					}
					if(y> screenHeight - height){
						y = screenHeight - height;
					}
					layoutParams.x = x;
					layoutParams.y = y;
					// Saved so the next addMiniWindow reopens the window at this spot.
					posX = layoutParams.x;
					posY = layoutParams.y;
					windowManager.updateViewLayout(rootView, layoutParams);
					// Resets the reference point so the next move adds only its own delta.
					lastTouchX = (int) event.getRawX();
					lastTouchY = (int) event.getRawY();
					break;
				default:
					break;

			}
			// Returns true for every event so the window keeps getting the rest of the gesture.
			return true;
		}
	};

	private class TapGestureListener extends  GestureDetector.SimpleOnGestureListener{

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			returnToMeeting();
			return true;
		}
	}

	/**
	 * Needs a non-null activity. Creates the views once, adds them if not yet attached, binds the
	 * video, then hands the activity to the share start callback or moves its task to the back.
	 */
	private void addMiniWindow(Activity activity) {
		if (activity == null) {
			return;
		}
		appContext = activity.getApplicationContext();
		screenWidth = DeviceUtils.getDisplayWidth(appContext);
		screenHeight = DeviceUtils.getDisplayHeight(appContext);
		if (appContext != null) {
			if (previewView != null) {
				width = previewView.getWidth();
				height = previewView.getHeight();
			} else {
				// Example: at density 3, the 120x180 dp default gives about 360x540 px.
				width = DeviceUtils.dip2px(appContext, defaultWidthDp);
				height = DeviceUtils.dip2px(appContext, defaultHeightDp);
				// First placement is top right: display width minus window width minus a 20 dp
				// margin, 45 dp from the top.
				if ( posX == 0 || posY == 0) {
					posX = appContext.getResources().getDisplayMetrics().widthPixels - width - DeviceUtils.dip2px(appContext, marginDp);
					posY = DeviceUtils.dip2px(appContext, defaultTopDp);
				}
			}
			if (width <= 0) {
				width = DeviceUtils.dip2px(appContext, defaultWidthDp);
			}
			if (height <= 0) {
				height = DeviceUtils.dip2px(appContext, defaultHeightDp);
			}

			// The status bar height is the lowest allowed top, both here and while dragging.
			minTop = ZmStatusBarUtil.getStatusBarHeight(appContext);
			if (posY<minTop) {
				posY = minTop;
			}
		}

		if ( windowManager == null) {
			windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
		}

		// Views are inflated only when absent, so after removeMiniWindow nulls them a fresh set is
		// built; the window manager is kept.
		if (rootView == null) {
			int id = R.layout.zm_sdk_mini_meeting_window;
			rootView = (ViewGroup) LayoutInflater.from(appContext).inflate(id, null);
			videoView = rootView.findViewById(R.id.bigVideoView);
			waitingTitle = rootView.findViewById(R.id.txtWaitingTitle);
			videoRect = new StyledBounds(0, 0, 100, 100);
			videoRect.clickable = true;
			gestureDetector = new GestureDetector(appContext, new TapGestureListener());
			//set Touch Listener
			rootView.setOnTouchListener(touchListener);
		}

		// Skips adding when already attached, so a repeated call only rebinds the video.
		if (!rootView.isAttachedToWindow()) {
			// floating, non-focusable window at the current position
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			// With overlay permission on N or later an alert-type window is used, otherwise a
			// toast-type window.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Settings.canDrawOverlays(appContext)) {
				params.type = WindowTypeUtil.getCompatType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			} else {
				params.type = WindowTypeUtil.getCompatType(WindowManager.LayoutParams.TYPE_TOAST);
			}
			// Not focusable, so key input stays with the app underneath; top-left gravity makes x
			// and y absolute offsets from that corner.
			params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
			params.format = PixelFormat.RGBA_8888;
			params.x = posX;
			if (posY < minTop) {
				params.y = minTop;
			} else {
				params.y = posY;
			}
			params.height = height;
			params.width = width;
			params.gravity = Gravity.TOP | Gravity.LEFT;
			windowManager.addView(rootView, params);
		}

		// true delays a share binding by 500 ms on first show.
		attachVideoView(true);

		ShareStartCallback startCallback = SdkChatHelper.getInstance().getShareStartCallback();
		if (startCallback != null) {
			startCallback.onActivityReady(activity);
		} else {
			activity.moveTaskToBack(true);
		}
	}

	/**
	 * Only clears pendingShow when the window was never built or a post-permission show is
	 * pending; otherwise clears the bounds, removes the view, drops the views and context and
	 * unregisters the listener.
	 */
	public final  void removeMiniWindow() {
			if (rootView == null || windowManager == null || videoView == null || pendingShow) {
				pendingShow = false;
				return;
			}

			OverlayController controller = videoView.getVideoViewMgr();
			if (controller != null) {
				controller.clearBounds();
			}
			try {
				// Errors from removing the view are swallowed so the rest of the cleanup still
				// runs.
				windowManager.removeView(rootView);
			} catch (Exception ignored) {
			}
			rootView = null;
			videoView = null;
			appContext = null;
			SdkConfUIBridge.getInstance().removeListener(confUiListener);

	}

	public  final void returnToMeeting() {
		// The context is null after status type 1 or an earlier removal; then only
		// removeMiniWindow runs.
		if (appContext != null) {
			ZoomSdkManager.getInstance().getVideoConfHelper().initialize(appContext);
		}
		removeMiniWindow();
	}

	/**
	 * Needs videoView set. Clears current bounds, then shows the active share when one is running
	 * or starting, otherwise participant video, and resumes the view.
	 */
	private void attachVideoView(final boolean isStart) {
		final OverlayController controller = videoView.getVideoViewMgr();
		if (controller == null) {
			return;
		}
		SdkConfUIBridge.getInstance().addListener(confUiListener);
		controller.clearBounds();
		CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
		// The waiting title is hidden unless the conference is in silent mode.
		if (waitingTitle != null && (confContext == null || !confContext.inSilentMode())) {
			waitingTitle.setVisibility(View.GONE);
		}
		final long sharingUserId = getActiveShareUserId();
		// A share is bound only with a positive active user id; getActiveShareUserId returns -1
		// when there is no share object.
		if (sharingUserId > 0 && (isSharingScreen() || isShareStarting())) {
			// On first show the binding waits 500 ms; rebinds from listener events are posted with
			// no delay and run on a later main-loop pass.
			int delay = isStart ? 500 : 0;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					controller.setBounds(sharingUserId, videoRect);
				}
			}, delay);
		} else {
			bindVideo(controller);
		}
		videoView.onResume();
	}

	private static boolean isSharingScreen() {
		ShareSessionMgr mgr = ConfMgr.getInstance().getShareObj();
		if (mgr == null) {
			return false;
		}
		return mgr.getShareStatus() == 3;
	}

	private static boolean isShareStarting() {
		ShareSessionMgr mgr = ConfMgr.getInstance().getShareObj();
		if (mgr == null) {
			return  false;
		}
		return mgr.getShareStatus() == 2 ;
	}

	private static long getActiveShareUserId() {
		ShareSessionMgr mgr = ConfMgr.getInstance().getShareObj();
		if (mgr == null) {
			return -1L;
		}
		return mgr.getActiveUserID();
	}

	private void bindVideo(OverlayController controller) {
		// With more than one participant not on hold, or in a supported view-only meeting, the
		// bounds are added without a fixed user; otherwise the window shows the local user's own
		// video.
		boolean can = ConfMgr.getInstance().getClientWithoutOnHoldUserCount(true) > 1 ||
				(MeetingUtils.isViewOnlySupported() && ConfMgr.getInstance().isViewOnlyMeeting());
		if (can) {
			controller.addStyledBounds(videoRect);
		} else {
			long myUserId = ConfDataHelper.getInstance().getMyUserId();
			CmmConfStatus zoomConf = ConfMgr.getInstance().getConfStatusObj();
			if ( zoomConf != null && zoomConf.isMyself(myUserId)) {
				// Called only when the conference status object recognises the local user id.
				ZMConfComponentMgr.getInstance().sinkInMuteVideo(true);
			}
			controller.setStyledBounds(myUserId, videoRect);
		}
	}

	/**
	 * Returns false for any other request code. For 1100 it returns false only when N or later
	 * still lacks overlay permission and the helper cannot show an overlay either.
	 */
	public final boolean handleOverlayResult(int requestCode, Activity activity) {
		if (requestCode == 1100) {
			if (OverlayPermissionHelper.getInstance().isSupported()) {
				OverlayPermissionHelper.getInstance().onOverlayResult(activity);
			}
			if (OsUtil.isAtLeastN() && !Settings.canDrawOverlays(activity)) {
				if (!(OverlayPermissionHelper.getInstance().isSupported() && OverlayPermissionHelper.getInstance().canShowOverlay())) {
					return false;
				}
			}
			// Makes the next removeMiniWindow call just clear the flag and leave the window in
			// place.
			pendingShow = true;
			addMiniWindow(activity);
			return true;
		}
		return false;
	}

	/**
	 * Below N the window is added directly; from N on, without permission the settings screen
	 * opens and showing waits for handleOverlayResult.
	 */
	public  final void startMiniMeeting(Activity activity){
		if (OsUtil.isAtLeastN()) {
			if (!Settings.canDrawOverlays(activity)) {
				if (OverlayPermissionHelper.getInstance().isSupported()) {
					OverlayPermissionHelper.getInstance().onRequestOverlay(activity);
				}
				// The package URI opens the overlay settings page for this app only.
				Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + AppUtil.getPackageName(activity)));
				activity.startActivityForResult(intent, 1100);
			} else {
				addMiniWindow(activity);
			}
		} else {
			addMiniWindow(activity);
		}
	}
}
