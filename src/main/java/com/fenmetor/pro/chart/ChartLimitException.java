/*
 * Signals that a chart went past its panel or study limit, and can show that limit as a localized
 * warning dialog over the main frame.
 */
package com.fenmetor.pro.chart;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;

import javax.swing.JOptionPane;

public class ChartLimitException extends Exception {

	private LimitError limitType;

	public ChartLimitException(LimitError limitType) {
		this.limitType = limitType;
	}

	/**
	 * Fills the [MAXSIZE] placeholder with 10 for panels or 20 for studies. A null limit type
	 * makes the switch throw NullPointerException.
	 */
	public void showMessage() {
		switch (limitType) {
		case PANEL_COUNT_OUT_OF_BOUND:
			JOptionPane.showMessageDialog(UIContext.getFrame(), Language.getString("PANEL_COUNT_EX").replace("[MAXSIZE]", String.valueOf(10)), Language.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
			break;
		case STUDIES_COUNT_OUT_OF_BOUND:
			JOptionPane.showMessageDialog(UIContext.getFrame(), Language.getString("STUDY_COUNT_EX").replace("[MAXSIZE]", String.valueOf(20)), Language.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
			break;
		}
	}
}
