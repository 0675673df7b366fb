/*
 * Turns yyyyMMdd text into dd/MM/yyyy text with selection colors disabled, through one shared
 * instance.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.swing.JTable;

public class TradeHistoryDateRenderer extends DfnDefaultTableRenderer {

	private SimpleDateFormat strFormat = new SimpleDateFormat("yyyyMMdd");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

	private static TradeHistoryDateRenderer self;

	private TradeHistoryDateRenderer() {
		this.setSelectionColorsEnabled(false);
	}

	public static TradeHistoryDateRenderer getSharedInstance() {
		if (self == null) {
			self = new TradeHistoryDateRenderer();
		}

		return self;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// The cast expects the superclass to return this renderer itself as the component.
		cell = (TradeHistoryDateRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		try {

			if (value != null) {
				// Null shows "-"; text that does not parse is shown unchanged, and any other
				// failure falls back to "-".
				cell.setText(dateFormat.format(strFormat.parse(value.toString())));
			} else {
				cell.setText("-");
			}

		} catch (ParseException e) {
			cell.setText(value.toString());
		} catch (Exception e) {
			cell.setText("-");
		}

		return cell;
	}
}
