/*
 * Empty subclass of SerializableHolder that adds no fields or methods.
 */
package com.elsavia.basemodule.bean;

import com.elsavia.basemodule.base.SerializableHolder;

public class LoadMoreBean extends SerializableHolder {
}
