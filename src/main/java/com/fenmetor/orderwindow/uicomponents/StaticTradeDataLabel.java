package com.fenmetor.orderwindow.uicomponents;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;

import javax.swing.JLabel;

/**
 * StaticTradeDataLabel to be used to show non-changeable trade data in OW. The
 * alignment to this label is set to be horizontal right.
 */
public class StaticTradeDataLabel extends JLabel {

	public StaticTradeDataLabel() {
		super();
		setHorizontalAlignment(JLabel.RIGHT);
	}

	/**
	 * Ignores the given alignment so the label always stays right-aligned, including the call made
	 * from the constructor.
	 */
	@Override
	public void setHorizontalAlignment(int align) {
		super.setHorizontalAlignment(JLabel.RIGHT);
	}

	/**
	 * sets the txt for the label, formatted when a format is given; shows "-"
	 * when the value is negative infinity or can't be formatted
	 * 
	 * @param text
	 */
	public void setUnformatedText(Object text, DfnDecimalFormat dfnDecimalFormat) {
		try {
			if (dfnDecimalFormat != null) {
				try {
					double dText = Double.parseDouble(text.toString());
					// Negative infinity marks a value that is not available, shown as "-".
					if (dText == Double.NEGATIVE_INFINITY) {
						super.setText("-");
					} else {
						// The parsed double is formatted; text that does not
						// parse as a number already shows "-".
						super.setText(dfnDecimalFormat.format(dText));
					}
				} catch (Exception ex) {
					super.setText("-");
				}
			} else {
				// Without a format the text is shown as is; a null text is caught below and shows
				// "-".
				super.setText(text.toString());
			}
		} catch (Exception ex) {
			TradeCoreLogger.error(StaticTradeDataLabel.class, "setUnformatedText", ex);
			this.setText("-");
		}
	}
}
