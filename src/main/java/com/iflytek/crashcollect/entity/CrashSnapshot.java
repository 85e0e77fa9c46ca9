/*
 * Copies six crash fields out of a CrashInfo at construction, so later changes to that CrashInfo's
 * fields do not reach the snapshot. A null CrashInfo throws NullPointerException.
 */
package com.iflytek.crashcollect.entity;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;

/**
 * 崩溃时的快照信息
 *
 */
public final class CrashSnapshot {
	/**
	 * 记录应用进程启动到崩溃发生期间的毫秒数
	 */
	public long millisSinceStart;
	
	/**
	 * 崩溃堆栈信息
	 */
	public String crashStack;
	
	/**
	 * native崩溃时记录的JAVA堆栈信息
	 */
	public String javaStack;
	
	/**
	 * 崩溃类型
	 */
	public int crashType;
	
	/**
	 * 崩溃线程ID
	 */
	public long crashThreadId;
	
	/**
	 * 崩溃线程名称
	 */
	public String crashThreadName;
	
	public CrashSnapshot(CrashInfo crashInfo){
		millisSinceStart = crashInfo.millisSinceStart;
		crashStack = crashInfo.crashStack;
		javaStack = crashInfo.javaStack;
		// The CrashInfo field type maps to crashType, and crashThread maps to crashThreadId.
		crashType = crashInfo.type;
		crashThreadId = crashInfo.crashThread;
		crashThreadName = crashInfo.crashThreadName;
	}
}
