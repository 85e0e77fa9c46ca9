/*
 * Marker with no fields or methods; only its type carries meaning.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class LogoutEvent {
}
