/*
 * Paged response whose header, page-info, PGS and ROW sections are two-level string maps and whose
 * data leaves are string arrays. The search response reads PGS and ROW as page size and row count,
 * but here they are exposed raw and nothing is computed from them.
 */
package com.fenmetor.pro.vas.json;

import java.util.LinkedHashMap;

public class VASResponseInvestment extends VASResponse<LinkedHashMap<String, LinkedHashMap<String, String>>>{
	
	private LinkedHashMap<String, LinkedHashMap<String, String>> HED;
	private LinkedHashMap<String, LinkedHashMap<String, String>> PGI;
	private LinkedHashMap<String, LinkedHashMap<String, String>> PGS;
	private LinkedHashMap<String, LinkedHashMap<String, String>> ROW;
	private LinkedHashMap<String, LinkedHashMap<String, String[]>> DAT;
	
	public LinkedHashMap<String, LinkedHashMap<String, String>> getHED() {
		return HED;
	}
	public LinkedHashMap<String, LinkedHashMap<String, String>> getPGI() {
		return PGI;
	}
	public LinkedHashMap<String, LinkedHashMap<String, String>> getPGS() {
		return PGS;
	}
	public LinkedHashMap<String, LinkedHashMap<String, String>> getROW() {
		return ROW;
	}
	public LinkedHashMap<String, LinkedHashMap<String, String[]>> getDAT() {
		return DAT;
	}
	
	
}
