/*
 * Draws a percentage bar chart of investor-type entries on a Swing panel, with a vertical scale
 * fixed from zero (or the lowest negative entry) up to 110 and labels only up to 100%. A resize
 * runs calculatePixelValues, which sizes the plot, splits its width into one slot per entry plus
 * one empty slot, and sets the pixels-per-unit and tick step that paint and its helpers then read
 * from shared fields. After the first half of the entries the bars skip a slot, and a divider line
 * and the buy and sell captions mark the two halves. With no entries, paint draws a fixed
 * five-slot, 0 to 110 skeleton instead, and those helpers overwrite barWidth, minValue and
 * maxValue until the next resize recomputes them.
 */
package com.fenmetor.investorTypes;

import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

public class InvestorBarChart2 extends JPanel implements ComponentListener,
		MouseListener, MouseMotionListener, Themeable, UpdatableTable {
	/**
	 * Kept by reference as passed to the constructor or setInfo; each getValue is read as a
	 * percentage and getType chooses the bar colors.
	 */
	private ArrayList<InvestorTypeEntry> items = new ArrayList<InvestorTypeEntry>();
	/**
	 * The plot rectangle starts leftMargin pixels from the left edge and topMargin from the top;
	 * bottomMargin leaves room under it for the value labels, and calculatePixelValues keeps a
	 * fixed 10-pixel right margin.
	 */
	private int leftMargin = 40;
	private int bottomMargin = 40;
	/**
	 * Defaults used until the first resize; calculatePixelValues then sets them to at least 100
	 * and 80 pixels.
	 */
	private int plotWidth = 450;
	private int plotHeight = 250;
	private int topMargin = 10;

	private Color gridColor, backColor, topColor, axisFontColor,
			currentLeftColor, currentRightColor, rightIndividualColor,
			rightInstitutionalColor, borderColor;
	private double[] values;
	private double minValue = Double.MAX_VALUE;
	private double maxValue = -Double.MIN_VALUE;

	private double scaleOffset;
	private double pixelsPerUnit;
	private double defaultTickStep = 10;
	/**
	 * Chosen by computeNiceStep so horizontal grid lines fall roughly 24 pixels apart.
	 */
	private double niceTickStep = 100; // Spacing between ticks
	private double unitScale = 1;
	private double baseline = 1;
	private double marginValue = 10;
	private String label;
	private int precision = 10;
	private final float barWidthRatio = 0.3f;
	private final float[] niceSteps = { 1f, 2f, 4f, 5f, 8f }; // possible step
																// values
	private final float gapRatio = 0.2f;
	private boolean leftToRight = true;
	private Font smallFont = new DFNFont(Font.BOLD, 10);
	private Font axisFont = new DFNFont(Font.BOLD, 11);
	private Font legendFont = new DFNFont(Font.BOLD, 11);
	private DfnDecimalFormat integerFormat = new DfnDecimalFormat("###,###,##0");
	private DfnDecimalFormat decimalFormat = new DfnDecimalFormat(
			"###,###,##0.00");
	private DfnDecimalFormat percentFormat = new DfnDecimalFormat("#0.00");
	// tick step dashes
	private float dash1[] = { 3.0f, 6.0f, 3.0f, 6.0f };
	/**
	 * Empty pixels between the plot's left edge and the first slot; it is subtracted on both sides
	 * before the width is divided into slots.
	 */
	private int padding = 15;
	private Font tickFont = new DFNFont(Font.PLAIN, 11);
	/**
	 * Width of one slot; drawBars and drawXAxisLabels both step by it, and drawOfflineXAxisLabels
	 * overwrites it with a five-slot width.
	 */
	private int barWidth = 0;

	/**
	 * Captions are fetched once at construction and never reloaded on this instance.
	 */
	private final String buyLabel = Language.getString("BUY");
	private final String sellLabel = Language.getString("SELL");

	/**
	 * Reads the theme colors and the text direction once; layout fields keep their defaults until
	 * a resize runs calculatePixelValues.
	 */
	public InvestorBarChart2(ArrayList<InvestorTypeEntry> items) {
		this.items = items;
		addComponentListener(this);
		Theme.getSharedInstance().registerComponent(this);
		setToolTipText("");
		gridColor = Theme.getColor("INV_BAR_CHART_GRID_COLOR");
		backColor = Theme.getColor("INV_BAR_CHART_BACK_COLOR");
		axisFontColor = Theme.getColor("INV_BAR_CHART_AXIS_FONT_COLOR");
		borderColor = Theme.getColor("INV_BAR_CHART_BORDER_COLOR");
		topColor = Theme.getColor("INV_TOP_COLOR");

		currentLeftColor = Theme.getColor("INV_BAR_CHART_LEFT_COLOR");

		rightIndividualColor = Theme.getColor("INV_BAR_CHART_RIGHT_IND_COLOR");
		rightInstitutionalColor = Theme
				.getColor("INV_BAR_CHART_RIGHT_INS_COLOR");

		if (!Language.isLTR()) {
			leftToRight = false;
		}
	}

	/**
	 * Must run before paint draws bars, since it sets plotWidth, plotHeight, barWidth,
	 * pixelsPerUnit and niceTickStep from the panel size. Example with a 500 by 300 panel and four
	 * entries: plotWidth = 450, plotHeight = 250, barWidth = (450 - 30) / 5 = 84, pixelsPerUnit =
	 * 250 / 110, about 2.27.
	 */
	public void calculatePixelValues() {
		minValue = Double.MAX_VALUE;
		maxValue = -Double.MIN_VALUE;
		// Sizes are set before the empty check so the offline skeleton also fits the current
		// panel; the floors keep the plot drawable on very small panels.
		plotWidth = Math.max((getWidth() - leftMargin - 10), 100);
		plotHeight = Math.max(getHeight() - bottomMargin - topMargin, 80);
		if (items == null || items.size() == 0) {
			return;
		}

		// One slot per entry plus one left empty between the two halves.
		int numBars = items.size()+1;
		barWidth = ((plotWidth - 2 * padding) / numBars);

		values = new double[items.size()];
		for (int d = 0; d < items.size(); d++) {
			values[d] = items.get(d).getValue();
		}

		for (double value : values) {
			minValue = Math.min(minValue, value);
			maxValue = Math.max(maxValue, value);
		}
		marginValue = (maxValue - minValue) * .2f;

		// The top stays at 110 whatever the data, so entries are plotted as percentages.
		maxValue = 110; // 10% margin is added to the maximum
		minValue = (minValue > 0 ? 0 : minValue); // Always include 0 on the
													// scale
		pixelsPerUnit = plotHeight / (maxValue - minValue);
		// With plotHeight 200, the range 110 gives 110 / 200 * 24 = 13.2 units per 24 pixels,
		// which computeNiceStep turns into a step of 10.
		niceTickStep = computeNiceStep((maxValue - minValue), plotHeight);
		baseline = 0;

	}

	/**
	 * Frames the panel and fills the plot background, draws grid and labels before the bars so
	 * bars cover the grid lines, and draws the plot border last so it sits over everything.
	 */
	@Override
	public void paint(Graphics g) {
		super.paint(g);
		g.setColor(Color.BLACK);

		// We are drawing the graph from the position (0,0)
		g.drawRect(0, 0, getWidth()-1, getHeight()-1);
		g.setColor(topColor);
		g.fillRect(1, 1, getWidth()-2, getHeight()-2);
		
		// drawOfflineYAxisLabels must run before drawOfflineLegend, because it sets the minValue
		// and maxValue the legend reads.
		if (items == null || items.size() == 0) {
			g.setColor(backColor);
			g.fillRect(leftMargin, topMargin, plotWidth, plotHeight);
			drawOfflineXAxisLabels(g);
			drawOfflineYAxisLabels(g);
			drawOfflineLegend(g);
			g.setColor(borderColor);
			g.drawRect(leftMargin, topMargin, plotWidth, plotHeight);

			return;
		} 
		g.setColor(backColor);
		g.fillRect(leftMargin, topMargin, plotWidth, plotHeight);
		drawYAxisLabels(g);
		drawXAxisLabels(g);
		drawBars(g);
		drawLegend(g);
		g.setColor(borderColor);
		g.drawRect(leftMargin, topMargin, plotWidth, plotHeight);
	}

	/**
	 * Walks the slots left to right from the padding, filling each positive value upward from the
	 * zero line with a horizontal gradient from a type-specific left color to its right color;
	 * zero or negative values leave their slot empty.
	 */
	private final void drawBars(Graphics g) {

		int x = leftMargin + padding;
		int h;

		int yZero = (int) toPixelY(0);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setStroke(new BasicStroke(1.2f));
		for (int d = 0; d < items.size(); d++) {
			InvestorTypeEntry entry = items.get(d);

			double value = entry.getValue();

			if (value > 0) {
				// Color segment according to the investor type
				if (entry.getType() == 'r') {
					// The left color comes from the shared InvestorTypeWindow on every bar,
					// replacing the theme color read in the constructor.
					currentLeftColor = InvestorTypeWindow.getSharedInstance()
							.getIndividualColor();
					currentRightColor = rightIndividualColor;
				} else if (entry.getType() == 'q') {
					currentLeftColor = InvestorTypeWindow.getSharedInstance()
							.getInstitutionalColor();
					currentRightColor = rightInstitutionalColor;
				} else {
					// Entries of any other type also skip the x step below, so the next entry is
					// drawn in this slot.
					continue;
				}
				// draw the bar chart
				g2d.setPaint(new GradientPaint(x, 0, currentLeftColor, x
						+ barWidth, 0, currentRightColor));

				// Example: value 40 with pixelsPerUnit 250 / 110 gives h = 90, so the bar spans
				// from yZero - 90 down to yZero.
				h = (int) ((value - 0) * pixelsPerUnit); // Height
														// according to
														// the value
				g.fillRect(x, yZero - h, barWidth, h);
			}

			// After index size / 2 - 1 one slot is skipped; with four entries the gap follows the
			// second bar, placing bars in slots 0, 1, 3 and 4.
			if (d == items.size() / 2 - 1) {
				x += 2 * barWidth;

			} else {
				x += barWidth;
			}
		}
	}

	/**
	 * Draws a grid line at every multiple of niceTickStep from 0 to maxValue, with a label
	 * right-aligned 10 pixels left of the plot and a 3-pixel tick. The line's y is the text
	 * baseline, so each label sits just above its line; with step 10 the 110 line gets no label.
	 */
	private final void drawYAxisLabels(Graphics g) {
		float xStart = 0f, xEnd = 0f;
		// first draw (horizontal) grid lines
		g.setColor(getForeground());
		
		// Step by step we add lines for values on the Y scale
		for (double value = 0; value <= maxValue; value += niceTickStep) {
			float y = toPixelY(value);
			xStart = leftMargin;
			xEnd = leftMargin + plotWidth;
			Graphics2D g2d = (Graphics2D) g;
			g.setFont(tickFont);
			
			// horizontal grid line for this value
			g.setColor(gridColor);
			g.drawLine((int) xStart, (int) y, (int) xEnd, (int) y);

			g.setColor(axisFontColor);
			String numericLabel = "";
		
			// only values up to 100% are labelled
			if (value <= 100) {
				numericLabel = integerFormat.format(value) + "%";
			}

			
			float strw = g.getFontMetrics(tickFont).stringWidth(numericLabel);
			float rightSpace = 10f;
			float leftEdge = leftMargin - rightSpace;

			float labelX = leftEdge - strw;
			g.setColor(axisFontColor);
			g.drawString(numericLabel, (int) labelX, (int) y);

			// small tick to the left of the axis
			g.drawLine(leftMargin, (int) y, leftMargin - 3, (int) y);

		}

	}

	
	/**
	 * Uses the same slot walk as drawBars but starts at each slot's center, so ticks, value labels
	 * and vertical grid lines line up with bar centers; both must use the same gap index to stay
	 * aligned.
	 */
	public void drawXAxisLabels(Graphics g) {

		int x = leftMargin + padding + barWidth / 2;
		g.setFont(axisFont);
		for (int d = 0; d < items.size(); d++) {
			InvestorTypeEntry entry = items.get(d);
			String numericLabel = percentFormat.format(entry
					.getValue());

			int numWidth = g.getFontMetrics(axisFont).stringWidth(
					numericLabel);
			g.setColor(axisFontColor);
			g.setFont(Theme.getSharedInstance().getDefaultFont(10, Font.PLAIN));
			

			
			g.drawLine(x, (topMargin + plotHeight), x, (topMargin
					+ plotHeight + 8));
			// draw the percentage under the axis
			
			g.drawString(numericLabel + "%",x - (numWidth / 2), (topMargin
					+ plotHeight + 20));
			
			
			// vertical grid line through the bar
			g.setColor(gridColor);
			g.drawLine(x, topMargin, x, topMargin+plotHeight);
			
			g.drawLine(x, topMargin + plotHeight, x,
					(topMargin + plotHeight));

			// x + barWidth is the center of the empty slot, so the divider splits the buy half
			// from the sell half.
			if (d == items.size() / 2 - 1) {
				// add a thicker bold line
				g.setColor(borderColor);

				Graphics2D g2d = (Graphics2D) g;
				g2d.setStroke(new BasicStroke(1.2f));
				g.drawLine(x + barWidth, topMargin, x + barWidth,
						(topMargin + plotHeight));
				x = x + 2 * barWidth;

			} else {
				Graphics2D g2d = (Graphics2D) g;
				g2d.setStroke(new BasicStroke(1.2f));
				x += barWidth;
			}
		}
	}

	/**
	 * Centers the buy caption over the left half and the sell caption over the right half, 5
	 * pixels above the 100% grid line. Example: plotWidth 450 and a 30-pixel caption give
	 * leftStartX = (225 - 30) / 2 = 97.
	 */
	public void drawLegend(Graphics g) {
		g.setColor(axisFontColor);
		g.setFont(axisFont);
		int strw;
		int zero = (int) toPixelY(100);
		int leftStartX;
		String label = buyLabel;
		strw = g.getFontMetrics(legendFont).stringWidth(label);
		leftStartX = (plotWidth / 2 - strw) / 2;

		g.drawString(label, leftMargin + leftStartX, zero - 5);
		label = sellLabel;
		strw = g.getFontMetrics(legendFont).stringWidth(label);
		leftStartX = (plotWidth / 2 - strw) / 2;
		g.drawString(label, leftMargin + plotWidth / 2 + leftStartX, zero - 5);
	}

	/**
	 * Turns the range into the value span covered by 24 pixels, then walks candidates 1, 2, 4, 5
	 * and 8 times each power of ten from 1e-9 upward, returning the largest not above that span.
	 * Example: range 110 over 200 pixels gives 13.2; the walk accepts 8 and 10, stops at 20 and
	 * returns 10. A span below 1e-9 returns the first candidate, 1.
	 */
	private final double computeNiceStep(double range, float pixels) {
		double units = range / pixels * 24;
		float nice = niceSteps[0];
		for (long power = 1; power < Long.MAX_VALUE; power *= 10) {
			float lower = (float) power / 1000000000;
			for (final float multiplier : niceSteps) {
				if (units >= (double) lower * multiplier) {
					nice = lower * multiplier;
				} else {
					return nice;
				}
			}
			// Stops before multiplying power by 10 could overflow a long.
			if (power > (Long.MAX_VALUE / 10f)) {
				return nice; // Cannot get much bigger anyway
			}
		}
		return nice;
	}

	/**
	 * Maps a value to a panel y: minValue lands on the plot bottom and each unit moves
	 * pixelsPerUnit upward. With minValue 0, plotHeight 250 and topMargin 10, value 0 maps to 260
	 * and 110 maps to 10.
	 */
	private final float toPixelY(double y) {
		// Pixels are top to bottom whereas graph increases down to up
		return ((plotHeight + topMargin) - (float) ((y - minValue) * pixelsPerUnit));
	}

	/**
	 * Rounds to the nearest multiple of step, so 23 with step 10 gives 20 and 25 gives 30.
	 */
	private final double roundToStep(double value, double step) {
		return step * Math.round(value / step);
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentMoved(ComponentEvent e) {
	}

	/**
	 * The only place in this class that calls calculatePixelValues, so layout follows size changes
	 * only.
	 */
	public void componentResized(ComponentEvent e) {
		calculatePixelValues();
		repaint();

	}

	public void componentShown(ComponentEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {

	}

	public void mouseMoved(MouseEvent e) {

	}

	public void runThread() {

	}

	public void removeThread() {

	}

	public String getTitle() {
		return "bar chart updator";
	}

	/**
	 * Rereads the same colors as the constructor; drawBars still replaces the left bar colors from
	 * InvestorTypeWindow.
	 */
	@Override
	public void applyTheme() {
		gridColor = Theme.getColor("INV_BAR_CHART_GRID_COLOR");
		backColor = Theme.getColor("INV_BAR_CHART_BACK_COLOR");
		axisFontColor = Theme.getColor("INV_BAR_CHART_AXIS_FONT_COLOR");
		borderColor = Theme.getColor("INV_BAR_CHART_BORDER_COLOR");
		topColor = Theme.getColor("INV_TOP_COLOR");

		currentLeftColor = Theme.getColor("INV_BAR_CHART_LEFT_COLOR");

		rightIndividualColor = Theme.getColor("INV_BAR_CHART_RIGHT_IND_COLOR");
		rightInstitutionalColor = Theme
				.getColor("INV_BAR_CHART_RIGHT_INS_COLOR");

	}

	/**
	 * Only 2, 3 or 4 change the pattern; any other count keeps the current one.
	 */
	public void setFormatter( byte decimalPlaces ) {

		if ( decimalPlaces == 2 ) {
			decimalFormat.applyPattern("###,###,###.00");
		} else if ( decimalPlaces == 3 ) {
			decimalFormat.applyPattern("###,###,###.000");
		} else if ( decimalPlaces == 4 ) {
			decimalFormat.applyPattern("###,###,###.0000");
		}
	}

	/**
	 * Swaps the list without recomputing values, barWidth or the scale and without repainting;
	 * those follow from calculatePixelValues on the next resize.
	 */
	public void setInfo(ArrayList<InvestorTypeEntry> items) {
		this.items = items;
	}

	public void updateTable() {
	}

	/**
	 * Draws the empty-state x axis as if there were four bars and a gap: five slots, ticks and
	 * grid lines at four slot centers, with the divider after the second. It sets the shared
	 * barWidth, e.g. plotWidth 450 gives 84.
	 */
	public void drawOfflineXAxisLabels(Graphics g) {

		int numBars = 5;
		barWidth = ((plotWidth - 2 * padding) / numBars);
		
		int x = leftMargin + padding + barWidth / 2;
		g.setFont(axisFont);
		for (int d = 0; d < numBars - 1; d++) {
			g.setColor(axisFontColor);
			g.drawLine(x, (topMargin + plotHeight), x, (topMargin + plotHeight + 6));

			g.setColor(gridColor);
			g.drawLine(x, (topMargin), x, (topMargin + plotHeight));

			g.drawLine(x, (topMargin + plotHeight), x,
					(topMargin + plotHeight));

			if (d == numBars / 2 - 1) {
				// add a thicker bold line
				g.setColor(borderColor);

				Graphics2D g2d = (Graphics2D) g;
				g2d.setStroke(new BasicStroke(1.2f));
				g.drawLine(x + barWidth, topMargin, x + barWidth,
						(topMargin + plotHeight));
				x = x + 2 * barWidth;

			} else {
				Graphics2D g2d = (Graphics2D) g;
				g2d.setStroke(new BasicStroke(1.2f));
				x += barWidth;
			}
		}

	}

	/**
	 * Draws grid lines and ticks every 10 from 0 to 110, computing y inline with plotHeight / 110
	 * pixels per unit, and sets maxValue to 110 and minValue to 0 for drawOfflineLegend.
	 */
	public void drawOfflineYAxisLabels(Graphics g) {
		float xStart = 0f, xEnd = 0f;
		// first draw (horizontal) grid lines
		g.setColor(getForeground());
		// Step by step we add lines for values on the Y scale
		double value = 0;
		float rightSpace = 10f;
		float leftEdge = leftMargin - rightSpace;
		Graphics2D g2d = (Graphics2D) g;
		g.setFont(tickFont);
		maxValue = 110;
		minValue = 0;
		for (value = 0; value <= maxValue; value += 10) {
			// start point of the line according to y axis
			float y = (plotHeight + topMargin)
					- ((float) ((value - minValue) * (plotHeight / maxValue)));
			xStart = leftMargin;
			xEnd = leftMargin + plotWidth;

			// horizontal grid line for this value
			g.setColor(gridColor);
			g.drawLine((int) xStart, (int) y, (int) xEnd, (int) y);

			g.setColor(axisFontColor);
			String numericLabel = "";

			if (value <= 100) {
				numericLabel = integerFormat.format(value) + "%";
			}
	
			float strw = g.getFontMetrics(tickFont).stringWidth(
					numericLabel);
			g.setColor(axisFontColor);

			// small tick to the left of the axis
			g.setColor(axisFontColor);
			g.drawLine(leftMargin, (int) y, leftMargin - 3, (int) y);

		}
	}

	/**
	 * Same caption layout as drawLegend, with the 100% line placed on the fixed scale: plotHeight
	 * 250 and topMargin 10 give 260 - 100 * 250 / 110, truncated to 32.
	 */
	public void drawOfflineLegend(Graphics g) {
		g.setColor(axisFontColor);
		g.setFont(axisFont);
		int strw;
		int zero = (int) (plotHeight + topMargin - ( ( 100 - minValue)
				* ( plotHeight / maxValue) ));
		int leftStartX;
		String label = buyLabel;
		strw = g.getFontMetrics(legendFont).stringWidth(label);
		leftStartX = (plotWidth / 2 - strw) / 2;
		g.drawString(label, leftMargin + leftStartX, zero - 5);
		label = sellLabel;
		strw = g.getFontMetrics(legendFont).stringWidth(label);
		leftStartX = (plotWidth / 2 - strw) / 2;
		g.drawString(label, leftMargin + plotWidth / 2 + leftStartX, zero - 5);
	}
}
