/*
 * Draws a cell as a background, a filled bar whose length shows where the percentage lies between
 * minLimit and maxLimit, and centered text. Callers set the value, limits, formatted text and
 * flags, and paintComponent reads them on each paint; Double.MAX_VALUE as percentage suppresses
 * both bar and text. A suspended symbol gets a half-transparent line through the middle.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.shared.Theme;

import java.awt.AlphaComposite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class RangeBarLabel extends JLabel {

	private double percentage = 0;
	private String formattedText;
	private double minLimit = 0;
	private double maxLimit = 0;
	private Insets defaultInsets = new Insets(0, 0, 0, 0);
	private boolean drawText;
	/**
	 * A percentage equal to this value gets no bar; the default equals the no-value marker.
	 */
	private double excludedValue = Double.MAX_VALUE;
	private boolean symbolSuspended;

	public double getExcludedValue() {
		return excludedValue;
	}

	public void setExcludedValue(double excludedValue) {
		this.excludedValue = excludedValue;
	}

	public RangeBarLabel(double minLimit, double maxLimit) {
		this.minLimit = minLimit;
		this.maxLimit = maxLimit;
		this.setHorizontalAlignment(CENTER);
	}

	public RangeBarLabel() {
		this.setHorizontalAlignment(CENTER);
	}

	public boolean isDrawText() {
		return drawText;
	}

	public void setDrawText(boolean drawText) {
		this.drawText = drawText;
	}

	public double getMinLimit() {
		return minLimit;
	}

	public void setMinLimit(double minLimit) {
		this.minLimit = minLimit;
	}

	public double getMaxLimit() {
		return maxLimit;
	}

	public void setMaxLimit(double maxLimit) {
		this.maxLimit = maxLimit;
	}

	public String getFormattedText() {
		return formattedText;
	}

	public void setFormattedText(String formattedText) {
		this.formattedText = formattedText;
	}

	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	static int computeBaseline(Graphics g, Font font, boolean haf) {
		FontMetrics fontMetrics = g.getFontMetrics(font);
		return fontMetrics.getHeight() - (haf ? fontMetrics.getDescent() : 0);
	}

	/**
	 * Measures the label's own font and formatted text, not the arguments; the space is floored at
	 * 0, e.g. width 80 with text width 90 gives 0.
	 */
	protected int computeRightSpace(Font font, String text) {
		int sTextW = SwingUtilities.computeStringWidth(getFontMetrics(getFont()), getFormattedText());
		int ret = getWidth() - sTextW - 2;
		if (ret < 0) {
			ret = 0;
		}
		return ret;
	}

	/**
	 * Centers the baseline vertically: height 20 with font height 16 and descent 2 gives baseline
	 * 14 and y 20 - 3 = 17; results outside the label fall back to its height.
	 */
	protected int computeTextY(Font font, Graphics g) {
		int baseline = computeBaseline(g, getFont(), true);
		int ret = getHeight() - (getHeight() - baseline) / 2;
		if (ret < 0 || ret >= getHeight()) {
			ret = getHeight();
		}

		return ret;
	}

	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());

		if (getPercentage() != Double.MAX_VALUE) {
			// Equal limits would divide by zero, so they, out-of-range values and the excluded
			// value skip the bar.
			if (getMinLimit() != getMaxLimit() && percentage <= maxLimit && percentage >= minLimit
					&& getPercentage() != getExcludedValue()) {
				double range = maxLimit - minLimit;

				// Example: width 102, limits 0 to 50 and percentage 25 give 100 * 0.5 = 50 pixels.
				int barWidth = (int) (((double) (getWidth() - 2)) * ((percentage - minLimit) / range));

				((Graphics2D) g).setColor(Theme.getColor("WATCHLIST_CELL_MAP_BG_TOP"));
				((Graphics2D) g).fillRect(1, 0, getWidth() - 2, getHeight());

				Insets borderInsets = getInsets();
				if (borderInsets == null)
					borderInsets = defaultInsets;
				((Graphics2D) g).setColor(Theme.getColor("WATCHLIST_CELL_MAP_TOP"));
				((Graphics2D) g).fillRect(borderInsets.left + 1, borderInsets.top,
						barWidth - borderInsets.left - ((barWidth == getWidth()) ? (borderInsets.right) : 0),
						getHeight() - borderInsets.top - borderInsets.bottom);

				setText(getFormattedText());
				super.paintComponent(g);
			} else {
				// Outside the bar case, text set by the caller is kept only when drawText is on.
				if (!isDrawText()) {
					setText("");
				}

				super.paintComponent(g);
			}
		}
		if (symbolSuspended) {
			((Graphics2D) g).setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
			g.drawLine(0, (int) g.getClipBounds().getHeight() / 2, 500,
					(int) g.getClipBounds().getHeight() / 2);
		}
	}

	public void setSymbolSuspended(boolean symbolSuspended) {
		this.symbolSuspended = symbolSuspended;
	}
}
