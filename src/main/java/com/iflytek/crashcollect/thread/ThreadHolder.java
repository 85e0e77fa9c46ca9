/*
 * Lazily creates and starts one shared background thread on first request, under the class lock,
 * so all callers get the same looper.
 */
package com.iflytek.crashcollect.thread;

import android.os.HandlerThread;
import android.os.Looper;

import threading.HandlerThreadCreator;

public class ThreadHolder
{
	private static HandlerThread sCrashRunningThread;


	public synchronized static Looper getCrashRunningLooper()
	{
		if (sCrashRunningThread == null)
		{
			sCrashRunningThread = HandlerThreadCreator.create("crash", 10);
			sCrashRunningThread.start();
		}
		return sCrashRunningThread.getLooper();
	}


}
