/*
 * Decides when log uploads may fire, spreading them away from busy clock times. Both delay methods
 * load the given millisecond time into the shared static mCalendar and ask isRushTime whether it
 * is busy. They are synchronized, so one thread at a time sets and reads that calendar. A minute
 * in 0–5, 25–35 or 55–59 of the hour counts as busy with 60% chance, and getRushTimeFixDelay also
 * requires the hour to be configured for the cmd.
 */
package com.iflytek.crash.idata.crashupload.upload;

import com.iflytek.common.util.time.TimeUtils;
import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class UploadTimeHelper {

	private static final String TAG = "UploadTimeHelper";

	private static Calendar mCalendar;
	private static final double AVOID_RUSH_PROP = 0.4;
	/**
	 * 整点、半点前后5分钟内判定为高峰区间
	 */
	private static final int RUSH_RANGE_OFFSET = 5;

	// 判断传入的时间，与当前时间是否相差大于给定的时间
	public static boolean checkOverInterval(long lastTime, long defInterval) {
		// Math.abs means a lastTime later than now is judged by the same distance, and a gap
		// exactly equal to defInterval returns false.
		if (Math.abs(System.currentTimeMillis() - lastTime) > defInterval) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取上传触发事件的随机时间延迟，
	 * 范围为12小时 ~ 24小时（单位毫秒）
	 */
	public static long getNextTriggerRandomDelay() {
		// 0 ~ 12小时的随机值
		long result = (long) (Math.random() * 3600000 * 12);
		return 43200000 + result;
	}

	public synchronized static long getRealTimeLogAvoidRushDelay(long monoTime) {
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance(Locale.CHINA);
		}
		mCalendar.setTimeInMillis(monoTime);
		if (isRushTime(null, mCalendar, false)) {
			// A busy time gives 10 to 20 seconds, otherwise a flat 10 seconds; hours are not
			// checked here because the flag passed is false.
			long rushDelay = (long) (Math.random() * 10000) + 10000;
			return rushDelay;
		}
		return 10000;
	}

	/**
	 * 根据传入的时间(毫秒)，检测是否处于高峰期，如果处于高峰期则返回一个时间延迟毫秒值，
	 * 表示下一次调度事件要延迟多久 如果不处于高峰期则返回0
	 *
	 * @param monoTime
	 *            毫秒，System.currentTimeMillis()
	 * @return 如果不处于高峰期则返回0
	 */
	public synchronized static long getRushTimeFixDelay(String cmd, long monoTime) {
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance(Locale.CHINA);
		}
		mCalendar.setTimeInMillis(monoTime);
		if (isRushTime(cmd, mCalendar, true)) {
			int minute = mCalendar.get(Calendar.MINUTE);
			// Example: minute 3 aligns by -3 to :00, minute 28 by +2 to :30, and minute 57 by +3
			// to the next hour. After the random 5–25 minutes, the returned delays fall in 2–22,
			// 7–27 and 8–28 minutes.
			int minuteDelay;
			// 在刻度整、刻度半时，进行避峰，先对齐到原刻度
			if (minute <= RUSH_RANGE_OFFSET) {
				minuteDelay = -minute;
			} else if (minute >= 25 && minute <= 35) {
				minuteDelay = 30 - minute;
			} else {
				minuteDelay = 60 - minute;
			}
			// 再随机推迟5 ~ 25分钟
			long realMillis = (long) (minuteDelay * 60 * 1000 + monoTime + (Math.random() * 20 + 5) * 60 * 1000);
			if (LogX.isDebugable()) {
				LogX.r(TAG,
						"getRushTimeFixDelay | rush time, fix to: " + TimeUtils.getSimpleDateFormatTime(realMillis));
			}
			return realMillis - monoTime;
		}
		return 0;
	}

	/**
	 * 检测给定的日历时间是否处于上传高峰期
	 *
	 * @param calendar
	 *            表示一个时间点 由Calendar构造
	 * @return true表示处于高峰期 false表示不处于高峰期
	 */
	private static boolean isRushTime(String cmd, Calendar calendar, boolean justCheckSignHours) {
		if (justCheckSignHours) {
			// 检测是否处于可能的高峰期点（时间），如果不处于，则不需要进行处理
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			List<Integer> rushHours = LogConfigurationController.getRushHours(cmd);
			// A null list or an unlisted hour means this time is never busy for the cmd.
			if (rushHours == null || !rushHours.contains(hour)) {
				return false;
			}
		}

		// 处于高峰期点时间内,进行上传平峰调度处理
		int minute = calendar.get(Calendar.MINUTE);

		if (minute > RUSH_RANGE_OFFSET && minute < 25) {
			return false;
		}
		if (minute > 35 && minute < 55) {
			return false;
		}

		// 高峰区间内，以60%的概率判定为高峰
		return !(Math.random() < AVOID_RUSH_PROP);
	}
}
