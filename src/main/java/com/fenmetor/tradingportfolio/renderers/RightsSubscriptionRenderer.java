/*
 * Draws a table cell as a centered subscription icon when the value's text reads as true, and as a
 * blank centered cell otherwise. Callers can reuse one lazily created renderer through
 * getSharedInstance.
 */
package com.fenmetor.tradingportfolio.renderers;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class RightsSubscriptionRenderer extends DfnDefaultTableRenderer {

	/**
	 * Created on the first getSharedInstance call and returned on every later one.
	 */
	private static RightsSubscriptionRenderer self;

	public static RightsSubscriptionRenderer getSharedInstance() {
		if (self == null) {
			self = new RightsSubscriptionRenderer();
		}
		return self;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		boolean isEnable = false;
		if (value != null) {
			// Boolean.valueOf ignores case, so only "true" in any case enables the icon; anything
			// else, or null, stays false.
			isEnable = Boolean.valueOf(value.toString());
		}

		cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Blanks any text so the cell shows only the icon or nothing.
		cell.setText("");

		if (isEnable) {
			try {
				cell.setIcon(Theme.getImageIcon("trade/subscription.png"));
				cell.setHorizontalAlignment(SwingConstants.CENTER);
			} catch (Exception e) {
				TradeCoreLogger.error(RightsSubscriptionRenderer.class, "Error in reading image on location : " + value, e);
			}
		} else {
			try {
				// Clears any icon the returned component may still carry from an earlier true
				// cell.
				cell.setIcon(null);
				cell.setHorizontalAlignment(SwingConstants.CENTER);
			} catch (Exception e) {
				TradeCoreLogger.error(RightsSubscriptionRenderer.class, "Error in reading image on location : " + value, e);
			}
		}
		return cell;
	}

}
