/*
 * Declares the popup sizing hook that DFNComboBox fills with its item-width calculation.
 */
package com.fenmetor.pro.shared;

import java.awt.Dimension;

public interface DFNComboBoxInterface {
	public Dimension getPopupSize();
}
