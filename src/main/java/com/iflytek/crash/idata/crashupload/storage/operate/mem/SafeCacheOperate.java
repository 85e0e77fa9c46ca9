/*
 * Behaves exactly like CommonLogMemOperate; the constructor only forwards the log type.
 */
package com.iflytek.crash.idata.crashupload.storage.operate.mem;

public class SafeCacheOperate extends CommonLogMemOperate {

	public SafeCacheOperate(String logType) {
		super(logType);
	}
}
