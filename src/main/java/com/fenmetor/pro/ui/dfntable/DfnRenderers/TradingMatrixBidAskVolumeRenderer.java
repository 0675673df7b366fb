/*
 * Draws a buy or sell quantity as right-aligned text over a bar sized by its share of the row's
 * largest quantity. The renderer returns itself, so getTableCellRendererComponent stores quantity,
 * side (model column -5) and maximum (model column -200) in fields that paintComponent reads
 * later; model column -500 supplies a shading flag.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTable;

public class TradingMatrixBidAskVolumeRenderer extends DfnDefaultTableRenderer {
	private static TradingMatrixBidAskVolumeRenderer self;
	private int maxQty = -1;
	private int objectType = -1; // 0 for buy 1 for Sell
	private long value;
	private DfnDecimalFormat format;
	private boolean isEvenRow = true;

	private TradingMatrixBidAskVolumeRenderer() {
		format = new DfnDecimalFormat(SharedMethods.getLongFormat());
		setHorizontalAlignment(RIGHT);
	}

	public static TradingMatrixBidAskVolumeRenderer getSharedInstance() {
		if (self == null) {
			self = new TradingMatrixBidAskVolumeRenderer();
		}

		return self;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object number, boolean isSelected, boolean hasFocus, int row, int column) {

		try {
			super.getTableCellRendererComponent(table, number, isSelected, hasFocus, row, column);
			// The superclass prepared the inherited cell, so its background is copied onto this
			// component, which is the one painted.
			setBackground(cell.getBackground());

			// Reset before any early return so paintComponent never draws with the previous cell's
			// numbers; maxQty -1 means no bar.
			objectType = -1;
			maxQty = -1;
			value = 0;
			isEvenRow = (row % 2) == 0;

			try {
				if (!isSelected && (!(((Boolean) (table.getModel().getValueAt(row, -500)) == null)))) {
					// For unselected rows with the flag present, its negation picks the even or
					// odd top color instead of plain row parity.
					isEvenRow = !(Boolean) table.getModel().getValueAt(row, -500);

					if (isEvenRow) {
						setBackground(DfnDefaultTableRenderer.evenTopColor);
					} else {
						setBackground(DfnDefaultTableRenderer.oddTopColor);
					}
				}
			} catch (Exception ex) {

			}

			if ((number == null) || number.toString().isEmpty()) {
				return this;
			}

			try {
				setText(format.format(Long.parseLong(String.valueOf(number))) + "  ");
				value = Long.parseLong(String.valueOf(number));
			} catch (NumberFormatException e) {
			}

			setFont(SharedMethods.getNumericFont(table));
			objectType = (Integer) table.getModel().getValueAt(row, -5);

			if (objectType == 0) {
				setForeground(DfnDefaultTableRenderer.greenFontColor);
			} else if (objectType == 1) {
				setForeground(DfnDefaultTableRenderer.redFontColor);
			}

			maxQty = (Integer) table.getModel().getValueAt(row, -200);
		} catch (Exception e) {
			DFNLogger.error(TradingMatrixBidAskVolumeRenderer.class, "", e);
		}

		return this;
	}

	@Override
	public void paintComponent(java.awt.Graphics graphics) {
		Graphics2D g2 = (Graphics2D) graphics;
		super.paintComponent(graphics);

		if (maxQty == -1) {
			return;
		}

		int fontWidth = 0;

		try {
			fontWidth = getFontMetrics(getFont()).stringWidth(format.format(maxQty));
		} catch (Exception ex) {

		}

		if (objectType == 0) {
			g2.setPaint(DfnDefaultTableRenderer.greenFontColor);
		} else if (objectType == 1) {
			g2.setPaint(DfnDefaultTableRenderer.redFontColor);
		}

		// The width left after the formatted maximum plus 15 pixels is scaled by value over
		// maxQty, keeping the bar clear of right-aligned text: value 500, maxQty 1000, width 200,
		// fontWidth 40 gives 500 * 145 / 1000 = 72 pixels.
		int barWidth = (int) (((value) * (getWidth() - (fontWidth + 15))) / maxQty);

		// Anything under 3 pixels, zero included, is drawn 2 wide.
		if (barWidth < 3) {
			barWidth = 2;
		}

		g2.fillRect(0, 0, barWidth, this.getHeight());
		// The outline uses the same even or odd top color chosen for the background.
		g2.setPaint(isEvenRow ? DfnDefaultTableRenderer.evenTopColor : DfnDefaultTableRenderer.oddTopColor);
		g2.drawRect(0, 0, barWidth, this.getHeight());
	}

}
