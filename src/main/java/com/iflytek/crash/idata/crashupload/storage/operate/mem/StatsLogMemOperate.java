/*
 * Memory pool for stats logs. An incoming log that shares eventType, eventName and day with pooled
 * logs adds its count to them instead of being stored. A log with no match is added on its own and
 * the pool is re-sorted. Because items are added one by one, a later item in the same batch can
 * merge into an earlier one.
 */
package com.iflytek.crash.idata.crashupload.storage.operate.mem;

import android.text.TextUtils;

import com.iflytek.common.util.time.TimeUtils;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;

import java.util.List;

/**
 * 相同的eventType在一天内所有的eventName必须是唯一的，这样stats日志上传前的组装时, eventName是json的key
 * 注意统计日志的内存只能一条一条的添加,不允许排序添加,所以内存的日志一定要是一条一条的统计后才会进入库
 * 不然会有潜在的统计bug
 */
public class StatsLogMemOperate extends BaseLogMemOperate {

	/**
	 * 统计日志存储逻辑：对于同一天统计同样的事件名称，将次数累加
	 *
	 * @param collectLogEntitys 待存储的日志
	 * @return false
	 */
	@Override
	public boolean collectLog(List<LogEntity> collectLogEntitys) {

		for (LogEntity sourceLogEntity : collectLogEntitys) {
			boolean isCollect = false;
			for (LogEntity destLogEntity : mLogPoolOfStorageType) {
				// eventType, eventName和某一天的完全一样则只累加次数
				if (TextUtils.equals(sourceLogEntity.eventType, destLogEntity.eventType)
						&& TextUtils.equals(sourceLogEntity.eventName,
						destLogEntity.eventName)
						&& TimeUtils.isOneDay(sourceLogEntity.time, destLogEntity.time)) {
					// For example, a pooled entry has count 5 and an incoming log with the same
					// type, name and day has count 3. The pooled entry becomes 8 and the incoming
					// log is not stored. The loop continues, so every matching entry receives the
					// count.
					destLogEntity.count += sourceLogEntity.count;
					isCollect = true;
				}
			}
			if (!isCollect) {
				addLogSorted(sourceLogEntity);
			}
		}
		return false;
	}
}
