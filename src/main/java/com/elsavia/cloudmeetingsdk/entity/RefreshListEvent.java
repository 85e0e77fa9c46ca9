/*
 * Empty marker with no fields, told apart from other types only by its class.
 */
package com.elsavia.cloudmeetingsdk.entity;

public class RefreshListEvent {
}
