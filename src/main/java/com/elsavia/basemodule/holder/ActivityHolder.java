/*
 * Holds a single mutable public Activity reference, which is null until assigned.
 */
package com.elsavia.basemodule.holder;

import android.app.Activity;

public class ActivityHolder {
    public Activity activity;
}
