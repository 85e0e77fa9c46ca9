/*
 * Declares an empty class with no fields or methods.
 */
package com.elsavia.meetingmodule.config;

public class MeetingConfigHolder {
}
