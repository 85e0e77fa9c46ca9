/*
 * Base class for Serializable beans whose toJsonString hands the instance to JsonUtil for JSON
 * conversion.
 */
package com.elsavia.ztapp.unified.common.base;

import com.elsavia.ztapp.unified.common.util2.JsonUtil;

import java.io.Serializable;

/**
 * 序列化对象Bean基类
 *
*/
public abstract class JsonSerializableBean implements Serializable {

    public String toJsonString() {
        return JsonUtil.toJson(this);
    }
}
