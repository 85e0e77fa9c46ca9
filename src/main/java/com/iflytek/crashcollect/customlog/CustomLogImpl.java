/*
 * Keeps an in-memory buffer of custom log lines, bounded by total character count, and joins them
 * into one string on request. log formats each entry with time, pid, tid, level and tag, either
 * right away or on a Handler's looper once setHandleLogLooper has been called. The buffer, the
 * size counter and the shared StringBuilder are only touched under mSync.
 */
package com.iflytek.crashcollect.customlog;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.iflytek.common.util.data.ArrayUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.common.util.time.TimeUtils;

import java.util.LinkedList;

public final class CustomLogImpl implements CustomLogInterface{
	private static final String TAG = "CustomLogImpl";
	private static final int DEFAULT_LOG_SIZE = 1024*10;
	/**
	 * Cap on the summed length of buffered entries in chars. setCacheSize resets non-positive
	 * values to the 10240 default, and a lower cap only takes effect at the next log.
	 */
	private int mMaxLogSize = DEFAULT_LOG_SIZE;
	/**
	 * Newest entry is first: handleLog adds at the head and evicts from the tail.
	 */
	private LinkedList<String> mLogBuff;
	private int mCurrentLogSize = 0;
	private byte[] mSync = new byte[1];
	private int mPid = -1;
	private Handler mLogHandler;
	private StringBuilder mStringBuilder;
	
	public CustomLogImpl(){
		mPid = Process.myPid();
	}
	
	@Override
	public void setCacheSize(int cacheSize) {
		synchronized (mSync) {
			if(cacheSize > 0){
				mMaxLogSize = cacheSize;
			}else{
				mMaxLogSize = DEFAULT_LOG_SIZE;
			}
		}
		
	}
	
	@Override
	public String getCurrentCustomLog() {
		synchronized (mSync) {
			if(ArrayUtils.isEmpty(mLogBuff)){
				return null;
			}
			
			if(mStringBuilder == null){
				mStringBuilder = new StringBuilder();
			}else{
				mStringBuilder.delete(0,mStringBuilder.length()); 
			}
			
			// Walks from the tail, so the output runs oldest to newest, with the separator between
			// entries but not after the last one.
			for(int i = mLogBuff.size() - 1; i >= 0; i--){
				String entry = mLogBuff.get(i);
				mStringBuilder.append(entry);
				if(i > 0){
					mStringBuilder.append("!@#");
				}
			}
			String result = mStringBuilder.toString();
			mStringBuilder.delete(0,mStringBuilder.length()); 
			return result;
		}
	}
	
	@Override
	public void log(final String level, final String tag, final String desc) {
		// Without a looper, the entry is written on the caller's thread.
		if(mLogHandler == null){
			handleLog(level, tag, desc);
		}else{
			mLogHandler.post(new Runnable() {
				
				@Override
				public void run() {
					handleLog(level, tag, desc);
				}
			});
		}
	}
	
	@Override
	public void log(String level, String tag, String desc, Throwable tr) {
		StringBuilder log = new StringBuilder();
		log.append(desc).append(" ").append(Log.getStackTraceString(tr));
		this.log(level, tag, log.toString());
		log = null;
	}
	
	@Override
	public void setHandleLogLooper(Looper looper) {
		mLogHandler = new Handler(looper);
	}
	
	private void handleLog(String level, String tag, String log){
		synchronized (mSync) {
			if(mLogBuff == null){
				mLogBuff = new LinkedList<String>();
			}			
			if(mStringBuilder == null){
				mStringBuilder = new StringBuilder();
			}else{
				mStringBuilder.delete(0,mStringBuilder.length());
			}
			
			// Read where handleLog runs, so when a handler is set it is the looper thread's id.
			int tid = Process.myTid();
			String time = TimeUtils.getSimpleDateMillisFormatTime();
			mStringBuilder.append(time).append(" ").append(mPid);
			mStringBuilder.append(" ").append(tid).append(" ");
			mStringBuilder.append(level).append(" ").append(tag);
			mStringBuilder.append(": ").append(log);
			
			String temp = mStringBuilder.toString();
			mLogBuff.addFirst(temp);
			if(Logging.isDebugLogging()){
				Logging.d(TAG, "log | log = " + temp);
			}
			
			mCurrentLogSize = mCurrentLogSize + mStringBuilder.length();
			if(mCurrentLogSize > mMaxLogSize){
				// Drops the oldest entries but keeps at least the newest. For example, with cap
				// 10, a 6-char entry followed by a 9-char entry gives 15; removing the 6-char one
				// leaves 9, which ends the loop.
				while(mCurrentLogSize > mMaxLogSize && mLogBuff.size() > 1){
					int lastTemp = mLogBuff.getLast().length();
					mLogBuff.removeLast();
					mCurrentLogSize = mCurrentLogSize - lastTemp;
				}
				//只剩一条仍超出上限时截断该条
				if(mCurrentLogSize > mMaxLogSize && mLogBuff.size() == 1){
					// A lone entry still over the cap is cut to its first mMaxLogSize chars. For
					// example, a 15-char entry with cap 10 keeps 10 chars, and the counter is set
					// to 10.
					mLogBuff.addFirst(mLogBuff.removeFirst().substring(0,mMaxLogSize)) ;
					mCurrentLogSize = mMaxLogSize;
				}
			}
			mStringBuilder.delete(0,mStringBuilder.length());
		}
	}
}
