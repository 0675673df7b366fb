/*
 * Draws a bar out from the component's horizontal centre: a value below the pivot fills leftward
 * in the negative gradient, and any other value fills rightward in the positive one. Its length is
 * half the width scaled by the value's distance from the pivot over the limit's distance from the
 * pivot, where a set constant limit overrides the inherited one. Painting errors are logged, not
 * thrown.
 */
package com.fenmetor.multicolumnwatchlist.cellcomponents;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;

import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

public class PivotRangeCell extends RangeBarLabel {

	/**
	 * Stands in when getInsets() returns null, giving zero insets to the edge strokes.
	 */
	private Insets fallbackInsets = new Insets(0, 0, 0, 0);

	private double pivot = 0;

	/**
	 * Double.MAX_VALUE means unset, so the effective limit methods fall back to the inherited
	 * getMinLimit or getMaxLimit.
	 */
	private double constantMinLimit = Double.MAX_VALUE;
	private double constantMaxLimit = Double.MAX_VALUE;

	public double getConstantMinLimit() {
		return constantMinLimit;
	}

	public void setConstantMinLimit(double constantMinLimit) {
		this.constantMinLimit = constantMinLimit;
	}

	public double getConstantMaxLimit() {
		return constantMaxLimit;
	}

	public void setConstantMaxLimit(double constantMaxLimit) {
		this.constantMaxLimit = constantMaxLimit;
	}

	public double getPivot() {
		return pivot;
	}

	public void setPivot(double pivot) {
		this.pivot = pivot;
	}

	public PivotRangeCell(double min, double max) {
		super(min, max);
	}

	public PivotRangeCell() {
	}

	private final double effectiveMinLimit() {
		if (getConstantMinLimit() != Double.MAX_VALUE) {
			return getConstantMinLimit();
		}

		return getMinLimit();
	}

	private final double effectiveMaxLimit() {
		if (getConstantMaxLimit() != Double.MAX_VALUE) {
			return getConstantMaxLimit();
		}

		return getMaxLimit();
	}

	@Override
	public void setText(String text) {
		super.setText(text);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		GradientPaint gp;
		Graphics2D g2d;
		int width;
		int xStart;
		Insets insets;

		try {

			// No bar is drawn for a MAX_VALUE, infinite or excluded percentage.
			if (getPercentage() == Double.MAX_VALUE || Double.isInfinite(getPercentage()) || getPercentage() == getExcludedValue()) {

			} else {
				g.setColor(getBackground());
				g.fillRect(0, 0, getWidth(), getHeight());

				insets = getInsets();

				if (insets == null) {
					insets = fallbackInsets;
				}

				if (getPercentage() < getPivot()) {
					gp = new GradientPaint(0, 0, Theme.getColor("WATCHLIST_CELL_MAP_NEGATIVE_TOP"), 0, getHeight(), Theme.getColor("WATCHLIST_CELL_MAP_NEGATIVE_BOTTOM"));

					g2d = (Graphics2D) g;
					g2d.setPaint(gp);

					// Example: width 200, pivot 0, effective min -10 and percentage -5 give 100 *
					// (-5 / -10) = 50, so the fill spans x 50 to 100.
					width = Math.abs((int) ((getWidth() / 2) * ((getPercentage() - getPivot()) / (effectiveMinLimit() - getPivot()))));

					if (width < 0) {
						width = 0;
					}

					xStart = (getWidth() / 2) - width;

					g2d.fillRect(xStart, 0, width, getHeight());

					g.setColor(getBackground());

					if (width > 0) {
						// Background-coloured strokes at the top and bottom inset rows trim the
						// bar's outer end, and they reach in by the left inset only at full
						// half-width.
						g.drawLine(xStart, insets.top, xStart + ((width == getWidth() / 2) ? insets.left : 0), insets.top);
						g.drawLine(xStart, getHeight() - insets.bottom, xStart + ((width == getWidth() / 2) ? insets.left : 0), getHeight() - insets.bottom - 1);
					}
				} else {
					gp = new GradientPaint(0, 0, Theme.getColor("WATCHLIST_CELL_MAP_POSITIVE_TOP"), 0, getHeight(), Theme.getColor("WATCHLIST_CELL_MAP_POSITIVE_BOTTOM"));

					g2d = (Graphics2D) g;
					g2d.setPaint(gp);
					width = Math.abs((int) ((getWidth() / 2) * ((getPercentage() - getPivot()) / (effectiveMaxLimit() - getPivot()))));

					if (width < 0) {
						width = 0;
					}
					g2d.fillRect((getWidth() / 2), 0, width, getHeight());

					g.setColor(getBackground());

					// At full half-width the trimmed column moves in by the right inset, mirroring
					// the left side.
					xStart = ((getWidth() / 2) + width) - ((getWidth() / 2) == width ? insets.right : 0);
					if (width > 0) {
						g.drawLine(xStart - 1, insets.top, xStart - 1, insets.top);
						g.drawLine(xStart - 1, getHeight() - insets.bottom, xStart - 1, getHeight() - insets.bottom - 1);
					}
				}
			}

			g.setFont(getFont());
			g.setColor(getForeground());
		} catch (Exception e) {
			DFNLogger.error(getClass(), "", e);
		}

	}
}
