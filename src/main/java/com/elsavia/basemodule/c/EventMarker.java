/*
 * Declares an empty class with no state, usable as a distinct type.
 */
package com.elsavia.basemodule.c;

public class EventMarker {

}
