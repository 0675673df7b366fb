/*
 * Renders a numeric watchlist cell as a horizontal range bar by configuring one shared
 * RangeBarLabel and returning it instead of the base component. Each call resets the label's
 * suspended flag, copies the column's min and max limits from the table when useLimits is set,
 * picks the bar value and text from the cell's DoubleRecord, and marks suspended rows. Bid/offer
 * columns swap infinite or sentinel values for localized words.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.dfntable.transfer.DoubleRecord;
import com.fenmetor.pro.ui.watchlist.renderers.BaseWatchlistRenderer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

public class PercentageCellRenderer extends BaseWatchlistRenderer {

	int precision = 2;
	RangeBarLabel renderer = new PivotBarLabel();
	String key = null;
	WatchlistMediator watchlistContainer = null;
	private boolean useLimits = true;
	private Border emptyBorder2 = BorderFactory.createEmptyBorder(0, 0, 0, 0);
	private boolean drawSeparator;
	private DfnDecimalFormat formatter = new DfnDecimalFormat("#0.00");

	/**
	 * The label's height is pinned to the theme row height while its preferred width is kept.
	 */
	public PercentageCellRenderer(String key, WatchlistMediator watchlistContainer, RangeBarLabel renderer,
			boolean useLimits) {
		this.key = key;
		this.renderer = renderer;
		renderer.setPreferredSize(new Dimension(renderer.getPreferredSize().width, Theme.getDefaultRowHeight()));
		this.watchlistContainer = watchlistContainer;
		this.useLimits = useLimits;
	}

	public java.awt.Component getTableCellRendererComponent(JTable table, Object color, boolean isSelected,
			boolean hasFocus, int rowIndex, int colIndex) {

		Component ret = super.getTableCellRendererComponent(table, color, isSelected,
				hasFocus, rowIndex, colIndex);
		// Only a DefaultTableCellRenderer result is replaced by the bar; otherwise the base result
		// is returned.
		if (!(ret instanceof DefaultTableCellRenderer)) {
			return super.getTableCellRendererComponent(table, color, isSelected, hasFocus, rowIndex, colIndex);
		} else {
			Component ret2 = super.getTableCellRendererComponent(table, color, isSelected,
					hasFocus, rowIndex, colIndex);

			// The label is reused for every cell, so the strike-line state from a previous row
			// must be cleared first.
			renderer.setSymbolSuspended(false);

			if (color == null) {
				return ret2;
			} else {

				// A limit missing from the table's maps leaves the label's previous limit in
				// place.
				if (useLimits) {
					Double minLimitValue = watchlistContainer.getWatchlistTable().getMinLimitMap().get(key);
					Double maxLimitValue = watchlistContainer.getWatchlistTable().getMaxLimitMap().get(key);

					if (maxLimitValue != null) {
						renderer.setMaxLimit(maxLimitValue);
					}
					if (minLimitValue != null) {
						renderer.setMinLimit(minLimitValue);
					}
				}

				// Word labels set below survive painting only when the value falls outside the
				// bar's range, since RangeBarLabel replaces the text with the formatted number
				// inside it.
				renderer.setDrawText(false);
				renderer.setForeground(Color.BLACK);
				renderer.setBackground(Color.BLACK);

				renderer.setFont(
						SharedMethods.getNumericFont(table) != null ? SharedMethods.getNumericFont(table) : ret2.getFont());

				if (color != null && color instanceof DoubleRecord) {
					renderer.setPercentage(((DoubleRecord) color).getValue());
					// BID_OFFER_RATIO: positive infinity shows BID_ONLY, negative infinity
					// NOT_AVAILABLE and exactly 0 ASK_ONLY; other values show the number.
					if ("BID_OFFER_RATIO".equals(key)) {
						if (Double.isInfinite(((DoubleRecord) color).getValue())) {
							if (((DoubleRecord) color).getValue() < 0) {
								renderer.setText(Language.getString("NOT_AVAILABLE"));
							} else {
								renderer.setText(Language.getString("BID_ONLY"));
							}
							renderer.setDrawText(true);
						} else if (((DoubleRecord) color).getValue() == 0) {
							renderer.setText(Language.getString("ASK_ONLY"));
							renderer.setDrawText(true);
						} else {
							String formattedValue = formatter
									.format((((DoubleRecord) color).getValue()));
							renderer.setFormattedText(formattedValue);
						}
					} else if ("BID_OFFER_MAP".equals(key)) {
						if (Double.isInfinite(((DoubleRecord) color).getValue())) {
							if (((DoubleRecord) color).getValue() < 0) {
								renderer.setText(Language.getString("NOT_AVAILABLE"));
							} else {
								renderer.setText(Language.getString("BID_ONLY"));
							}
							renderer.setDrawText(true);
						} else if (((DoubleRecord) color).getValue() == -101) {
							renderer.setText(Language.getString("ASK_ONLY"));
							renderer.setDrawText(true);
						} else {
							String formattedValue = formatter
									.format((((DoubleRecord) color).getValue()));
							renderer.setFormattedText(formattedValue);
						}

					} else {
						String formattedValue = formatter
								.format((((DoubleRecord) color).getValue()));
						renderer.setFormattedText(formattedValue);
					}
				} else {
					// A value that is not a DoubleRecord gets Double.MAX_VALUE, which makes
					// RangeBarLabel paint only its background and any strike line.
					renderer.setPercentage(Double.MAX_VALUE);
					String formattedValue = formatter.format((0.0));
					renderer.setFormattedText(formattedValue);
				}

				// column -6000 holds the row's suspended flag
				if (watchlistContainer.getWatchlistTable().getModel().getValueAt(rowIndex,
						-6000) != null
						&& Boolean.valueOf(watchlistContainer.getWatchlistTable().getModel()
								.getValueAt(rowIndex, -6000).toString())) {
					// A suspended row gets an italic font on this renderer and a strike line
					// through the label.
					this.setFont(Theme.getSharedInstance().getDefaultFont(this.getFont().getSize(), Font.ITALIC));
					renderer.setSymbolSuspended(true);
				}
				try {
					// A number formatted as -1, such as -1.00, is blanked; null or non-numeric
					// text throws and is ignored.
					if (Double.parseDouble(renderer.getFormattedText()) == -1) {
						renderer.setFormattedText("");
					}
				} catch (Exception ex) {

				}
				return renderer;
			}
		}

	}

	public void paint(Graphics g) {

		super.paint(g);

		// With drawSeparator set, a half-transparent line is drawn across the vertical middle
		// after the normal paint.
		if (drawSeparator) {
			((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
			g.drawLine(0, (int) g.getClipBounds().getHeight() / 2, 500,
					(int) g.getClipBounds().getHeight() / 2);
		} else {
			super.paint(g);
		}

	}

}
