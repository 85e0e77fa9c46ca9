/*
 * Tracks whether the app currently has a started activity and which activity class was last
 * resumed, using an ActivityLifecycleCallbacks registered on the Application. register must be
 * called with the Application object before the static queries give real answers. Until then, or
 * below API 14, getTopActivityName returns null and isForeground returns false. The registered
 * callback and application live in static fields changed only inside the synchronized register and
 * unregister, while the callback's own list and name are volatile and read by the static queries.
 */
package com.iflytek.crashcollect.collectcontrol;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.common.util.log.Logging;

import java.util.LinkedList;

/**
 * 
 * App前后台状态更新器
 *
 */
public class ForegroundStateHolder {
	
	private static final String TAG = "crashcollector_ForegroundStateHolder";
	
	private static ActivityLifecycleCallbacksImpl sActivityLifecycleCallbacks;
	private static Application sApplication;
	
	public static class ActivityLifecycleCallbacksImpl implements Application.ActivityLifecycleCallbacks{
		/**
		 * Holds activities between onActivityStarted and onActivityStopped, so a non-empty list
		 * means the app is in the foreground; remove drops one occurrence per stop.
		 */
		public volatile LinkedList<Activity> mCurActivity = new LinkedList<Activity>();
		/**
		 * Set on every resume and never cleared on pause or stop, so it still names the last
		 * resumed activity after the app goes to the background.
		 */
		public volatile String mResumeActivityName;
		
		private ActivityLifecycleCallbacksImpl(){
			
		}
		
		public String getResumeActivityName(){
			// Before any activity has resumed, the fixed name "keyboard" is returned instead of
			// null.
			return TextUtils.isEmpty(mResumeActivityName)? "keyboard" : mResumeActivityName;
		}
		
		public boolean isForeground(){
			return mCurActivity.size() > 0;
		}
		
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			
		}
		
		@Override
		public void onActivityDestroyed(Activity activity) {
			
		}
		
		@Override
		public void onActivityPaused(Activity activity) {
			
		}
		
		@Override
		public void onActivityResumed(Activity activity) {
			// A null activity leaves the previous name in place.
			if( activity != null ){
				mResumeActivityName = activity.getClass().getName();
			}
		}
		
		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			
		}
		
		@Override
		public void onActivityStarted(Activity activity) {
			mCurActivity.add(activity);
			if(Logging.isDebugLogging()){
				Logging.d(TAG, "current activity start count: " + mCurActivity.size());
			}
		}
		
		@Override
		public void onActivityStopped(Activity activity) {
			mCurActivity.remove(activity);
			if(Logging.isDebugLogging()){
				Logging.d(TAG, "current activity stop count: " + mCurActivity.size());
			}
		}
	}
	
	/**
	 * 获取当前top activity的名称
	 * 
	 * @return
	 */
	public static String getTopActivityName(){
		// Null here means tracking is unavailable, as distinct from "keyboard", which means
		// tracking is registered but nothing has resumed yet.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || sActivityLifecycleCallbacks == null ){
			return null;
		}
		
		return sActivityLifecycleCallbacks.getResumeActivityName();
	}
	
	/**
	 * 是否为前台
	 * 
	 * @return
	 */
	@TargetApi(14)
	public static boolean isForeground(){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH || sActivityLifecycleCallbacks == null ){
			return false;
		}

		return sActivityLifecycleCallbacks.isForeground();
	}
	
	@TargetApi(14)
	public static synchronized void register(Context context){
		if( context == null ){
			return;
		}
		boolean bRegister=false;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			
			// Re-registering first drops the old callback together with its list and name, so the
			// new callback starts counting from zero and misses activities that were already
			// started.
			if(sApplication!=null&&sActivityLifecycleCallbacks!=null){
				sApplication.unregisterActivityLifecycleCallbacks(sActivityLifecycleCallbacks);
				sActivityLifecycleCallbacks=null;
				sApplication=null;
				if(Logging.isDebugLogging()){
					Logging.d(TAG, "unregister old activity lifecycleCallback success!");
				}
				
			}
			
			// Only an Application context is accepted; any other Context leaves nothing
			// registered, even though an old registration may just have been removed above.
			if(sActivityLifecycleCallbacks == null && ( context instanceof Application )){
				sActivityLifecycleCallbacks = new ActivityLifecycleCallbacksImpl();
				sApplication = (Application)context;
				sApplication.registerActivityLifecycleCallbacks(sActivityLifecycleCallbacks);
				bRegister=true;
			}
		}
		
		if(Logging.isDebugLogging()){
			if(bRegister){
				Logging.d(TAG, "register activity lifecycleCallback success!");
			}else{
				Logging.d(TAG, "register activity lifecycleCallback failure! context: "+context.getClass().getName());
				
			}
		}
	}
	
	@TargetApi(14)
	public static synchronized void unregister(){
		if(sApplication == null){
			return;
		}
		
		// Below API 14 nothing can have been registered, so sApplication is left as it is.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && sActivityLifecycleCallbacks != null ){
			sApplication.unregisterActivityLifecycleCallbacks(sActivityLifecycleCallbacks);
			sApplication = null;
			sActivityLifecycleCallbacks = null;
		}
	}
}
