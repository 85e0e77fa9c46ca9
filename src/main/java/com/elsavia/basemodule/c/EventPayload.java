/*
 * Holds four public, mutable String fields, each null until assigned.
 */
package com.elsavia.basemodule.c;

public class EventPayload {

    public String key;
    public String action;
    public String code;
    public String id;

}
