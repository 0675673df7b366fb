/*
 * Draws a Gann grid on a chart panel from two anchor points stored as times and prices. Each draw,
 * hit test and drag preview turns the anchors into pixels with the same formula: bar index minus
 * beginIndex, times xFactor, plus innerLeft. The anchors' horizontal and vertical distances become
 * the grid cell. getGridDimensions then finds a start point above and left of the anchors and the
 * number of diagonal pairs to draw. The clip, which is the panel rectangle minus the title height,
 * hides whatever falls outside the panel.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.text.DecimalFormat;

public class GannGrid extends LineStudy {
	/**
	 * Read only by getValueString; when it is null, the scale shown there is 0.
	 */
	private float gridSteps[];

	public GannGrid() {
		super();
		setObjectType(ChartConstants.LineStudyID.GANN_GRID);
		setColor(Theme.getColor("GRAPH_SYMBOL_COLOR"));
	}
	public GannGrid(long[] inXArray, double[] inYArray, ChartSeries inCS,
			Rectangle inRect) {
		// The rectangle passed in must be a ChartPanel, or this cast throws ClassCastException.
		super(inXArray, inYArray, inCS, (ChartPanel) inRect);
		setObjectType(ChartConstants.LineStudyID.GANN_GRID);
		drawingOnBackground = false;
	}

	@Override
	public void assignValuesFrom(LineStudy inStudy) {
		super.assignValuesFrom(inStudy);
	}

	@Override
	public void drawDragImage(Graphics g, StockGraph sg, int newX, int newY) {

		int x1, y1, x2, y2;
		double[] fromIndexArray = sg.convertXArrayTimeToIndex(getXArray());
		double beginIndex = sg.getBeginIndex();
		int innerLeft = getInnerLeft(sg);

		x1 = (int) Math.round((fromIndexArray[0] - beginIndex) * sg.getDataModel().xFactor);
		x1 += innerLeft;
		x2 = (int) Math.round((fromIndexArray[1] - beginIndex) * sg.getDataModel().xFactor);
		x2 += innerLeft;
		y1 = sg.getPixelFortheYValue(yArray[0], rect);
		y2 = sg.getPixelFortheYValue(yArray[1], rect);

		// During a drag the dragged point follows the mouse, as in setNewBounds; both follow when
		// the whole object is being moved.
		if (objectMoving || movingPtIndex != 0) {
			x2 -= newX;
			y2 -= newY;
		}

		if (objectMoving || movingPtIndex == 0) {
			x1 -= newX;
			y1 -= newY;
		}

		Graphics2D g2 = (Graphics2D) g;

		g2.setClip(rect.x, rect.y + sg.getTitleHeight(), rect.width, 
				rect.height -sg.getTitleHeight());
		// A shared x or y would make one cell side zero, and getGridDimensions divides by both
		// sides, so only the anchor segment is drawn.
		if (x1 == x2 || y1 == y2) {
			g2.drawLine(x1, y1, x2, y2);
		} else {
			int absX = Math.abs(x1 - x2);
			int absY = Math.abs(y1 - y2);
			int[] count = new int[1];
			count[0] = 1;
			Point p = getGridDimensions(rect, x1, y1, absX, absY, count);
			DFNLogger.log(getClass(), "" + count[0]);
			if (absX > absY) {
				// steps is the number of cells each diagonal crosses: the panel width in cells
				// plus two, so lines that start left of the panel still run past its right edge.
				int steps = rect.width / absX + 2;
				int endX = p.x + steps * absX;
				int endY;
				for (int i = 0; i < count[0]; i++) {
					endY = (absY * i + p.y);
					// Each pair starts one cell height lower than the one before. The first line
					// of a pair descends to the right and the second descends to the left, both
					// with slope absY/absX.
					g2.drawLine(p.x, absY * i + p.y, endX, endY + absY * steps);
					g2.drawLine(endX, absY * i + p.y, p.x, endY + absY * steps);
				}
			} else {
				int steps = rect.height / absY + 2;
				int endY = p.y + steps * absY;
				int endX;
				// Here the cells are at least as tall as they are wide, so each pair is shifted
				// one cell width to the right instead of one cell height down.
				for (int i = 0; i < count[0]; i++) {
					endX = (absX * i + p.x);
					g2.drawLine(absX * i + p.x, p.y, endX + absX * steps, endY);
					g2.drawLine(endX + absX * steps, p.y, absX * i + p.x, endY);
				}
			}
		}

	}

	@Override
	public void drawOnGraphics(Graphics g, ChartConstants.ChartDrawMode mode, StockGraph sg) {
		boolean selected;
		selected = isSelected();
		Graphics2D g2 =  (Graphics2D)g;
		g2.setColor(this.getColor());
		g2.setStroke(stroke);
		g2.setClip(rect.x, rect.y + sg.getTitleHeight(), rect.width , rect.height -sg.getTitleHeight());

		int x1, y1, x2, y2;

		double[] fromIndexArray = sg.convertXArrayTimeToIndex(getXArray());
		double beginIndex = sg.getBeginIndex();
		int innerLeft = getInnerLeft(sg);

		x1 = (int) Math.round((fromIndexArray[0] - beginIndex) * sg.getDataModel().xFactor);
		x1 += innerLeft;
		x2 = (int) Math.round((fromIndexArray[1] - beginIndex) * sg.getDataModel().xFactor);
		x2 += innerLeft;
		y1 = sg.getPixelFortheYValue(yArray[0], rect);
		y2 = sg.getPixelFortheYValue(yArray[1], rect);

		if (x1 == x2 || y1 == y2) {
			g2.drawLine(x1, y1, x2, y2);
		} else {
			int absX = Math.abs(x1 - x2);
			int absY = Math.abs(y1 - y2);
			int[] count = new int[1];
			count[0] = 1;
			Point p = getGridDimensions(rect, x1, y1, absX, absY, count);
			if (absX > absY) {
				int steps = rect.width / absX + 2;
				int endX = p.x + steps * absX;
				int endY;
				for (int i = 0; i < count[0]; i++) {
					endY = (absY * i + p.y);
					g2.drawLine(p.x, absY * i + p.y, endX, endY + absY * steps);
					g2.drawLine(endX, absY * i + p.y, p.x, endY + absY * steps);
				}
			} else {
				int steps = rect.height / absY + 2;
				int endY = p.y + steps * absY;
				int endX;
				for (int i = 0; i < count[0]; i++) {
					endX = (absX * i + p.x);
					g2.drawLine(absX * i + p.x, p.y, endX + absX * steps, endY);
					g2.drawLine(endX + absX * steps, p.y, absX * i + p.x, endY);
				}
			}
		}


		// Handles are 6-pixel squares centred on the two anchors, filled in the current colour and
		// outlined in black.
		if (selected) {
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g2.setStroke(selectPen);
			g2.fillRect(x1 - 3, y1 - 3, 6, 6);

			g2.fillRect(x2 - 3, y2 - 3, 6, 6);

			g2.setColor(Color.BLACK);
			g2.drawRect(x1 - 3, y1 - 3, 6, 6);

			g2.drawRect(x2 - 3, y2 - 3, 6, 6);
		}

	}

	@Override
	public boolean isCursorOnObject(int x, int y, boolean isAltDown, StockGraph sg) {
		int x1, y1, x2, y2;
		double[] fromIndexArray = sg.convertXArrayTimeToIndex(getXArray());
		double beginIndex = sg.getBeginIndex();
		if (rect.contains(x, y)) {
			int innerLeft = getInnerLeft(sg);

			x1 = (int) Math.round((fromIndexArray[0] - beginIndex) * sg.getDataModel().xFactor);
			x1 += innerLeft;
			x2 = (int) Math.round((fromIndexArray[1] - beginIndex) * sg.getDataModel().xFactor);
			x2 += innerLeft;
			y1 = sg.getPixelFortheYValue(yArray[0], rect);
			y2 = sg.getPixelFortheYValue(yArray[1], rect);
		} else
			return false;
		// A hit on the anchor segment while no anchor is grabbed (movingPtIndex 0) marks the whole
		// study as moving. A hit on a grid line returns true without touching objectMoving.
		if (hitTestSegment(x1, y1, x2, y2, x, y, isAltDown)) {
			if (!objectMoving && movingPtIndex == 0)
				objectMoving = true;
			return true;
		} else {
			if (rect.contains(x, y)) {

				// With a shared x or y no grid is drawn, so only the anchor segment tested above
				// can be hit.
				if (x1 == x2 || y1 == y2) {
					return false;
				} else {
					int absX = Math.abs(x1 - x2);
					int absY = Math.abs(y1 - y2);
					int[] count = new int[1];
					count[0] = 1;
					// Rebuilds the same lines as drawOnGraphics, so a click tests exactly what is
					// painted.
					Point p = getGridDimensions(rect, x1, y1, absX, absY, count);
					if (absX > absY) {
						int steps = rect.width / absX + 2;
						int endX = p.x + steps * absX;
						int endY;
						for (int i = 0; i < count[0]; i++) {
							endY = (absY * i + p.y);
							if (hitTestLineBody(p.x, absY * i + p.y, endX, endY + absY * steps, x, y, isAltDown) ||
									hitTestLineBody(endX, absY * i + p.y, p.x, endY + absY * steps, x, y, isAltDown)) {
								return true;
							}
						}
					} else {
						int steps = rect.height / absY + 2;
						int endY = p.y + steps * absY;
						int endX;
						for (int i = 0; i < count[0]; i++) {
							endX = (absX * i + p.x);

							if (hitTestLineBody(absX * i + p.x, p.y, endX + absX * steps, endY, x, y, isAltDown) ||
									hitTestLineBody(endX + absX * steps, p.y, absX * i + p.x, endY, x, y, isAltDown)
									) {
								return true;
							}
						}
					}
				}


			}
		}
		return false;
	}

	@Override
	protected String getDescription(StockGraph sg) {

		return null;
	}

	/**
	 * Finds the starting point of the grid outside the panel and writes the
	 * number of grid lines to count[0].
	 */
	public static Point getGridDimensions(Rectangle rect, int x1, int y1, int absX, int absY, int[] count) {
		// Callers must pass a nonzero absX and absY. Example: a panel at (0,0) sized 400x300, an
		// anchor at (130,90), absX 50 and absY 20. Then absXv is 9, absYv is 16 and count is
		// 18+16=34. q=3 and w=5 move the point to (-20,-10), and the shift of 20*9 gives (-190).
		// The drawing code then uses steps 10, so each diagonal spans x -20 to 480 and drops 200
		// pixels.
		int absXv = rect.width / absX + 1;
		int absYv = rect.height / absY + 1;
		if (absX > absY) {
			count[0] = 2 * absXv + absYv;
		} else {
			count[0] = absXv + 2 * absYv;
		}

		// q and w step the anchor back by whole cells, so the start stays on the lattice through
		// the first anchor and the drawn lines pass through it.
		int q = (x1 - rect.x) / absX + 1;
		int w = (y1 - rect.y) / absY + 1;
		x1 = x1 - (absX * (q));
		y1 = y1 - (absY * (w));
		// Pairs are later shifted along only one axis. The start is pushed absXv (or absYv)
		// further cells back along that axis, so the earliest diagonals already cross the panel's
		// leading corner.
		if (absX > absY) {
			y1 = y1 - absY * absXv;
		} else {
			x1 = x1 - absX * absYv;
		}
		return new Point(x1, y1);
	}


	@Override
	public String getShortName() {
		return Language.getString("OBJECT_GANN_GRID");
	}

	/**
	 * Returns the price gap between the anchors and the grid scale. With '.' as the decimal point,
	 * anchors at 100 and 102.5 and a null gridSteps give "2.50000 x 0".
	 */
	public String getValueString(boolean isToolTip) {
		float scale = 0;
		if (gridSteps != null) {
			scale = gridSteps[1] - gridSteps[0];
		}
		DecimalFormat dfVolume = new DecimalFormat("###,###0");
		DecimalFormat dfValue = new DecimalFormat("###,##0.00000");
		double value = yArray[1] - yArray[0];
		return dfValue.format(value) + " x " + dfVolume.format(scale);
	}


	/**
	 * The grid covers the whole panel, so this always returns true.
	 */
	@Override
	public boolean isInsideTheRectangle(Rectangle inRect, StockGraph sg) {
		return true;
	}

	@Override
	public String getDefaultName() {
		return "GannGridDefault";
	}
}
