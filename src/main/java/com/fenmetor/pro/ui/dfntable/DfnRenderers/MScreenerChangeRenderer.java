/*
 * Renders a change value formatted with the row's decimal count from model column -1. The cell
 * turns yellow when a MarketScreenerTableModel flags it as changed. Unselected cells take an up,
 * down or neutral font colour based on the sign of the value.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.marketscreener.MarketScreenerTableModel;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class MScreenerChangeRenderer extends DfnDefaultTableRenderer {
	private static MScreenerChangeRenderer instance = null;
	private int stockDecimals;

	public MScreenerChangeRenderer () {
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	public static MScreenerChangeRenderer getSharedInstance() {
		if (instance == null) {
			instance = new MScreenerChangeRenderer();
		}
		return instance;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, 
			boolean isSelected, boolean hasFocus, int row, int column) {
		try {
			cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(
					table, value, isSelected, hasFocus, row, column);

			if(!SharedMethods.isNullOrEmptyString(String.valueOf(value))) {
				stockDecimals = (Integer)table.getModel().getValueAt(row, -1);
				numberFormat = DfnRenderingManger.getDecimalFormat(stockDecimals);
				double changeValue = Double.parseDouble(value.toString());
				cell.setText(numberFormat.format(changeValue));
				if(table.getModel() instanceof MarketScreenerTableModel && ((MarketScreenerTableModel) table.getModel()).isChange(row, column)){
					cell.setBackground(Color.YELLOW);
				}
				// Selected rows keep the selection foreground set by the superclass, so sign
				// colouring applies only to unselected rows.
				if(!isSelected) {
					// Example: 0.25 gives changeUpFontColor, -0.25 gives changeDownFontColor, and
					// 0 or -0.0 (which is not below zero) gives the normal table font colour.
					if (changeValue > 0) {
						cell.setForeground(changeUpFontColor);
					} else if (changeValue < 0) {
						cell.setForeground(changeDownFontColor);
					} else {
						cell.setForeground(tableFontColor);
					}
				}
			}
			// The font is set after formatting, so if parsing throws, the catch skips this step.
			cell.setFont(SharedMethods.getNumericFont(table));
		} catch(Exception ex) {

		}
		return cell;
	}	
}
