/*
 * Checked exception for extraction input that is missing or unsupported.
 */
package com.iflytek.crashcollect.feature;

public class ExtracterException extends Exception{
	public ExtracterException(String detailMessage) {
		super(detailMessage);
	}
}
