/*
 * Places one symbol character on the chart at a single time/price anchor, inside a fixed 20 by 20
 * pixel box centered on that point. Painting and the drag outline both build the box from the
 * first entry of xArray and yArray, so moving the anchor moves both. The chosen symbol is kept as
 * an index. Saving writes the index, the border flag and the font as five prefixed strings.
 * Loading reads them back by position and rebuilds the text from the Elliot symbol table.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.LineStudyData;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;

public class ElliotSymbolStudy extends TextShapeStudy {
	private int symbolIndex = ChartConstants.LineStudyID.ELLIOT_SYMBOL.Value();

	/**
	 * The rect argument must actually be a ChartPanel, or the cast throws ClassCastException; drag
	 * tooltips are turned off for this study.
	 */
	ElliotSymbolStudy(long[] xArray, double[] yArray, ChartSeries graph, Rectangle rect) {
		super(xArray, yArray, graph, (ChartPanel) rect);
		setObjectType(LineStudyID.ELLIOT_SYMBOL);
		showingDragToolTip = false;
	}

	/**
	 * Only the stored index changes here; the drawn character is this.text, which
	 * loadObjectSpecificParams rebuilds from the index.
	 */
	public void setSymbolTobeDrawn(int symbolIndex) {
		this.symbolIndex = symbolIndex;
	}

	@Override
	public void drawOnGraphics(Graphics g, ChartConstants.ChartDrawMode mode, StockGraph graph) {
		Graphics2D g2d = (Graphics2D) g;

		boolean selected = isSelected();

		// Only the first anchor is used: its time is mapped to a bar index and then to a pixel
		// column, and its price to a pixel row within this panel.
		double xValue = graph.convertXArrayTimeToIndex(getXArray())[0];
		int x = graph.getPixelForTheIndexEx(xValue);
		int y = graph.getPixelFortheYValue(yArray[0], rect);

		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.setFont(this.font);
		g2d.setColor(this.color);

		final int boxWidth = 20, boxHeight = 20, leftMargin = 5;

		// just to get the relevant font metrics of this "text"
		FontMetrics fm = g2d.getFontMetrics();

		final String symbol = this.text;
		// getAlignedPosition places the text inside the box from the string's width, height and
		// ascent, and the result is added to the box's top-left corner. For an anchor at (100, 50)
		// the box starts at (90, 40), so an offset of (5, 15) puts the baseline start at (95, 55).
		Point offset = getAlignedPosition(leftMargin, boxWidth, boxHeight, fm.stringWidth(symbol), fm.getHeight(), fm.getAscent());

		// the symbol box is centered on the anchor point
		g2d.drawString(this.text, x - (boxWidth / 2) + offset.x, y - (boxHeight / 2) + offset.y);
		// Antialiasing is switched back off so later drawing on the same Graphics is not affected
		// by it.
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		if (selected) {
			g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			g2d.setStroke(LineStudy.selectPen);
			// Each handle is a 6 by 6 square centered on a box corner; with the anchor at (100,
			// 50) the squares start at (87, 37), (87, 57), (107, 37) and (107, 57).
			g2d.fillRect(x - (boxWidth / 2) - 3, y - (boxHeight / 2) - 3, 6, 6);
			g2d.fillRect(x - (boxWidth / 2) - 3, y + (boxHeight / 2) - 3, 6, 6);
			g2d.fillRect(x + (boxWidth / 2) - 3, y - (boxHeight / 2) - 3, 6, 6);
			g2d.fillRect(x + (boxWidth / 2) - 3, y + (boxHeight / 2) - 3, 6, 6);
			g2d.drawRect(x - (boxWidth / 2) - 3, y - (boxHeight / 2) - 3, 6, 6);
			g2d.drawRect(x - (boxWidth / 2) - 3, y + (boxHeight / 2) - 3, 6, 6);
			g2d.drawRect(x + (boxWidth / 2) - 3, y - (boxHeight / 2) - 3, 6, 6);
			g2d.drawRect(x + (boxWidth / 2) - 3, y + (boxHeight / 2) - 3, 6, 6);
		}

	}

	@Override
	public void drawDragImage(Graphics g, StockGraph graph, int pointX, int pointY) {
		double xValue = graph.convertXArrayTimeToIndex(getXArray())[0];
		int x = graph.getPixelForTheIndexEx(xValue);
		int y = graph.getPixelFortheYValue(yArray[0], rect);

		final int boxWidth = 20, boxHeight = 20;

		// The outline is shifted by pointX and pointY, so it follows the drag offset while keeping
		// the same 20 by 20 size as the painted box.
		g.drawRect(x - pointX - (boxWidth / 2), y - pointY - (boxHeight / 2), boxWidth, boxHeight);
	}

	@Override
	public void assignValuesFrom(LineStudy lineStudy) {
		super.assignValuesFrom(lineStudy);
		// Only another Elliot symbol study supplies a font; the Font reference is shared, not
		// copied.
		if (lineStudy instanceof ElliotSymbolStudy) {
			final ElliotSymbolStudy es = (ElliotSymbolStudy) lineStudy;
			font=es.font;
		}

	}

	@Override
	public void saveObjectSpecificParams(LineStudyData lineStudyData) {
		try {
			// Order matters: loadObjectSpecificParams reads these five entries by position and
			// strips the same prefixes. Colors go in line, fill, font order. All strings are built
			// before anything is stored, so an exception here, for example from a null font,
			// leaves lineStudyData unchanged and is only logged.
			String[] params = new String[5];
			params[0] = "symbolTobeDrawn:" + symbolIndex;
			params[1] = "isShowBorder:" + showBorder;
			params[2] = "FontName:" + font.getFontName();
			params[3] = "FontStyle:" + Integer.toString(font.getStyle());
			params[4] = "FontSize:" + Integer.toString(font.getSize());
			Color[] clrArray = { this.getColor(), this.fillColor, this.fontColor };
			lineStudyData.setColors(clrArray);
			lineStudyData.setAdditionalParams(params);
		} catch (Exception e) {
			DFNLogger.error(ElliotSymbolStudy.class,"ObjectElliotSymbol| saveObjectSpecificParams| ",e);
		}
	}

	@Override
	public void loadObjectSpecificParams(LineStudyData lineStudyData) {
		try {
			String[] params = lineStudyData.getAdditionalParams();
			// Symbol, border and font are restored only when exactly five params are present;
			// otherwise they keep their current values, while the colors below are still applied.
			if (params != null && params.length == 5) {
				this.symbolIndex = Integer.parseInt(params[0].replaceFirst("symbolTobeDrawn:", ""));
				// The text becomes the single character of ChartConstants.signElliotSymbols at
				// symbolIndex; an index outside that table throws, lands in the catch below and
				// skips every later step.
				this.setText(new String(ChartConstants.signElliotSymbols, this.symbolIndex, 1));

				// Any value other than true, in any letter case, turns the border off.
				this.setShowBorder(params[1].replaceFirst("isShowBorder:", "").equalsIgnoreCase("true"));
				String fontName = params[2].replaceFirst("FontName:", "");
				int fontStyle = Integer.parseInt(params[3].replaceFirst("FontStyle:", ""));
				int fontSize = Integer.parseInt(params[4].replaceFirst("FontSize:", ""));
				this.font = new DFNFont(fontName, fontStyle, fontSize);
			}

			// Entry 1 is the fill color and entry 2 the font color; entry 0, the line color, is
			// not read here.
			if (lineStudyData.getColors().length > 1)
				this.setFillColor(lineStudyData.getColors()[1]);
			if (lineStudyData.getColors().length > 2)
				this.setFontColor(lineStudyData.getColors()[2]);
		} catch (Exception e) {
			DFNLogger.error(ElliotSymbolStudy.class,"ObjectElliotSymbol| loadObjectSpecificParams| ",e);
		}
	}


}
