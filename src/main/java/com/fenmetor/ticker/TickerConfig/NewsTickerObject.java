/*
 * News-ticker settings, tagged "NEWS" by the constructor.
 */
package com.fenmetor.ticker.TickerConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NewsTickerObject extends TickerObject {

	private List<String> selectedProviders = Collections
			.synchronizedList(new ArrayList<String>());

	public NewsTickerObject() {
		this.TickerType = "NEWS";
	}

	/**
	 * Returns the live synchronized list rather than a copy, so callers change the provider
	 * selection directly.
	 */
	public List<String> getSelectedProviders() {
		return selectedProviders;
	}

}
