/*
 * Single-method contract for objects that apply the current theme when asked.
 */
package com.fenmetor.pro.shared;

public interface Themeable {
	public void applyTheme();
}
