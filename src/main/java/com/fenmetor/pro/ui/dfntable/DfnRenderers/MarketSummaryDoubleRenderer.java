/*
 * Formats numeric market summary cells right-aligned with two trailing spaces, using the row's
 * decimal count from model column -1. A Double equal to -1 is shown as a centred dash. Null or
 * non-applicable values show a dash placeholder. Cells flagged by a MarketScreenerTableModel are
 * painted yellow, and each successful paint ends by setting the numeric font and the border.
 * Exceptions are logged through DFNLogger.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class MarketSummaryDoubleRenderer extends DfnDefaultTableRenderer{
	private static MarketSummaryDoubleRenderer instance = null;
    DfnDecimalFormat numberFormat;
    int stockDecimals;

	public MarketSummaryDoubleRenderer() {
		setHorizontalAlignment(JLabel.RIGHT);
	}

	synchronized public static MarketSummaryDoubleRenderer getSharedInstance() {
		if (instance == null) {
			instance = new MarketSummaryDoubleRenderer();
		}
		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, 
			boolean isSelected, boolean hasFocus, int row, int column) {
		try {
			cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);
			if (value != null && SharedMethods.isValueApplicable(value)) {
				if (table.getModel().getValueAt(row, -1) != null) {
                    // stockDecimals starts at 0 and is updated only when column -1 has a value;
                    // the format built right after the if/else uses whatever count it holds.
                    stockDecimals = (Integer)table.getModel().getValueAt(row, -1);
                } else {
                    numberFormat = DfnRenderingManger.getDecimalFormat(0);
                }
				numberFormat = DfnRenderingManger.getDecimalFormat(stockDecimals);
				// -1 is matched only as a Double because equals compares types, so an Integer or
				// Float -1 is formatted as a number.
				if(value.equals(new Double(-1))) {
					cell.setHorizontalAlignment(SwingConstants.CENTER);
					cell.setText("-");
				} else {
					cell.setText(numberFormat.format(value) + "  ");
				}

				if(table.getModel() instanceof MarketScreenerTableModel && ((MarketScreenerTableModel) table.getModel()).isChange(row, column)){
					cell.setBackground(Color.YELLOW);
				}
			} else {

				cell.setText(" -  ");
			}
			
			cell.setFont(SharedMethods.getNumericFont(table));
            // Set last, so it replaces the border the superclass call applied to this component.
            this.setBorder(getWhiteBorder());
		} catch (Exception ex) {
			DFNLogger.error(MarketSummaryDoubleRenderer.class, "", ex);
		}
		return cell;
	}
}
