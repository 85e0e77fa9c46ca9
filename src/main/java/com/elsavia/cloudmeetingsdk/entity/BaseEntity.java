/*
 * Shared Serializable supertype for the entities; it adds no fields or behaviour.
 */
package com.elsavia.cloudmeetingsdk.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable {

    public BaseEntity() {
    }

}
