/*
 * Formats a numeric cell as a grouped decimal price followed by two spaces, taking each row's
 * decimal count from model column -10. One instance is shared through getSharedInstance.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class TechScannerPriceRenderer extends DfnDefaultTableRenderer {
	private static TechScannerPriceRenderer instance = null;
	/**
	 * Keeps the last count read, so a row whose lookup fails reuses the previous row's count, or 2
	 * if no lookup has succeeded.
	 */
	private int stockDecimals = 2;

	public static TechScannerPriceRenderer getSharedInstance() {
		if (instance == null) {
			instance = new TechScannerPriceRenderer();
		}

		return instance;
	}

	public TechScannerPriceRenderer() {
		// Replaced on every rendered cell by the format for that row's decimal count.
		numberFormat = new DfnDecimalFormat("###,##0.00");
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {

		try {
			cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus,
					row, column);

			// Null or empty values keep the superclass text; a value that does not parse as a
			// double is logged and left the same way.
			if ((value != null) && (value != "")) {
				Double d = (Double.parseDouble(value.toString()));

				try {
					stockDecimals = (Integer) table.getModel().getValueAt(row, -10);
				} catch (Exception ex) {
					DFNLogger.error(TechScannerRenderer.class, "", ex);
				}

				numberFormat = DfnRenderingManger.getDecimalFormat(stockDecimals);
				cell.setText(numberFormat.format(d) + "  ");
			}
		} catch (Exception e) {
			DFNLogger.error(TechScannerPriceRenderer.class, "", e);
		}

		return cell;
	}
}
