/*
 * Pairs each IPO status with a Language key and a string tag, for localized tag/name selection
 * lists and for turning a numeric status code into its localized name.
 */
package com.fenmetor.ipomodule;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

import java.util.Vector;

public enum IpoStatus {
	ALL("IPO_STATUS_ALL", "ALL"),
	UPCOMING("IPO_STATUS_UPCOMING", "1"),
	WITHDRAWN("IPO_STATUS_WITHDRAWN", "6"),
	DETAILS_RELEASED("IPO_STATUS_DETAILS_RELEASED", "2"),
	ACTIVE("IPO_ACTIVE", "3"),
	TO_BE_TRADED("IPO_STATUS_TO_BE_TRADED", "4"),
	TRADED("IPO_STATUS_TRADED", "5"),
	RUMOR("IPO_STATUS_RUMOR", "7");

	private String nameKey;
	private String tag;

	IpoStatus(String nameKey, String tag) {
		this.nameKey = nameKey;
		this.tag = tag;
	}

	public String getName() {
		return this.nameKey;
	}

	public String getTag() {
		return this.tag;
	}

	/**
	 * Declaration order is kept, so ALL comes first and the tags after it run 1, 6, 2, 3, 4, 5, 7.
	 */
	public static Vector<KeyValue<String>> getStatusTypes() {
		Vector<KeyValue<String>> list = new Vector<KeyValue<String>>();

		for (IpoStatus status : IpoStatus.values()) {
			list.add(new KeyValue<String>(status.getTag(), Language.getString(status.getName())));
		}

		return list;
	}

	public static String getStatusName(int tag) {
		for (IpoStatus status : IpoStatus.values()) {
			// The code is compared as a decimal string, so ALL never matches and an unknown code
			// yields an empty string.
			if (String.valueOf(tag).equals(status.getTag()))
				return Language.getString(status.getName());
		}
		return "";
	}
}
