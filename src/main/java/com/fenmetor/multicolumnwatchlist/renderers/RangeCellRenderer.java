/*
 * Renders each cell through one shared RangeBarLabel, copying colours and font from the base
 * renderer and setting the value as the bar's percentage with a two-decimal text. With table
 * limits on, the bar's min and max come from the GroupWatchlistTable maps under this renderer's
 * id.
 */
package com.fenmetor.multicolumnwatchlist.renderers;

import com.fenmetor.multicolumnwatchlist.GroupWatchlistTable;
import com.fenmetor.multicolumnwatchlist.cellcomponents.RangeBarLabel;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.transfer.DoubleRecord;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;

public class RangeCellRenderer extends MultiColumnCellRenderer {

	private RangeBarLabel bar;
	private String symbol = null;
	private boolean applyTableLimits = true;
	private DfnDecimalFormat df = new DfnDecimalFormat("#0.00");

	public RangeCellRenderer(String id, RangeBarLabel rBarLabel, boolean _applyTableLimits) {
		this.symbol = id;
		bar = rBarLabel;
		applyTableLimits = _applyTableLimits;
		bar.setPreferredSize(new Dimension(bar.getPreferredSize().width, Theme.getDefaultRowHeight()));
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		bar.setSymbolSuspended(symbolSuspended2);
		// A null value returns the base component, not the bar.
		if (value == null) {
			return component;
		}
		if (applyTableLimits) {
			// The cast requires the table to be a GroupWatchlistTable.
			Double min = ((GroupWatchlistTable) table).getMinLimitMap().get(symbol);
			Double max = ((GroupWatchlistTable) table).getMaxLimitMap().get(symbol);
			// A missing map entry leaves the limit from an earlier cell in place, since the bar is
			// shared.
			if (max != null) {
				bar.setMaxLimit(max);
			}
			if (min != null) {
				bar.setMinLimit(min);
			}
		}
		bar.setDrawText(false);
		bar.setForeground(component.getForeground());
		bar.setBackground(component.getBackground());
		bar.setFont(component.getFont());
		if (value instanceof DoubleRecord) {
			bar.setPercentage((((DoubleRecord) value).getValue()));
			// For the bid-offer ratio, negative infinity shows NOT_AVAILABLE, positive infinity
			// shows BID_ONLY and zero shows ASK_ONLY, as drawn text instead of a number.
			if ("BID_OFFER_RATIO".equals(symbol)) {
				if (Double.isInfinite(((DoubleRecord) value).getValue())) {

					if (((DoubleRecord) value).getValue() < 0d) {
						bar.setText(Language.getString("NOT_AVAILABLE"));
					} else {
						bar.setText(Language.getString("BID_ONLY"));
					}
					bar.setDrawText(true);
				} else if (((DoubleRecord) value).getValue() == 0d) {
					bar.setText(Language.getString("ASK_ONLY"));
					bar.setDrawText(true);
				} else {
					String st = df.format((((DoubleRecord) value).getValue()));
					bar.setFormattedText(st);
				}
			} else {

				String st = df.format((((DoubleRecord) value).getValue()));
				bar.setFormattedText(st);
			}
		} else {
			// A non-DoubleRecord gets MAX_VALUE, which PivotRangeCell treats as no bar, and the
			// text 0.00.
			bar.setPercentage(Double.MAX_VALUE);
			String st = df.format(0d);
			bar.setFormattedText(st);
		}

		return bar;
	}
}
