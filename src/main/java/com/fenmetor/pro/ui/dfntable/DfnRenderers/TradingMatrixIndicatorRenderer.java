/*
 * Left-aligned text cell whose background follows a shading flag in model column -500 and whose
 * font color follows a code in model column -100, served from one shared instance.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TradingMatrixIndicatorRenderer extends DfnStringLeftAlignRenderer {

	private static TradingMatrixIndicatorRenderer self;
	private boolean isEvenRow;

	private TradingMatrixIndicatorRenderer() {
	}

	public static TradingMatrixIndicatorRenderer getSharedInstance() {
		if (self == null) {
			self = new TradingMatrixIndicatorRenderer();
		}

		return self;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		try {

			cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			try {

				// For unselected rows with the flag set, its negation picks the even or odd top
				// color; a missing or non-Boolean flag leaves the superclass background.
				if (!isSelected && (!(((Boolean) (table.getModel().getValueAt(row, -500))) == null))) {
					isEvenRow = !(Boolean) table.getModel().getValueAt(row, -500);

					if (isEvenRow) {
						cell.setBackground(DfnDefaultTableRenderer.evenTopColor);
					} else {
						cell.setBackground(DfnDefaultTableRenderer.oddTopColor);
					}
				}
			} catch (Exception ex) {

			}

			if ((value == null)) {
				return cell;
			}

			// A null code leaves the superclass foreground untouched.
			Object adjstedCahnge = table.getModel().getValueAt(row, -100);

			if (adjstedCahnge == null) {
				return cell;
			}

			try {
				int netChangeVal = (Integer) adjstedCahnge;

				// Code 4 gives green, 5 red and 6 blue; other codes or a non-Integer value keep
				// the superclass foreground.
				if (netChangeVal == 4) {
					cell.setForeground(DfnDefaultTableRenderer.greenFontColor);
				} else if (netChangeVal == 5) {
					cell.setForeground(DfnDefaultTableRenderer.redFontColor);
				} else if (netChangeVal == 6) {
					cell.setForeground(DfnDefaultTableRenderer.blueFontColor);
				}
			} catch (Exception e) {
			}

		} catch (Exception e) {
			DFNLogger.error(TradingMatrixIndicatorRenderer.class, "", e);
		}

		return cell;
	}

}
