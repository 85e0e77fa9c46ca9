/*
 * Holds the state of one screen share session: the projection and its virtual display, a
 * background handler, a wake lock, receivers and the annotation toolbar. stopShare releases each
 * of these and resets the sharing flag; it is reached from the toolbar's stop button when no stop
 * callback is set. recreateToolbar rebuilds the toolbar from the annotation and drawing flags
 * while keeping its visibility and annotation state. Annotation start and shutdown events are
 * forwarded to the toolbar only when one exists.
 */
package com.belrozo.videobox.sdk;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.hardware.display.VirtualDisplay;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;

import com.belrozo.annotate.ShareScreenAnnoToolbar;
import com.belrozo.videobox.ZmAppContext;
import com.belrozo.videobox.conference.listener.state.AnnotateStartedUpEvent;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.util.DesktopModeReceiver;

import us.zoom.androidlib.util.ZMLog;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenShareController implements ShareScreenAnnoToolbar.Listener, DesktopModeReceiver.Listener  {

	public interface ShareStopCallback {
	}

	private static final String TAG = "k";

	private ShareScreenAnnoToolbar annoToolbar;
	private MediaProjectionManager projectionManager;
	private MediaProjection mediaProjection;
	private VirtualDisplay virtualDisplay;

	private Handler handler;
	private BroadcastReceiver stopReceiver;

	private DesktopModeReceiver desktopModeReceiver;

	private PowerManager.WakeLock wakeLock;

	boolean sharing;

	private static ScreenShareController sInstance;

	private final int maxDimension = 540;

	private int retryCount = 0;
	ShareStopCallback stopCallback;
	boolean paused = false;

	boolean toolbarVisible = false;
	boolean annoEnabled = false;
	boolean drawEnabled = false;

	private ScreenShareController(){
	}

	public static synchronized ScreenShareController getInstance(){
		if(sInstance == null){
			sInstance = new ScreenShareController();
		}
		return sInstance;
	}

	public final boolean isSharing() {
		return sharing;
	}

	public final void onAnnotateStarted(boolean on, long requester) {
		if (annoToolbar != null) {
			annoToolbar.onAnnotateStartedUp(new AnnotateStartedUpEvent(on, requester));
		}
	}

	public final void shutdownAnnotation() {
		if (annoToolbar != null) {
			annoToolbar.onAnnotateShutDown();
		}
	}

	public final void stopShare() {
		ZMLog.debug(TAG, "stopShare begin");

		//ensure annotation status is disabled
		if(annoToolbar != null){
			annoToolbar.setAnnotateDisableWhenStopShare();
		}

		sharing = false;
		retryCount = 0;
		// The virtual display is released before the projection it draws from is stopped.
		if(virtualDisplay != null){
			virtualDisplay.release();
			virtualDisplay = null;
		}
		if(mediaProjection != null){
			mediaProjection.stop();
			mediaProjection = null;
		}

		if(annoToolbar != null){
			annoToolbar.destroy();
			annoToolbar = null;
		}

		if(handler != null){
			// quitSafely lets messages already due finish before the looper ends; the handler is
			// then dropped, so a new session needs a new one.
			handler.getLooper().quitSafely();
			handler = null;
		}

		// Release errors are ignored so the receivers below are still unregistered.
		try{
			if(wakeLock != null){
				wakeLock.release();
				wakeLock = null;
			}
		}catch(Exception ignored){

		}
		if(stopReceiver != null){
			ZmAppContext.getInstance().unregisterReceiver(stopReceiver);
			stopReceiver = null;
		}

		if (desktopModeReceiver != null) {
			desktopModeReceiver.unregister(ZmAppContext.getInstance());
			desktopModeReceiver = null;
		}
		projectionManager = null;

		ZMLog.debug(TAG, "stopShare end");
	}

	@Override
	public void onClickStopShare() {
		ZMLog.debug(TAG, "onClickStopShare");
		// With a stop callback set, the click does nothing here; otherwise the conference share is
		// stopped and local resources are released if still sharing.
		if (stopCallback == null) {
			ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
			if ( shareObj != null) {
				shareObj.stopShare();
			}
			if(sharing){
				stopShare();
			}
		}
	}

	@Override
	public void onAnnoStatusChanged() {
		ZMLog.debug(TAG, "onAnnoStatusChanged");
	}

	@Override
	public final void recreateToolbar() {
		boolean annoStarted = false;
		if (annoToolbar != null) {
			// The annotation state is read before destroy so the new toolbar can restore it.
			annoStarted = annoToolbar.isAnnotationStart();
			annoToolbar.destroy();
			annoToolbar = null;
		}

		// A toolbar is built only when annotation or drawing is disabled; with both enabled none
		// exists afterwards and nothing is shown.
		if (!annoEnabled || !drawEnabled) {
			annoToolbar = new ShareScreenAnnoToolbar(this, annoEnabled, drawEnabled);
		}

		// Example: toolbarVisible true with annotation active before recreation gives a shown
		// toolbar with its annotation tools visible.
		if (toolbarVisible && annoToolbar != null) {
			annoToolbar.showToolbar();
			if (annoStarted) {
				annoToolbar.setAnnoToolbarVisible(true);
			} else {
				annoToolbar.setAnnoToolbarVisible(false);
			}
		}
	}
}
