/*
 * Wraps one public, mutable Activity reference, with no accessors or checks.
 */
package com.elsavia.basemodule.c;

import android.app.Activity;

public class ActivityHolder {

    public Activity context;
}
