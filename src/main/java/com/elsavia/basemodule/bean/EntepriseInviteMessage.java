/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.elsavia.basemodule.bean;

public class EntepriseInviteMessage {
}
