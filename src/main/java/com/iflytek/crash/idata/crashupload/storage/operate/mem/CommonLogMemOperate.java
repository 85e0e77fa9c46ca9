/*
 * Memory pool that keeps every collected log as it is, with no merging or de-duplication. It adds
 * the whole batch and then re-sorts the pool by time.
 */
package com.iflytek.crash.idata.crashupload.storage.operate.mem;

import com.iflytek.crash.idata.crashupload.entity.LogEntity;

import java.util.List;

public class CommonLogMemOperate extends BaseLogMemOperate {

	private String	TAG = "LogMemOperate_";

	public CommonLogMemOperate(String logType){
		
		this.TAG += logType;
	}

	/**
	 * 普通日志存储逻辑: add
	 */
	@Override
	public boolean collectLog(List<LogEntity> logs) {
		// 根据时间排序 / 批量添加 
		addLogSorted(logs);
		// The result is false in every case.
		return false;
	}

}
