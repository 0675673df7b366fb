/*
 * Financial-statement response: a flat string status map, a three-level header map, and data
 * sections keyed by string that each hold annual, quarterly and availability maps.
 */
package com.fenmetor.pro.vas.json;

import java.util.LinkedHashMap;

public class VASResponseFS extends VASResponse<LinkedHashMap<String, String>> {
	private LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, String>>> HED;
	private LinkedHashMap<String, VASResponseFSDAT> DAT;

	public LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, String>>> getHED() {
		return HED;
	}

	public LinkedHashMap<String, VASResponseFSDAT> getDAT() {
		return DAT;
	}

}
