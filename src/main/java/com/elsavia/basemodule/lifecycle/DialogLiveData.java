/*
 * A MutableLiveData subclass that adds no behavior of its own.
 */
package com.elsavia.basemodule.lifecycle;

import androidx.lifecycle.MutableLiveData;

public class DialogLiveData<DialogBean> extends MutableLiveData<DialogBean> {
}
