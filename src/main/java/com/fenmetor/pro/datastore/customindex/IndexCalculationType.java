package com.fenmetor.pro.datastore.customindex;

import com.fenmetor.pro.shared.Language;

/**
 * Ways a custom index can be computed; display names are resolved from Language when the enum
 * class first loads, so a later language change does not update them.
 */
public enum IndexCalculationType {
	
	PRICE(Language.getString("CI_PRICE_CAL")),
	MARKET_CAP(Language.getString("CI_MARKET_CAP_CAL")),
	CUSTOM(Language.getString("CI_CUSTOM_CAL"));
	
	private String name;
	
	private IndexCalculationType(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
}
