/*
 * Draws a two-point box on the chart. For the RECT and RECT_SELECTION types it is a plain filled
 * and outlined rectangle; for any other type it is a note shape with a folded corner and wrapped
 * text clipped inside it. On every paint both anchors are converted from time and price to pixels.
 * The same paint refreshes the four tooltip rows with the dates and prices of the two corners.
 * isInsideTheRectangle rebuilds the same pixel box to test it against a selection area.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.TooltipRow;
import com.fenmetor.pro.chart.ChartConstants.ChartDrawMode;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RectangleStudy extends TextShapeStudy {

	/**
	 * transparent is set false so the fill is painted by default; drawing on the background
	 * selects the translucent fill used below.
	 */
	public RectangleStudy() {
		super();
		setObjectType(LineStudyID.RECT);
		setDrawingOnBackground(true);
		this.transparent = false;
		
	}
	
	@Override
	public void drawOnGraphics(Graphics g,ChartDrawMode mode,final StockGraph graph) {
		Graphics2D g2 = (Graphics2D)g;  
		
		final boolean selected = isSelected();

		Polygon poly = null;
		int pointX[] = null;
		int pointY[] = null;
		
		// Indexes 0 and 1 of xArray and yArray are both read: the first point is one corner and
		// the second the opposite corner, in either order.
		final double[] indexArray = graph.convertXArrayTimeToIndex(getXArray());
		double firstTimeValue = indexArray[0];
		double lastTimeValue = indexArray[1];
		double begin = graph.getBeginIndex();
		int yBegin = getInnerLeft(graph);
		// yBegin here holds the inner left pixel of the plot, not a y value. A column is (index -
		// beginIndex) * xFactor, rounded, plus that edge: index 12.5, begin 10 and xFactor 8 with
		// the edge at 40 give 60.
		int xBegin = ((int) Math.round((firstTimeValue - begin) * graph.getDataModel().xFactor)) + yBegin;
		int xEnd = ((int) Math.round((lastTimeValue - begin) * graph.getDataModel().xFactor)) + yBegin;
		int yBeginTemp = graph.getPixelFortheYValue(yArray[0], rect);
		int yEnd = graph.getPixelFortheYValue(yArray[1], rect);
	
		// Clipping to the panel below its title keeps the shape off the title and off neighbouring
		// panels.
		g.setClip(rect.x, rect.y + graph.getTitleHeight(), rect.width, rect.height - graph.getTitleHeight());

		if ((getObjectType() == LineStudyID.RECT) || (getObjectType() == LineStudyID.RECT_SELECTION)) {if ((!this.transparent)) {
			if(drawingOnBackground){
			// On the background the fill color is drawn at alpha 65 of 255, letting what lies
			// behind show through; otherwise a darker fill color is used.
			g2.setColor(new Color(this.fillColor.getRed(),this.fillColor.getGreen(),
		                this.fillColor.getBlue(),65));	
			}else{
				g2.setColor(this.fillColor.darker());
			}
				// min and abs normalise the corners, so a box dragged leftwards or upwards covers
				// the same area as one dragged the other way.
				g2.fillRect(Math.min(xBegin, xEnd), Math.min(yBeginTemp, yEnd), Math.abs(xEnd - xBegin), Math.abs(yEnd
					- yBeginTemp));
		}

			g2.setColor(getColor());
			g2.setStroke(ChartUtils3.getBasicStroke(this.getPenStyle(), this.getPenWidth()));
			g2.drawRect(Math.min(xBegin, xEnd), Math.min(yBeginTemp, yEnd), Math.abs(xEnd - xBegin), Math.abs(yEnd-yBeginTemp));
			
		} else {
			// Despite the names, baseLeft is the right edge, baseRight the left edge, baseTop the
			// lower edge and baseBottom the upper edge in screen pixels; lineToY holds an x and
			// lineToX a y.
			final int baseLeft = Math.max(xBegin, xEnd);
			final int baseRight = Math.min(xBegin, xEnd);
			final int baseTop = Math.max(yBeginTemp, yEnd);
			final int baseBottom = Math.min(yBeginTemp, yEnd);
			// The fold is 10 pixels but never more than half the box. For x from 100 to 200 and y
			// from 50 to 150, lineToY is 190 and lineToX is 60. That gives the outline (100,50),
			// (100,150), (200,150), (200,60), (190,50) and the fold (190,50), (190,60), (200,60).
			final int lineToY = Math.max(baseLeft - 10, ((xBegin + xEnd) / 2));
			final int lineToX = Math.min(baseBottom + 10, ((yBeginTemp + yEnd) / 2));

			// note outline with one corner cut off; the cut corner is kept as a triangle for the fold
			final int[] polyX = new int[] { baseRight, baseRight, baseLeft, baseLeft, lineToY };
			final int[] polyY = new int[] { baseBottom, baseTop, baseTop, lineToX, baseBottom };
			pointX = new int[] { lineToY, lineToY, baseLeft };
			pointY = new int[] { baseBottom, lineToX, lineToX };
			poly = new Polygon(polyX, polyY, 5);

			if (!this.transparent) {
				if(drawingOnBackground){
					g2.setColor(new Color(this.fillColor.getRed(),this.fillColor.getGreen(),
		                    this.fillColor.getBlue(),65));	
					}else{
						g2.setColor(this.fillColor.darker());
					}
					g2.fillPolygon(polyX, polyY, 5);
			}
				
				g2.setColor(getColor());
				// Unlike the plain rectangle, the note outline is drawn only when showBorder is
				// set.
				if(showBorder)
				g2.drawPolygon(polyX, polyY, 5);
		}
		if (selected) {
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g2.setStroke(selectPen);
			// Handles sit on the four corners built from both anchors; each is filled in the
			// current color and then outlined in black.
			g2.fillRect(xBegin - 3, yBeginTemp - 3, 6, 6);
			g2.fillRect(xEnd - 3, yEnd - 3, 6, 6);
			g2.fillRect(xBegin - 3, yEnd - 3, 6, 6);
			g2.fillRect(xEnd - 3, yBeginTemp - 3, 6, 6);
			g2.setColor(Color.BLACK);
			g2.drawRect(xBegin - 3, yBeginTemp - 3, 6, 6);
			g2.drawRect(xEnd - 3, yEnd - 3, 6, 6);
			g2.drawRect(xBegin - 3, yEnd - 3, 6, 6);
			g2.drawRect(xEnd - 3, yBeginTemp - 3, 6, 6);
		}
		
		// The tooltip rows are rebuilt from scratch on each paint, so they follow the current
		// anchors.
		this.entries.clear();
		
		// In current mode the dates include hours and minutes; otherwise only the day is shown.
		if (graph.isCurrentMode()) {
			this.dateFormat = new SimpleDateFormat("dd/MM/yy '-' HH:mm");
		} else {
			this.dateFormat = new SimpleDateFormat("dd/MM/yy");
		}

		Date firstDate = null;
		Date lastDate = null;
		firstDate = new Date(xArray[0]);
		if (xArray.length > 1) {
			lastDate = new Date(xArray[1]);
		}
	
		final String dateFirst = dateFormat.format(firstDate);
		final String dateLast = dateFormat.format(lastDate);
		// Prices follow the panel's in-thousands setting.
		final String priceFirst = ChartUtils3.formatPriceField(yArray[0], rect.isInThousands());
		final String priceLast = ChartUtils3.formatPriceField(yArray[1], rect.isInThousands());
		
		entries.add(new TooltipRow(com.fenmetor.pro.shared.Language.getString("LINE_BEGIN_DATE"), dateFirst));
		entries.add(new TooltipRow(com.fenmetor.pro.shared.Language.getString("LINE_BEGIN_PRICE"), priceFirst));
		entries.add(new TooltipRow(com.fenmetor.pro.shared.Language.getString("LINE_END_DATE"), dateLast));
		entries.add(new TooltipRow(com.fenmetor.pro.shared.Language.getString("LINE_END_PRICE"), priceLast));
		 
		if (getObjectType() != LineStudyID.RECT && getObjectType() != LineStudyID.RECT_SELECTION) {
			final Rectangle relaventRect = new Rectangle(Math.min(xBegin, xEnd), Math.min(yBeginTemp, yEnd), Math.abs(xEnd - xBegin), Math
					.abs(yEnd - yBeginTemp));
			final Rectangle someRect = new Rectangle(rect.x, rect.y + graph.getTitleHeight(), rect.width, rect.height - graph.getTitleHeight());

			// Set the clip. 
			if (someRect.contains(relaventRect)) {
				g2.setClip(poly);
			} else {
				g2.setClip(someRect.intersection(relaventRect));
			}

			// creating new lines
			final String[] words = splitLines(this.text);

			g2.setColor(fontColor);
			g2.setFont(font);
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			// Text starts 4 pixels in from the left edge; with a 14 pixel font height the
			// baselines fall 19, 33 and 47 pixels below the upper edge.
			for (int i = 0; i < words.length; i++) {
				// Each line moves down by the full font height, below a 5 px top margin, so lines
				// do not overlap.
				g2.drawString(words[i], Math.min(xBegin, xEnd) + 4, Math.min(yBeginTemp, yEnd) + 5 + (i + 1) * g2.getFontMetrics().getHeight());
			}
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			
			
			if ((!this.transparent)) {
				if(drawingOnBackground){
					g2.setColor(new Color(this.fillColor.getRed(),this.fillColor.getGreen(),
		                    this.fillColor.getBlue(),65));	
					}else{
						g2.setColor(this.fillColor.darker());
					}
					// The fold triangle is filled after the text, so it covers any text that runs
					// into the cut corner.
					g2.fillPolygon(pointX, pointY, 3);
			}
				
				g2.setColor(getColor());
				if(showBorder)
				g2.drawPolygon(pointX, pointY, 3);
		}
	}
	@Override
	protected String getDescription(StockGraph s) {
		return null;
	}
	/**
	 * The rect argument must be a ChartPanel, or the cast throws; this constructor turns drag
	 * tooltips on.
	 */
	public RectangleStudy(long[] xArray, double[] yArray, ChartSeries graph, Rectangle rect) {
		super(xArray, yArray, graph, (ChartPanel) rect);
		setDrawingOnBackground(true);
		setObjectType(LineStudyID.RECT);
		showingDragToolTip = true;
	}
	@Override
	public boolean isInsideTheRectangle(Rectangle someRect,StockGraph impacted){
		// Works in the pixels of the panel this study belongs to, found by its index among the
		// graph's panels.
		int rectIndex = impacted.getIndexOfTheRect(impacted.panels, this.getRect());
		double yBegin = impacted.getPixelFortheYValue(this.yArray[0], rectIndex);
		double yEnd = impacted.getPixelFortheYValue(this.yArray[1], rectIndex);

		final double[] indexArray = impacted.convertXArrayTimeToIndex(this.xArray);
		final double xBegin = impacted.getPixelForTheIndexEx(indexArray[0]);
		final double xEnd = impacted.getPixelForTheIndexEx(indexArray[1]);
		Rectangle surroundingRect = null;
		// The box starts at the leftmost x and the upper y, whichever point each comes from.
		if( xEnd > xBegin)
			surroundingRect = new Rectangle((int)xBegin , (int)Math.min(yBegin, yEnd), (int)Math.abs(xBegin-xEnd), (int)Math.abs(yBegin - yEnd) ) ;
		else
			surroundingRect = new Rectangle((int)xEnd , (int)Math.min(yBegin, yEnd), (int)Math.abs(xBegin-xEnd), (int)Math.abs(yBegin - yEnd) ) ;
		
		// True when someRect overlaps the box but does not lie wholly inside it. A selection drawn
		// inside the box gives false; one crossing an edge or covering the whole box gives true.
		if((!surroundingRect.contains(someRect)) && (someRect.intersects(surroundingRect) || someRect.contains(surroundingRect)))
			return true;
		else
			return false;
		
	}

	@Override
	public String getDefaultName() {
		return "ObjectRectangleDefault";
	}

}
