/*
 * One data section, split into annual and quarterly maps of string arrays plus an availability map
 * of strings.
 */
package com.fenmetor.pro.vas.json;

import java.util.LinkedHashMap;

public class VASResponseFSDAT {
	private LinkedHashMap<String, String[]> ANUL;
	private LinkedHashMap<String, String[]> QTR;
	private LinkedHashMap<String, String> AVAIL;

	public LinkedHashMap<String, String[]> getANUL() {
		return ANUL;
	}

	public LinkedHashMap<String, String> getAVAIL() {
		return AVAIL;
	}

	public LinkedHashMap<String, String[]> getQTR() {
		return QTR;
	}
}
