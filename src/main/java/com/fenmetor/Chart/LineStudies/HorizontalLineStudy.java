/*
 * Draws one horizontal line across a chart panel at a single price, with that price printed near
 * both ends and an optional text label. Drawing, the drag preview and hit testing all turn
 * yArray[0] into a pixel row with StockGraph.getPixelFortheYValue against the panel rectangle
 * rect, so the line's position rests on the first y value alone. A hit in isCursorOnObject arms
 * objectMoving with point index 0, so a later drag moves the whole line up or down.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.DFNFont;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.text.DecimalFormat;

import javax.swing.SwingUtilities;

public class HorizontalLineStudy extends LineStudy {
	/**
	 * Optional label; null or an empty string means no label is drawn.
	 */
	private String text = null;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public HorizontalLineStudy() {
		super();
		this.setObjectType(ChartConstants.LineStudyID.LINE_HORIZ);
	}

	public HorizontalLineStudy(long[] xArray, double[] yArray, ChartSeries series, ChartPanel rec) {
		super(xArray, yArray, series, rec);
		this.setObjectType(ChartConstants.LineStudyID.LINE_HORIZ);
	}

	@Override
	public void drawDragImage(Graphics g, StockGraph stockGraph, int x, int y) {
		// The clip starts below the panel's title strip, so neither the preview nor the real line
		// can paint over the title.
		g.setClip(rect.x , rect.y + stockGraph.getTitleHeight() , rect.width, rect.height - stockGraph.getTitleHeight());
		int yPixel = stockGraph.getPixelFortheYValue(yArray[0], rect);
		// Only y shifts the preview, because a horizontal line can move only vertically; a line at
		// row 200 dragged with y = 15 previews at row 185.
		g.drawLine(rect.x , yPixel - y , rect.x + rect.width , yPixel - y);
	}

	@Override
	public void drawOnGraphics(Graphics g, ChartConstants.ChartDrawMode drawMode, StockGraph stockGraph) {
		int yPixel;
		int aBoxSide = 6;
		boolean selected = false;
		// The selection handle is never drawn when printing.
		selected = this.isSelected() && (drawMode != ChartConstants.ChartDrawMode.PRINT);

		g.setClip(rect.x , rect.y + stockGraph.getTitleHeight(), rect.width, rect.height - stockGraph.getTitleHeight());
		yPixel = stockGraph.getPixelFortheYValue(yArray[0], rect);

		g.setFont(new DFNFont("Arial", Font.BOLD, 10));
		g.setColor(this.getColor());
		String str = "";
		String value = ChartUtils3.formatPriceField(yArray[0], false);

		int buffer = 5;
		int fontHeight = 2;
		int valLength = g.getFontMetrics().stringWidth(value);
		// The price is drawn twice, once inset 5 pixels from the left edge and once right-aligned;
		// with rect.x 0, width 500 and a value 40 pixels wide, the right copy starts at 500 - 40 -
		// 5 = 455, and both sit 2 pixels above the line.
		g.drawString(value, rect.x + buffer, yPixel - fontHeight);
		g.drawString(value, rect.x + rect.width - valLength - buffer, yPixel - fontHeight);
		if (text != null && text.length() > 0) {
			int textLegth = SwingUtilities.computeStringWidth(g.getFontMetrics(), text);
			// The label sits left of the right-hand price with a second 5-pixel gap; a 30-pixel
			// label in the example above starts at 500 - 40 - 5 - 5 - 30 = 420.
			g.drawString(text, rect.x + rect.width - valLength - buffer - buffer - textLegth, yPixel - fontHeight);
		}

		((Graphics2D) g).setStroke(ChartUtils3.getBasicStroke( this.getPenStyle(), this.getPenWidth()));

		g.drawLine(rect.x , yPixel , rect.x + rect.width , yPixel);

		if (selected) {
			// The 6-pixel handle is centred on the line's midpoint and filled in the study colour
			// first; the colour and stroke change only after, so the outline drawn next uses the
			// selected colour at a thin solid width.
			g.fillRect(rect.x + rect.width / 2 - aBoxSide / 2, yPixel - aBoxSide / 2, aBoxSide, aBoxSide);

			g.setColor(this.getSelectedColor());

			((Graphics2D) g).setStroke(ChartUtils3.getBasicStroke( ChartConstants.PenStyle.PEN_SOLID, 0.5f));
			g.drawRect(rect.x + rect.width / 2 - aBoxSide / 2, yPixel - aBoxSide / 2, aBoxSide, aBoxSide);
		}
	}

	@Override
	public boolean isCursorOnObject(int x, int y, boolean selectState, StockGraph graph) {
	    int yPixel = graph.getPixelFortheYValue(yArray[0], rect);

	    // A squared distance below 4 means the cursor is at most 1 pixel above or below the line,
	    // and it must also be inside the panel; an already selected line stays selected whatever
	    // selectState is.
	    if (((y - yPixel) * (y - yPixel) < 4) && rect.contains(x, y)) {
	        if (!this.isSelected()) {
	            this.setSelected(selectState);
	        }

	        objectMoving = true;
	        movingPtIndex = 0;
	        return true;
	    }
	    return false;
	}

	@Override
	public boolean isInsideTheRectangle(Rectangle visibleArea, StockGraph stockGraph) {
		int indexOfTheRect = 0;
		double y = 0;
		// Each step reads yArray[i], so yArray must be at least as long as xArray; the first point
		// whose row falls strictly between the top and bottom of visibleArea makes the result
		// true, and a row exactly on either edge does not count.
		for (int i = 0; i < xArray.length; i++) {
			indexOfTheRect = stockGraph.getIndexOfTheRect(stockGraph.panels, this.getRect());
			y = stockGraph.getPixelFortheYValue(yArray[i], indexOfTheRect);
			int vTop = visibleArea.y;
			int vBottom = visibleArea.y + visibleArea.height;
			if (y > vTop && y < vBottom) {
				return true;
			}
		}
		return false;

	}

	@Override
	protected String getDescription(StockGraph element) {
		// Group separators and two decimals, so 1234567.891 becomes "1,234,567.89".
		return new DecimalFormat("###,###,##0.00").format(this.yArray[0]);	
	}

	@Override
	public String getDefaultName() {
		return "LineHorizontalDefault";
	}

}
