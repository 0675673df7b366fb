/*
 * Response holder that does not extend VASResponse and keeps its own flat status map; only the
 * header and data maps have getters.
 */
package com.fenmetor.pro.vas.json;

import java.util.LinkedHashMap;

public class VasResponseMeta {
	private String RT;
	private LinkedHashMap<String, String> HED;
	private LinkedHashMap<String, String[]> DAT;
	private LinkedHashMap<String, String> STAT;

	public LinkedHashMap<String, String> getHED() {
		return HED;
	}

	public LinkedHashMap<String, String[]> getDAT() {
		return DAT;
	}
}
