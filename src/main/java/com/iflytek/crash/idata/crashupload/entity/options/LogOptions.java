/*
 * Holds one immutable set of log settings: an on/off switch, an importance strategy and a timely
 * strategy. Instances are made only by Builder.build() through the private constructor, which
 * normalizes the switch and passes both strategies through LogValidator before storing them.
 * newBuilder() seeds a Builder with the current values, so a changed copy can be built without
 * touching this object.
 */
package com.iflytek.crash.idata.crashupload.entity.options;

import com.iflytek.crash.idata.crashupload.config.LogValidator;

import java.util.HashSet;
import java.util.Set;

/**
 * 日志相关的配置
 *
 */
public class LogOptions {

	public static final int LOG_SWITCH_ON  = 1;
	public static final int LOG_SWITCH_OFF = 0;

	/**
	 * Holds the only accepted switch values; the constructor falls back to ON for any value
	 * outside this set.
	 */
	private static final Set<Integer> SWITCH_SET = new HashSet<Integer>(2);

	static {
		SWITCH_SET.add(LOG_SWITCH_ON);
		SWITCH_SET.add(LOG_SWITCH_OFF);
	}

	private int mLogSwitch;
	private int mImportance; // 同当前日志流程的紧急程度
	private int mTimely; // 日志策略类型，实时、批量

	public int getImportanceStrategy() {
		return mImportance;
	}

	public int getTimelyStrategy() {
		return mTimely;
	}

	/**
	 * 当前操作日志功能的开关是否开启，默认开启
	 */
	public boolean isLogSwitchOn() {
		// Tests against OFF rather than ON, so any stored value other than 0 counts as on.
		return mLogSwitch != LOG_SWITCH_OFF;
	}

	public Builder newBuilder() {
		return new Builder(this);
	}

	private LogOptions(int switchStatus, int important, int timely) {
		// Example: setLogSwitch(5) followed by build() stores LOG_SWITCH_ON (1), because 5 is not
		// in SWITCH_SET.
		mLogSwitch = SWITCH_SET.contains(switchStatus) ? switchStatus : LOG_SWITCH_ON;
		mImportance = LogValidator.getValidImportance(important);
		mTimely = LogValidator.getValidTimely(timely);
	}

	/**
	 * 构造获得日志相关的配置器
	 *
	 */
	public static class Builder {

		public int bSwitch = LOG_SWITCH_ON;
		/**
		 * These are the defaults for an empty Builder; build() still passes them through
		 * LogValidator.
		 */
		public int bImportance = 2;
		public int bTimely = 2;

		public Builder() {
		}

		public Builder(LogOptions options) {
			bSwitch = options.mLogSwitch;
			bImportance = options.mImportance;
			bTimely = options.mTimely;
		}

		/**
		 * 是否使用日志功能，默认是使用的
		 */
		public Builder setLogSwitch(int on) {
			bSwitch = on;
			return this;
		}

		/**
		 * 日志的发送优先级
		 */
		public Builder setImportanceStrategy(int strategy) {
			bImportance = strategy;
			return this;
		}

		/**
		 * 设置日志打包生成发送的策略
		 */
		public Builder setTimelyStrategy(int strategy) {
			bTimely = strategy;
			return this;
		}

		/**
		 * 生成日志相关配置管理器
		 */
		public LogOptions build() {
			return new LogOptions(bSwitch, bImportance, bTimely);
		}
	}

}
