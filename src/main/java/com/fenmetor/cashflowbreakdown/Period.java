/*
 * Lists the three breakdown periods, each holding a localized display name read once when the enum
 * loads.
 */
package com.fenmetor.cashflowbreakdown;

import com.fenmetor.pro.shared.Language;

public enum Period {

	DAYS_7(Language.getString("CFA_7DAYS")), DAYS_30(Language.getString("CFA_30DAYS")),
	DAYS_90(Language.getString("CFA_90DAYS"));

	private String name;

	Period(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
