/*
 * Announcement-ticker settings, tagged "ANNOUNCEMENTS" by the constructor.
 */
package com.fenmetor.ticker.TickerConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AnnouncementTickerObject extends TickerObject {

	List<String> selectedExchanges = Collections.synchronizedList(new ArrayList<String>());

	public AnnouncementTickerObject() {
		super();
		this.TickerType = "ANNOUNCEMENTS";
	}

	/**
	 * Returns the live synchronized list rather than a copy, so callers edit this object's
	 * exchange selection in place.
	 */
	public List<String> getSelectedExchanges() {
		return selectedExchanges;
	}
	
}
