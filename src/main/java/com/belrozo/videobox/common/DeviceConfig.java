/*
 * Holds process-wide timing, buffer and item-count limits as public static ints set by a static
 * initializer. Callers read the fields directly. initByDeviceRank may later raise the two item
 * limits according to the device's performance rank, so reads made before it runs see the defaults
 * of 50 items and 100 total.
 */
package com.belrozo.videobox.common;

import us.zoom.androidlib.util.DeviceModelRank;
import us.zoom.androidlib.utils.DeviceUtils;

public final class DeviceConfig {

  public static int pollIntervalMs;
  public static int maxWaitMs;
  public static int retryDelayMs;
  public static int minDelayMs;
  public static int timeoutMs;
  public static int connectTimeoutMs;
  public static int smallBufferSize;
  public static int largeBufferSize;
  public static int maxItemCount;
  public static int maxTotalCount;

  static {
    pollIntervalMs = 1000;
    maxWaitMs = 10000;
    retryDelayMs = 300;
    minDelayMs = 300;
    timeoutMs = 3000;
    connectTimeoutMs = 2000;
    smallBufferSize = 100;
    largeBufferSize = 200;
    maxItemCount = 50;
    maxTotalCount = 100;
  }

  /**
   * Set only after the limits have been assigned, so a second call returns early and keeps the
   * first result.
   */
  private static boolean initialized = false;

  // Scales the item limits to the device's performance rank; runs only once.
  public static void initByDeviceRank() {
    if (initialized) {
      return;
    }

    DeviceModelRank rank = DeviceUtils.getDeviceModelRank();
    if (rank == DeviceModelRank.High) {
      maxItemCount = 100;
      maxTotalCount = 200;
    } else if (rank == DeviceModelRank.Medium) {
      maxItemCount = 75;
      maxTotalCount = 150;
    } else {
      maxItemCount = 50;
      maxTotalCount = 100;
    }

    initialized = true;
  }
}
