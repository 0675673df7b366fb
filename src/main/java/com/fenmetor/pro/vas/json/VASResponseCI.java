/*
 * Response with a flat string status map, a header map of string maps, and a data map whose leaf
 * values are string arrays.
 */
package com.fenmetor.pro.vas.json;

import java.util.LinkedHashMap;

public class VASResponseCI extends VASResponse<LinkedHashMap<String, String>>{
	
	private LinkedHashMap<String, LinkedHashMap<String, String>> HED;
	private LinkedHashMap<String, LinkedHashMap<String, String[]>> DAT;
	
	public LinkedHashMap<String, LinkedHashMap<String, String>> getHED() {
		return HED;
	}
	
	public LinkedHashMap<String, LinkedHashMap<String, String[]>> getDAT() {
		return DAT;
	}
}
