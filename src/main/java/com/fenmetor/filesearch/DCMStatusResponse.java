/*
 * Holds a parsed response as one string plus keyed maps, and derives a status code and a page
 * count from them for a given key. The getters return the stored maps themselves, so changes made
 * through them are seen by every holder of this object.
 */
package com.fenmetor.filesearch;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class DCMStatusResponse {
	private String RT;
	private LinkedHashMap<String, String> HED;
	private LinkedHashMap<String, ArrayList<String>> DAT;
	private LinkedHashMap<String, String> STAT;
	private LinkedHashMap<String, String> TS;
	private LinkedHashMap<String, String> ROW;
	private LinkedHashMap<String, String> PGS;

	public String getRT() {
		return RT;
	}

	public void setRT(String rT) {
		RT = rT;
	}

	public LinkedHashMap<String, String> getHED() {
		return HED;
	}

	public void setHED(LinkedHashMap<String, String> hED) {
		HED = hED;
	}

	public LinkedHashMap<String, ArrayList<String>> getDAT() {
		return DAT;
	}

	public void setDAT(LinkedHashMap<String, ArrayList<String>> dAT) {
		DAT = dAT;
	}

	public LinkedHashMap<String, String> getSTAT() {
		return STAT;
	}

	public void setSTAT(LinkedHashMap<String, String> sTAT) {
		STAT = sTAT;
	}

	public LinkedHashMap<String, String> getTS() {
		return TS;
	}

	public void setTS(LinkedHashMap<String, String> tS) {
		TS = tS;
	}

	public LinkedHashMap<String, String> getROW() {
		return ROW;
	}

	public void setROW(LinkedHashMap<String, String> rOW) {
		ROW = rOW;
	}

	public LinkedHashMap<String, String> getPGS() {
		return PGS;
	}

	public void setPGS(LinkedHashMap<String, String> pGS) {
		PGS = pGS;
	}

	/**
	 * Returns -1 when STAT is null, when its value for the key counts as null or empty, or when
	 * the leading part is not an integer (that case is logged).
	 */
	public int getStatusCode(String key) {
		int statusCode = -1;
		if ((getSTAT() != null) && !SharedMethods.isNullOrEmptyString(getSTAT().get(key))) {
			try {
				statusCode = Integer.parseInt(SharedMethods.getSplitArray(getSTAT().get(key), Constants.columnSeparator)[0]);
			} catch (NumberFormatException e) {
				DFNLogger.error(this.getClass(), "error reading status", e);
			}
		}
		return statusCode;
	}

	/**
	 * Rows divided by page size, rounded up: 31 rows at 15 per page gives 2.07, so 3. Any
	 * exception, such as a missing key or unset map, yields 0. A page size of 0 throws nothing and
	 * gives Integer.MAX_VALUE for a positive row count.
	 */
	public int getPGC(String key) {

		try {

			int rowCount = Integer.parseInt(ROW.get(key));
			int pageSize = Integer.parseInt(PGS.get(key));

			return new Double(Math.ceil(((double) rowCount / pageSize))).intValue();

		} catch (Exception e) {
			return 0;
		}

	}
}
