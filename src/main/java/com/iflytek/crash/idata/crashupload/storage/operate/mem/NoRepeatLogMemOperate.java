/*
 * Memory pool that admits a log only when no pooled NoRepeatLogEntity has the same identity.
 * Entries of any other type are skipped, both as input and as pool members. Accepted logs are
 * added one at a time, so a later log in the same batch is checked against an earlier one that was
 * just admitted.
 */
package com.iflytek.crash.idata.crashupload.storage.operate.mem;

import android.text.TextUtils;

import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.entity.NoRepeatLogEntity;

import java.util.List;

/**
 * 唯一日志， 分到不同类(sessionStart downloadfinish等)内存管理的最小单元
 */
public class NoRepeatLogMemOperate extends BaseLogMemOperate {

	/**
	 * 唯一日志存储逻辑：内存里无同样唯一标记的日志才会进入
	 * 
	 * @param collectLogEntitys 待存储的日志
	 * @return false
	 */
	@Override
	public boolean collectLog(List<LogEntity> collectLogEntitys) {

		for (LogEntity sourceLogEntity : collectLogEntitys) {
			boolean isCollect = false;
			// Inputs that are not NoRepeatLogEntity are dropped and never stored.
			if (!(sourceLogEntity instanceof NoRepeatLogEntity)) {
				continue;
			}
			// 判断内存里是否有一样的需存储日志类型
			for (LogEntity destLogEntity : mLogPoolOfStorageType) {
				if (!(destLogEntity instanceof NoRepeatLogEntity)) {
					continue;
				}
				// TextUtils.equals treats two null identities as equal, so only the first log with
				// a null identity gets into the pool.
				if (TextUtils.equals(
						((NoRepeatLogEntity) sourceLogEntity).identity,
						((NoRepeatLogEntity) destLogEntity).identity)) {
					isCollect = true;
					break;
				}
			}
			// 如果没有一样的日志类型进行存储
			if (!isCollect) {
				addLogSorted(sourceLogEntity);
			}
		}
		return false;
	}
}
