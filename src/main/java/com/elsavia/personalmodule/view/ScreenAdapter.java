/*
 * Adapts screen size by rewriting a context's DisplayMetrics so that a design size fills the
 * device's real width or height. init saves the device's original pixel size and densities in a
 * static ScreenMetrics. The adapt methods read this saved copy, so init must run before any adapt
 * call. Because the copy is only filled while it is null, later adapt calls still compute from the
 * original values and not from metrics they have already changed. A configuration callback keeps
 * the saved scaled density in step with the user's font size.
 */
package com.elsavia.personalmodule.view;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

/** 
 * 
 * 屏幕适配
 * 
 */
public class ScreenAdapter {

	/** 
	 * dp
	 */
	private final static int MODE_DENSITY = 0;

	/** 
	 * xdpi
	 */
	private final static int MODE_XDPI = 1;

	/**
	 * Null until init runs. It is then the saved copy of the original metrics that every adapt
	 * computation divides from.
	 */
	private static ScreenMetrics metrics;

	/** 
	 * 初始化
	 * 
	 */
	public static void init(@NonNull Application application) {
		DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
		if (metrics == null) {
			metrics = new ScreenMetrics();
			metrics.setScreenWidth (displayMetrics.widthPixels);
			metrics.setScreenHeight(displayMetrics.heightPixels);

			metrics.setDensity(displayMetrics.density);
			metrics.setDensityDpi(displayMetrics.densityDpi);
			metrics.setScaledDensity(displayMetrics.scaledDensity);

			metrics.setXdpi(displayMetrics.xdpi);
		}

		// The callback refreshes the saved scaledDensity when the configuration changes, so the
		// font ratio used in adaptDensity follows font size changes.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			application.registerComponentCallbacks(new ComponentCallbacks() {
				@Override
				public void onConfigurationChanged(Configuration newConfig) {
					if (newConfig != null &&
							newConfig.fontScale > 0) {
						metrics.setScaledDensity(application.getResources().getDisplayMetrics().scaledDensity);
					}
				}

				@Override
				public void onLowMemory() {

				}
			});
		}
	}

	/** 
	 * 根据宽度进行适配
	 * 
	 * @param uiWidth 设计图参考宽，单位dp
	 */
	public static void adaptWidth(@NonNull Context context, float uiWidth) {
		// Uses orientation 0 (width) with MODE_DENSITY.
		adapt(context, uiWidth, 0, 0);
	}

	/** 
	 * @param uiSize    设计图参考宽/高，单位dp
	 * @param orientation 0为参考设计图宽，1为参考设计图高，其他值按宽处理
	 * @param mode        
	 *                    {@link #MODE_DENSITY} 或 {@link #MODE_XDPI}
	 */
	public static void adapt(@NonNull Context context, float uiSize, int orientation, int mode) {
		// A zero design size would make every target density infinite, so it is rejected. A mode
		// other than MODE_DENSITY or MODE_XDPI changes nothing.
		if (uiSize == 0) {
			throw new UnsupportedOperationException("The designSize cannot be equal to 0");
		}
		if (mode == MODE_DENSITY) {
			adaptDensity(context, uiSize, orientation);
		} else if (mode == MODE_XDPI) {
			adaptXdpi(context, uiSize, orientation);
		}
	}

	private static void adaptDensity(@NonNull Context context, float uiSize, int orientation) {
		float targetDensity;
		// Any orientation other than 1 falls back to width.
		if (orientation == 0) {
			targetDensity = metrics.getScreenWidth() * 1f / uiSize;
		} else if (orientation == 1) {
			targetDensity = metrics.getScreenHeight() * 1f / uiSize;
		} else {
			targetDensity = metrics.getScreenWidth() * 1f / uiSize;
		}
		// densityDpi follows the 160 dpi baseline for 1 dp. Example: a 1080 px wide screen with
		// uiSize 360 gives density 3.0 and densityDpi 480.
		int targetDensityDpi = (int) (targetDensity * 160);
		// Keeps the user's font scale. With an original scaledDensity of 3.3 and density of 3.0, a
		// target density of 3.0 gives a scaled density of 3.3.
		float targetscaledDensity = targetDensity * (metrics.getScaledDensity() / metrics.getDensity());

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		displayMetrics.density = targetDensity;
		displayMetrics.densityDpi = targetDensityDpi;
		displayMetrics.scaledDensity = targetscaledDensity;
	}

	private static void adaptXdpi(@NonNull Context context, float uiSize, int orientation) {
		float targetXdpi;
		if (orientation == 0) {
			// One pt is xdpi / 72 px, so this value makes uiSize pt span the screen. Example: 1080
			// * 72 / 360 = 216.
			targetXdpi = metrics.getScreenWidth() * 72 / uiSize;
		} else if (orientation == 1) {
			targetXdpi = metrics.getScreenHeight() * 72 / uiSize;
		} else {
			targetXdpi = metrics.getScreenWidth() * 72 / uiSize;
		}

		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		displayMetrics.xdpi = targetXdpi;
	}

	/**
	 * A plain holder for the saved original display values.
	 */
	public static class ScreenMetrics {
		private int screenWidth;

		private int    screenHeight;
		private float  density;
		private float densityDpi;
		private float  scaledDensity;
		private float  xdpi;

		public int getScreenWidth() {
			return screenWidth;
		}

		public void setScreenWidth(int screenWidth) {
			this.screenWidth = screenWidth;
		}

		public int getScreenHeight() {
			return screenHeight;
		}

		public void setScreenHeight(int screenHeight) {
			this.screenHeight = screenHeight;
		}

		public float getDensity() {
			return density;
		}

		public void setDensity(float density) {
			this.density = density;
		}

		public void setDensityDpi(float densityDpi) {
			this.densityDpi = densityDpi;
		}

		public float getScaledDensity() {
			return scaledDensity;
		}

		public void setScaledDensity(float scaledDensity) {
			this.scaledDensity = scaledDensity;
		}

		public void setXdpi(float xdpi) {
			this.xdpi = xdpi;
		}
	}
}
