/*
 * Wraps a data payload of type T together with a status string.
 */
package com.fenmetor.pro.workspace;

public class DataObject<T> {
	private T DAT;
	private String STAT;

	public T getDAT() {
		return DAT;
	}

	public String getSTAT() {
		return STAT;
	}
}
