/*
 * Paged search response. Besides header and data, it carries page-info, page-size, row-count and
 * page-count sections, each a two-level string map.
 */
package com.fenmetor.pro.vas.json;

import java.util.LinkedHashMap;

/**
 * Field names mirror JSON keys; this STAT field is transient so the mapper fills the inherited one,
 * which getSTAT() returns.
 */
public class VASResponseCISearch extends VASResponse<LinkedHashMap<String, LinkedHashMap<String, String>>>{
	
	private LinkedHashMap<String, LinkedHashMap<String, String>> HED;
	private transient LinkedHashMap<String, LinkedHashMap<String, String>> STAT;
	private LinkedHashMap<String, LinkedHashMap<String, String>> PGI;
	private LinkedHashMap<String, LinkedHashMap<String, String>> PGS;
	private LinkedHashMap<String, LinkedHashMap<String, String>> ROW;
	private LinkedHashMap<String, LinkedHashMap<String, String>> PGC;
	private LinkedHashMap<String, LinkedHashMap<String, String[]>> DAT;
	
	public LinkedHashMap<String, LinkedHashMap<String, String>> getHED() {
		return HED;
	}
	
	public LinkedHashMap<String, LinkedHashMap<String, String[]>> getDAT() {
		return DAT;
	}
	
	public LinkedHashMap<String, LinkedHashMap<String, String>> getPGC() {
		return PGC;
	}
	
	
	/**
	 * Computes the page count as ceil(rows / page size) from the ROW and PGS entries at key and
	 * minRsval; for example, 45 rows at 20 per page gives 3. Any missing entry, unparsable number
	 * or other exception returns 0.
	 */
	public int getPGC(String key, String minRsval) {
		try {
			int rowCount = Integer.parseInt(ROW.get(key).get(minRsval));
			int pageSize = Integer.parseInt(PGS.get(key).get(minRsval));

			// Adding 0.0 forces double division so the fraction survives for ceil. A page size of
			// 0 with rows above 0 gives Infinity, which intValue turns into Integer.MAX_VALUE.
			return new Double(Math.ceil((rowCount + 0.0) / pageSize)).intValue();
		} catch (Exception e) {
			
		}
		return 0;
	}
}
