/*
 * Enumerates declaration kinds: unknown, variable, input, array and plot.
 */
package com.fenmetor.EasyLanguage;

public enum DeclarationType {
	UNKNOWN,
	VAR,
	INPUT,
	ARRAY,
	PLOT;
}
