/*
 * Response whose status, header and data sections are all two-level string maps keyed by section
 * and then by field name; only the header and data have getters here.
 */
package com.fenmetor.pro.vas;

import com.fenmetor.pro.vas.json.VASResponse;

import java.util.LinkedHashMap;

public class VASResponseSHS extends VASResponse<LinkedHashMap<String, LinkedHashMap<String, String>>> {
	private LinkedHashMap<String, LinkedHashMap<String, String>> HED;
	private LinkedHashMap<String, LinkedHashMap<String, String>> DAT;

	public LinkedHashMap<String, LinkedHashMap<String, String>> getDAT() {
		return DAT;
	}

	public LinkedHashMap<String, LinkedHashMap<String, String>> getHED() {
		return HED;
	}

}
