/*
 * Keeps an in-memory pool of log entities ordered by their time field, oldest first. Each add
 * appends to the pool and then re-sorts the whole pool. Subclasses implement collectLog on top of
 * this and only need to call addLogSorted to keep the order. queryAll hands out the pool list
 * itself, so callers see its live contents and any change they make lands in the pool.
 */
package com.iflytek.crash.idata.crashupload.storage.operate.mem;

import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.storage.operate.IMemStorageOperate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 基础内存操作
 */
public abstract class BaseLogMemOperate implements IMemStorageOperate {

	/**
	 * deleteAll swaps in a new list rather than clearing this one, so a reference taken earlier
	 * from queryAll keeps the old contents.
	 */
	public	List<LogEntity>	mLogPoolOfStorageType = new LinkedList<LogEntity>();
	
	private Comparator<LogEntity> comparator = new Comparator<LogEntity>() {

		@Override
		public int compare(LogEntity lhs, LogEntity rhs) {

			// Long.compare cannot overflow the way subtracting two times could. Collections.sort
			// is stable, so entries with equal time keep their insertion order.
			return Long.compare(lhs.time, rhs.time);
		}
	};
	
	private void sort() {

		Collections.sort(mLogPoolOfStorageType, comparator);
	}

	@Override
	public void deleteAll() {

		mLogPoolOfStorageType = new ArrayList<LogEntity>();
	}

	@Override
	public int getCount() {
		
		return mLogPoolOfStorageType.size();
	}

	@Override
	public List<LogEntity> queryAll() {
		
		return this.mLogPoolOfStorageType;
	}

	public void addLogSorted(LogEntity log) {
		
		this.mLogPoolOfStorageType.add(log);
		sort();
	}

	public void addLogSorted(List<LogEntity> logs){

		this.mLogPoolOfStorageType.addAll(logs);
		sort();
	}

}
