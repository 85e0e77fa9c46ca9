/*
 * Checked exception thrown when a stack to extract from is empty.
 */
package com.iflytek.crashcollect.feature;

public class StackEmptyException extends Exception{
	public StackEmptyException(String detailMessage) {
		super(detailMessage);
	}
}
