/*
 * Callback deciding whether the current user is presenting; PresenterManager defers to it.
 */
package com.belrozo.videobox.sdk;

public interface PresenterChecker {
  boolean isPresenter();
}
