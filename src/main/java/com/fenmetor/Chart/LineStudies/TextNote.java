/*
 * Draws a free-text note: a box spanning the study's two anchor points, with the top-right corner
 * folded over and the text drawn inside it. drawOnGraphics maps both anchors from time and price
 * to pixels, clips to the visible part of the box, fills and outlines the body, draws the text,
 * and then draws the fold on top. It also rebuilds the begin/end date and price tooltip rows on
 * every paint. Styling is saved as nine positional "key:value" strings, and
 * loadObjectSpecificParams reads them back by position.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.LineStudyData;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.TooltipRow;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.font.FontChooser;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <p>
 * Title: Text Note
 * </p>
 * <p>
 * Description: Text drawn inside a note box with a folded corner, spanning
 * the two points of the study.
 * </p>
 */

public class TextNote extends TextShapeStudy {
	public static final int MIN_SIZE = 28;



	public TextNote() {

		setObjectType(LineStudyID.TEXT);
		darkenFillColor();

	}

	/**
	 * crect is cast to ChartPanel before it reaches the superclass, so callers must pass a
	 * ChartPanel or the constructor throws ClassCastException.
	 */
	public TextNote(long[] xArr, double[] yArr, ChartSeries calingCS, Rectangle crect) {
		super(xArr, yArr, calingCS, (ChartPanel) crect);

		setObjectType(LineStudyID.TEXT);
		showingDragToolTip = true;

		darkenFillColor();

	}

	/**
	 * Darkens the fill color and makes it semi-transparent.
	 */
	private final void darkenFillColor() {
		// Color.darker scales each channel by 0.7, so two calls take a red of 200 to 140 and then
		// to 98. Alpha 65 out of 255 lets the chart show through the fill. A null fill colour is
		// left as it is.
		if (getFillColor() != null) {
			Color col = getFillColor().darker().darker();
			setFillColor(new Color(col.getRed(), col.getGreen(), col.getBlue(), 65));

		}
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public void assignValuesFrom(LineStudy lineStudy) {
		super.assignValuesFrom(lineStudy);
		// The cast assumes the source is also a TextNote. Copying the fill colour directly also
		// keeps the source's alpha as it is.
		TextNote andShape = (TextNote) lineStudy;
		setFillColor(andShape.getFillColor());

	}

	/**
	 * draws the note box, its selection handles and its text
	 */
	public void drawOnGraphics(Graphics grp, ChartConstants.ChartDrawMode mode, StockGraph g) {

		Graphics2D gr = (Graphics2D) grp;
		int x[] = null;
		int y[] = null;
		Shape oldclip = gr.getClip();

		double xindexes[] = g.convertXArrayTimeToIndex(getXArray());
		double bcpFirstCurrent = g.getBeginIndex();

		int pn = getInnerLeft(g);

		// Each bar index is made relative to the first visible bar, scaled by the pixels per bar,
		// and offset by the plot's inner left edge. For example, index 12, begin index 10 and
		// xFactor 8 give 16 pixels past pn.
		int x1 = (int) Math.round((xindexes[0] - bcpFirstCurrent) * g.getDataModel().xFactor) + pn;
		int x2 = (int) Math.round((xindexes[1] - bcpFirstCurrent) * g.getDataModel().xFactor) + pn;

		int y1 = g.getPixelFortheYValue(yArray[0], rect);
		int y2 = g.getPixelFortheYValue(yArray[1], rect);

		int maxX = Math.max(x1, x2);
		int maxY = Math.max(y1, y2);
		int minX = Math.min(x1, x2);
		int minY = Math.min(y1, y2);

		// The fold is 10 pixels from the corner but never goes past the box's midpoint. For x 100
		// to 200 and y 50 to 150 the fold is at (190, 60). For a box only 10 pixels wide, from 100
		// to 110, bowRightX becomes max(100, 105) = 105.
		int bowRightX = Math.max(maxX - 10, (x1 + x2) / 2);
		int bowRightY = Math.min(minY + 10, (y1 + y2) / 2);

		// note body with the top right corner cut off
		x = new int[] { minX, minX, maxX, maxX, bowRightX };
		y = new int[] { minY, maxY, maxY, bowRightY, minY };

		// folded corner triangle
		int inkuBby[] = new int[] { bowRightX, bowRightX, maxX };
		int inkuB[] = new int[] { minY, bowRightY, bowRightY };

		Rectangle bodyRect = new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));

		// This is the panel area below its title strip. The note must not paint over the title
		// even when one of its points is dragged up there.
		Rectangle chartRect = new Rectangle(rect.x, rect.y + g.getTitleHeight(), rect.width, rect.height - g.getTitleHeight());

		// When the box lies fully inside the plot area (below the title strip), the clip is set
		// from oldclip, the clip in force on entry; otherwise drawing is limited to the visible part of
		// the box.
		if (chartRect.contains(bodyRect)) {
			gr.setClip(oldclip);
		} else {
			gr.setClip(chartRect.intersection(bodyRect));
		}

		// Body
		Polygon p = new Polygon(x, y, 5);
		// Transparent notes, or notes without a fill colour, get only an outline. The fold
		// triangle later follows the same rule.
		if (!transparent && fillColor != null) {
			gr.setColor(fillColor);
			gr.fillPolygon(x, y, 5);
		}

		gr.setColor(getColor());

		if (showBorder) {

			gr.setStroke(ChartUtils3.getBasicStroke(getPenStyle(), getPenWidth()));
			gr.drawPolygon(x, y, 5);
		}
		// Selection handles

		if (isSelected()) {

			gr.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

			gr.setStroke(selectPen);
			// Handles are 6×6 squares centred on all four corners of the box, built from each
			// combination of the x and y pixels. They are filled in the line colour and outlined
			// in black.
			gr.fillRect(x1 - 3, y1 - 3, 6, 6);// first point
			gr.fillRect(x2 - 3, y2 - 3, 6, 6);// second point
			gr.fillRect(x1 - 3, y2 - 3, 6, 6);// third point
			gr.fillRect(x2 - 3, y1 - 3, 6, 6);// fourt point

			gr.setColor(Color.BLACK);
			gr.drawRect(x1 - 3, y1 - 3, 6, 6);// first point
			gr.drawRect(x2 - 3, y2 - 3, 6, 6);// second point
			gr.drawRect(x1 - 3, y2 - 3, 6, 6);// third point
			gr.drawRect(x2 - 3, y1 - 3, 6, 6);// fourt point

		}

		// Tooltip rows are rebuilt on every paint so they follow the points after a move. When
		// isCurrentMode is true the dates also include the time of day.
		entries.clear();
		if (g.isCurrentMode()) {
			dateFormat = new SimpleDateFormat("dd/MM/yy '-' HH:mm");
		} else {
			dateFormat = new SimpleDateFormat("dd/MM/yy");
		}

		Date date1 = null;
		date1 = new Date(xArray[0]);

		Date date2 = null;
		if (xArray.length > 1) {
			date2 = new Date(xArray[1]);
		}
		String begDate = dateFormat.format(date1);
		String endDate = dateFormat.format(date2);

		String firstPoint = ChartUtils3.formatPriceField(yArray[0], rect.isInThousands());
		String secondPoint = ChartUtils3.formatPriceField(yArray[1], rect.isInThousands());

		entries.add(new TooltipRow(Language.getString("LINE_BEGIN_DATE"), begDate));
		entries.add(new TooltipRow(Language.getString("LINE_BEGIN_PRICE"), firstPoint));
		entries.add(new TooltipRow(Language.getString("LINE_END_DATE"), endDate));
		entries.add(new TooltipRow(Language.getString("LINE_END_PRICE"), secondPoint));



		// Each split line is drawn 4 pixels in from the left edge. Each baseline is one font size
		// plus 5 pixels below the previous one, so a 12-point font puts the baselines 17 and 34
		// pixels below the top of the box. Lines that fall outside the box are cut off by the
		// clip.
		String arr[] = splitLines(text);

		gr.setColor(fontColor);
		gr.setFont(font);

		gr.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		for (int i = 0; i < arr.length; i++) {
			gr.drawString(arr[i], Math.min(x1, x2) + 4, Math.min(y1, y2) + (i + 1) * (gr.getFont().getSize() + 5));

		}

		gr.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);



		// Folded corner
		if (!transparent && fillColor != null) {
			gr.setColor(fillColor);
			gr.fillPolygon(inkuBby, inkuB, 3);
		}

		gr.setColor(getColor());

		if (showBorder) {

			gr.setStroke(ChartUtils3.getBasicStroke(getPenStyle(), getPenWidth()));
			gr.drawPolygon(inkuBby, inkuB, 3);
		}
		// Restoring the entry clip keeps the narrowed clip from affecting later drawing on the
		// same Graphics.
		gr.setClip(oldclip);
	}

	public LineStudyData toLayout(StockGraph g) {
		return super.toLayout(g);
	}

	public void loadFromLayout(LineStudyData de) {

		super.loadFromLayout(de);
	}

	public void saveObjectSpecificParams(LineStudyData lsd) {
		try {
			// A null fill is written as an empty value, and the loader reads that as "keep the
			// current fill". getRGB packs alpha together with the RGB channels.
			String fillC = "fillColor:" + ((fillColor != null) ? fillColor.getRGB() : "");
			String color = "color:" + getColor().getRGB();

			String penStyle = "penstyle:" + getPenStyle();
			String penWidth = "penwidth:" + getPenWidth();
			String fontColor = "fontcolor:" + getFontColor().getRGB();
			String font = "font:" + FontChooser.fontToString(getFont());
			String textt = "text:" + getText();

			String transparent = "transparent:" + isTransparent();
			String showborder = "showBorder:" + isShowBorder();

			// The order here is the contract with loadObjectSpecificParams, which reads the values
			// by index: fill, colour, pen style, pen width, font colour, font, text, transparent,
			// border.
			lsd.setAdditionalParams((new String[] { fillC, color, penStyle, penWidth, fontColor, font, textt, transparent, showborder }));
		} catch (Exception ex) {
			DFNLogger.error(this.getClass(), "", ex);
		}
	}

	public void loadObjectSpecificParams(LineStudyData lsd) {
		try {
			String[] params = lsd.getAdditionalParams();
			// Any other array length is ignored completely, so the current values are kept. An
			// exception partway through keeps the fields already set, leaves the rest unchanged,
			// and is logged.
			if (params != null && params.length == 9) {

				if (!(params[0].trim().equals("fillColor:"))) {
					// new Color(int) makes the colour opaque, so the second call puts back the 65
					// alpha used for note fills.
					setFillColor(new Color(Integer.parseInt(params[0].replaceFirst("fillColor:", ""))));
					setFillColor(new Color(getFillColor().getRed(), getFillColor().getGreen(), getFillColor().getBlue(), 65));
				}
				// The text is trimmed before the prefix is removed, so leading or trailing spaces
				// in the note are not restored.
				setText(params[6].trim().replaceFirst("text:", ""));
				setColor(new Color(Integer.parseInt(params[1].replaceFirst("color:", "").trim())));
				setPenStyle(ChartConstants.PenStyle.valueOf(params[2].replaceFirst("penstyle:", "")));
				setPenWidth((Float.parseFloat(params[3].trim().replaceFirst("penwidth:", ""))));
				setFontColor(new Color(Integer.parseInt(params[4].trim().replaceFirst("fontcolor:", ""))));
				setFont(FontChooser.stringToFont(params[5].trim().replaceFirst("font:", "")));
				setTransparent((params[7].replaceFirst("transparent:", "").equalsIgnoreCase("true")) ? true : false);
				setShowBorder((params[8].replaceFirst("showBorder:", "").equalsIgnoreCase("true")) ? true : false);
			}

		} catch (Exception ex) {
			DFNLogger.error(this.getClass(), "", ex);
		}

	}

	public String getDefaultName() {
		return "TextNoteDefault";
	}
}
