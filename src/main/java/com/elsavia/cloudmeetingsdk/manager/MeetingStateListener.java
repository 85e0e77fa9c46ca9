/*
 * Declares two Context-taking hooks for implementers: onPrepare and onRelease.
 */
package com.elsavia.cloudmeetingsdk.manager;

import android.content.Context;

public interface MeetingStateListener {

  void onPrepare(Context context);

  void onRelease(Context context);

}
