/*
 * Shared base for response objects: three string fields plus a status section whose type T each
 * subclass chooses.
 */
package com.fenmetor.pro.vas.json;

public class VASResponse<T> {
	
	private String RT;
	private String LAN;
	private String CT;
	private T STAT;

	public String getRT() {
		return RT;
	}

	public String getLAN() {
		return LAN;
	}

	public String getCT() {
		return CT;
	}

	public T getSTAT() {
		return STAT;
	}
}
