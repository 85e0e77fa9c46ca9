/*
 * Holds one optional PresenterChecker in a lazily created singleton and reports false while none
 * is set.
 */
package com.belrozo.videobox.sdk;

/**
 * Answers whether the current user is presenting, through the set checker.
 */
public final class PresenterManager {
  private static PresenterManager sInstance;
  private PresenterChecker presenterChecker;

  private PresenterManager() {
  }

  public static synchronized PresenterManager getInstance() {
    if (sInstance == null) {
      sInstance = new PresenterManager();
    }
    return sInstance;
  }

  final void setPresenterChecker(PresenterChecker presenterChecker) {
    this.presenterChecker = presenterChecker;
  }

  /**
   * Dropping the instance also drops its checker; the next getInstance starts with none.
   */
  static synchronized void resetInstance() {
    sInstance = null;
  }

  public final boolean isPresenter() {
    // Read once into a local so the null check and the call use the same checker.
    PresenterChecker checker = presenterChecker;
    if (checker == null)
      return false;
    return checker.isPresenter();
  }
}
