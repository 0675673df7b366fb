/*
 * Turns a side code into localized text: "B" or "b" becomes the buy string, "S" or "s" becomes the
 * sell string, and other values pass through unchanged. Unselected cells get the up colour for
 * buy, the down colour for sell and the table font colour otherwise. Text is indented by two
 * spaces, leading-aligned, given a border and oriented by GUISettings. A NullPointerException
 * returns a blank JLabel instead.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Language;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class TNSSideRenderer extends DfnDefaultTableRenderer {

	private static TNSSideRenderer instance = null;

	public static TNSSideRenderer getSharedInstance() {
		if (instance == null) {
			instance = new TNSSideRenderer();
		}
		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean serlected, boolean hasFocus, int row, int col) {
		try {
			if (value != null && !value.toString().isEmpty()) {
				String side = value.toString();

				if (side.equalsIgnoreCase("B")) {
					side = Language.getString("TNS_BUY");
				} else if (side.equalsIgnoreCase("S")) {
					side = Language.getString("TNS_SELL");

				}
				// The translated side, not the raw code, goes to the superclass, so its default
				// text matches what is displayed.
				cell = (DefaultTableCellRenderer) super
						.getTableCellRendererComponent(table, side, serlected,
								hasFocus, row, col);
				cell.setText("  " + side);
				if (!serlected) {
					// Colour is chosen by comparing with the localized strings, so a raw value
					// that already equals the buy or sell text gets the same colour.
					if (side.equals(Language.getString("TNS_BUY"))) {
						cell.setForeground(changeUpFontColor);
					} else if (side.equals(Language.getString("TNS_SELL"))) {
						cell.setForeground(changeDownFontColor);
					} else {
						cell.setForeground(tableFontColor);
					}
				}

			} else {
				// Null or empty values are rendered as an empty string with the default colours.
				cell = (DefaultTableCellRenderer) super
						.getTableCellRendererComponent(table, "", serlected,
								hasFocus, row, col);
				cell.setText("");
			}
			cell.setHorizontalAlignment(SwingConstants.LEADING);
                        this.setBorder(getWhiteBorder());
			GUISettings.applyOrientation(cell);
		} catch (NullPointerException nue) {

			return new JLabel();
		}
		return cell;
	}

}
