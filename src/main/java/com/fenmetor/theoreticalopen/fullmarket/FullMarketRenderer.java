/*
 * Renders the change and percent-change cells of the full-market table, colouring positive values
 * with the theme's up colour and negative ones with its down colour. One lazily created shared
 * instance serves both columns, and the two colours are read from the theme once, when the class
 * loads. Infinite or missing values show as "-", and other values show as formatted numbers padded
 * with two spaces, all right-aligned.
 */
package com.fenmetor.theoreticalopen.fullmarket;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.GUISettings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnDefaultTableRenderer;
import com.fenmetor.pro.ui.dfntable.DfnRenderers.DfnRenderingManger;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class FullMarketRenderer extends DfnDefaultTableRenderer {

	private static FullMarketRenderer sharedInstance = null;

	private static Color downColor;
	private static Color upColor;

	DecimalFormat decimalFormat = new DecimalFormat("#0.0");
	static {
		downColor = Theme.getColor("CHANGE_DOWN_FG_COLOR");
		upColor = Theme.getColor("CHANGE_UP_FG_COLOR");
	}

	public static FullMarketRenderer getSharedInstance() {
		if (sharedInstance == null)
			sharedInstance = new FullMarketRenderer();
		return sharedInstance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		DefaultTableCellRenderer renderer = null;
		try {
			renderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			GUISettings.applyOrientation(renderer);
			String columnID = (String) table.getColumnModel().getColumn(column).getIdentifier();
			// Infinite doubles are turned into null so they print as "-" and not as an infinity
			// sign.
			if (value instanceof Double) {
				if (((Double) value).compareTo(Double.NEGATIVE_INFINITY) == 0 || ((Double) value).compareTo(Double.POSITIVE_INFINITY) == 0) {
					value = null;
				}
			}
			if (value != null) {
				if (columnID.equals("TO_CHANGE_PER") || columnID.equals("TO_CHANGE")) {
					// Zero keeps the foreground the superclass set. A non-Double value in these
					// columns fails the cast and lands in the catch, which logs it and returns the
					// renderer as configured so far.
					if ((Double) value > 0) {
						renderer.setForeground(upColor);
					} else if ((Double) value < 0) {
						renderer.setForeground(downColor);
					}
				}
			}
			if (value == null) {
				renderer.setText("-");
			} else {
				numberFormat = DfnRenderingManger.getDecimalFormat(2);
				renderer.setText(numberFormat.format(value) + "  ");
			}
			renderer.setHorizontalAlignment(SwingConstants.RIGHT);
			setBorder(getWhiteBorder());
		} catch (Exception e) {

			DFNLogger.error(FullMarketRenderer.class, "Dfn full market renderer", e);
		}
		return renderer;
	}

}
