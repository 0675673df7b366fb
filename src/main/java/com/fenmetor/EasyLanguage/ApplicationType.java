/*
 * Application kinds with integer codes 0 to 4 that Value() returns. getApplicationType parses
 * names ignoring case, and any unmatched string gives cUnknown, while null throws.
 */
package com.fenmetor.EasyLanguage;

public enum ApplicationType {
	cUnknown(0), cChart(1), cRadarScreen(2), cOptionStation(3), cScanner(4);
	private int value;

	private ApplicationType(int value) {
		this.value = value;
	}

	public static ApplicationType getApplicationType(String applicationType) {
		if (applicationType.equalsIgnoreCase("cChart")) {
			return cChart;
		} else if (applicationType.equalsIgnoreCase("cRadarScreen")) {
			return cRadarScreen;
		} else if (applicationType.equalsIgnoreCase("cOptionStation")) {
			return cOptionStation;
		} else if (applicationType.equalsIgnoreCase("cScanner")) {
			return cScanner;
		} else
			return cUnknown;
	}

	public int Value() {
		return value;
	}
}
