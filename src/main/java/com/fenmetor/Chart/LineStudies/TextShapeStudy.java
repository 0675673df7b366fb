/*
 * Handles symbols, rectangles, text boxes and ellipses, choosing each behaviour through
 * getObjectType. It holds their text, font, fill colour and font colour, and two anchors in
 * xArray/yArray mark opposite corners for the box shapes. isCursorOnObject decides whether a click
 * grabs a corner handle, an edge or the body and sets movingPtIndex and objectMoving.
 * drawDragImage reads those two fields to outline the shape as it is dragged and fills tooltip
 * rows with the new positions. saveObjectSpecificParams and loadObjectSpecificParams pass the
 * text, border flag, font and colours through LineStudyData, and drawOnGraphics does nothing here.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartUtils3;
import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.LineStudyData;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.TooltipRow;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TextShapeStudy extends LineStudy implements TextFontHolder {

    protected Color fontColor;
    protected Color fillColor;
    protected String text;
    protected Font font;
    protected boolean showBorder;
    protected SimpleDateFormat dateFormat = null;
    /**
     * drawDragImage clears and rebuilds these rows on each call, in the order begin date, begin
     * price, end date, end price.
     */
    protected ArrayList<TooltipRow> entries = new ArrayList<TooltipRow>();

    public Color getFontColor() {
        return fontColor;
    }

    public void setFontColor(Color fontColor) {
        this.fontColor = fontColor;
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public Color getFillColor() {
        return fillColor;
    }

    /**
     * If text is null, split throws, and the catch returns a one-element array that holds null.
     */
    protected String[] splitLines(String text) {
        try {
            return text.split("\n");
        } catch (Exception ex) {
            return new String[]{text};
        }
    }

    public void setFillColor(Color fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * This constructor leaves text, font and colours null. Only the four-argument constructor
     * fills in defaults.
     */
    public TextShapeStudy() {
    }

    public TextShapeStudy(long[] xArray, double[] yArray, ChartSeries series, ChartPanel chartPanel) {
        super(xArray, yArray, series, chartPanel);
        // Defaults apply only to fields still null after the superclass constructor: blue fill,
        // placeholder text, the theme's default font at 9 points, and gray text.
        if (fillColor == null) {
            fillColor = Color.BLUE;
        }
        if (text == null) {
            text = "Enter Text";
        }
        if (font == null) {
            font = Theme.getSharedInstance().getDefaultFont().deriveFont(9f);
        }
        if (fontColor == null) {
            fontColor = Color.gray;
        }
    }

    @Override
    public void drawOnGraphics(Graphics g, ChartConstants.ChartDrawMode drawMode, StockGraph stockGraph) {
    }

    @Override
    public boolean isCursorOnObject(int xIn, int yIn, boolean selectOnClick, StockGraph stockGraph) {
        // A click outside this object's panel fails here, before any coordinates are computed.
        if (!rect.contains(xIn, yIn)) {
            return false;
        }
        double convertedXValues[] = stockGraph.convertXArrayTimeToIndex(getXArray());
        double beginIndex = stockGraph.getBeginIndex();
        int inLeft = getInnerLeft(stockGraph);
        int x1, y1, x2 = 0, y2 = 0;

        switch (getObjectType()) {
            case ELLIOT_SYMBOL:
            case SYMBOL:
                // Index to pixel: subtract the first visible index, scale by xFactor pixels per
                // bar, then add the inner left margin. For example, index 25, begin 20, xFactor 6
                // and inLeft 40 give (25 - 20) * 6 + 40 = 70.
                x1 = (int) Math.round((convertedXValues[0] - beginIndex) * stockGraph.getDataModel().xFactor) + inLeft;
                y1 = stockGraph.getPixelFortheYValue(yArray[0], rect);

                // A symbol is hit within a 26x26 box centred on its anchor, 13 pixels on each
                // side.
                Rectangle mainRect = new Rectangle(x1 - 13, y1 - 13, 26, 26);
                if (mainRect.contains(xIn, yIn)) {
                    movingPtIndex = 0;
                    if (!isSelected()) {
                        setSelected(selectOnClick);
                    }
                    objectMoving = true;
                    return true;
                }
                return false;

            case RECT_SELECTION:
            case RECT:
            case TEXT:
                x1 = (int) Math.round((convertedXValues[0] - beginIndex) * stockGraph.getDataModel().xFactor) + inLeft;
                x2 = (int) Math.round((convertedXValues[1] - beginIndex) * stockGraph.getDataModel().xFactor) + inLeft;
                y1 = stockGraph.getPixelFortheYValue(yArray[0], rect);
                y2 = stockGraph.getPixelFortheYValue(yArray[1], rect);

                // check for 4 corner resize handles
                if (hitTestHandle(x1, y1, x2, y2, xIn, yIn)) {
                    // Here only selection changed, not dragging
                    if (!isSelected()) {
                        setSelected(selectOnClick);
                    }
                    // A handle hit selects the shape but leaves objectMoving false. The next drag
                    // then moves only the corner named by movingPtIndex, not the whole box.
                    objectMoving = false;
                    return true;
                }

                // check for 4 lines
                boolean onLine = hitTestSegment(x1, y1, x1, y2, xIn, yIn, selectOnClick);
                // Edges are tested left, right, then top and bottom, and the first hit returns.
                // Because || short-circuits, the bottom edge is not tested once the top edge hits.
                if (onLine) {
                    return onLine;
                }
                onLine = hitTestSegment(x2, y1, x2, y2, xIn, yIn, selectOnClick);
                if (onLine) {
                    return onLine;
                }

                onLine = hitTestSegment(x1, y1, x2, y1, xIn, yIn, selectOnClick) ||
                        hitTestSegment(x1, y2, x2, y2, xIn, yIn, selectOnClick);
                if (onLine) {
                    return onLine;
                }

                // check for a click inside a text box or a non-transparent rectangle
                if (getObjectType() == ChartConstants.LineStudyID.TEXT || (getObjectType() == ChartConstants.LineStudyID.RECT && !transparent)) {
                    // The interior counts only for TEXT and for an opaque RECT. Transparent
                    // rectangles and RECT_SELECTION are hit only on their edges and handles.
                    Rectangle r = new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
                    if (r.contains(xIn, yIn)) {
                        movingPtIndex = 0;
                        if (!isSelected()) {
                            setSelected(selectOnClick);
                        }
                        objectMoving = true;
                        return true;
                    }
                }

                // onLine is always false at this point.
                return onLine;

            case ELLIPSE:
                // Ellipse x pixels come from getPixelForTheIndexEx rather than the manual index
                // formula used for the box shapes.
                x1 = stockGraph.getPixelForTheIndexEx(convertedXValues[0]);
                x2 = stockGraph.getPixelForTheIndexEx(convertedXValues[1]);
                y1 = stockGraph.getPixelFortheYValue(yArray[0], rect);
                y2 = stockGraph.getPixelFortheYValue(yArray[1], rect);

                // check for 4 corner resize handles
                if (hitTestHandle(x1, y1, x2, y2, xIn, yIn)) {
                    // Here only selection changed, not dragging
                    if (!isSelected()) {
                        setSelected(selectOnClick);
                    }
                    objectMoving = false;
                    return true;
                }

                // a and b are the semi-axes and (xc, yc) is the centre, all in pixels. For
                // example, corners (100, 50) and (140, 70) give a 20, b 10 and centre (120, 60).
                float a = Math.abs(x1 - x2) / 2f;
                float b = Math.abs(y1 - y2) / 2f;
                float xc = Math.abs(x1 + x2) / 2f;
                float yc = Math.abs(y1 + y2) / 2f;
                int extra = 2;
                // This Rectangle is normalised with min and abs, so it covers the shape whichever
                // corner anchor 0 is.
                boolean result = (new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x1 - x2), Math.abs(y1 - y2))).contains(xIn, yIn);
                // This is the ellipse equation multiplied out to avoid division, with both axes
                // widened by extra. With the example above, a' = 22 and b' = 12, so the point
                // (138, 60) gives 144 * 324 = 46656 against 484 * 144 = 69696 and passes.
                result = result && (b + extra) * (b + extra) * (xIn - xc) * (xIn - xc) + (a + extra) * (a + extra) * (yIn - yc) * (yIn - yc) <= ((a + extra) * (a + extra) * (b + extra) * (b + extra));
                // An opaque ellipse is hit anywhere inside the widened outline.
                if (!super.transparent) {
                    result = result && (b + extra) * (b + extra) * (xIn - xc) * (xIn - xc) + (a + extra) * (a + extra) * (yIn - yc) * (yIn - yc) <= ((a + extra) * (a + extra) * (b + extra) * (b + extra));
                } else {
                    // hit test with empty ellipse: only a ring around the outline counts
                    if (a < extra || b < extra) {
                        // When either semi-axis is under 2 pixels, the shrunk ellipse would have a
                        // zero or negative axis, so only the widened test applies.
                        result = result && (b + extra) * (b + extra) * (xIn - xc) * (xIn - xc) + (a + extra) * (a + extra) * (yIn - yc) * (yIn - yc) <= ((a + extra) * (a + extra) * (b + extra) * (b + extra));
                    } else {
                        result = result && (b + extra) * (b + extra) * (xIn - xc) * (xIn - xc) + (a + extra) * (a + extra) * (yIn - yc) * (yIn - yc) <= ((a + extra) * (a + extra) * (b + extra) * (b + extra));
                        // The point must also lie on or outside the ellipse shrunk by extra, which
                        // leaves a band about 4 pixels wide along the outline. For example, the
                        // centre (120, 60) gives 0 against 324 * 64 and misses.
                        result = result && (b - extra) * (b - extra) * (xIn - xc) * (xIn - xc) + (a - extra) * (a - extra) * (yIn - yc) * (yIn - yc) >= ((a - extra) * (a - extra) * (b - extra) * (b - extra));
                    }
                }
                if (result) {
                    if (!isSelected()) {
                        setSelected(selectOnClick);
                    }
                    // Any ellipse hit that is not on a handle moves the whole shape from point 0.
                    movingPtIndex = 0;
                    objectMoving = true;
                }
                return result;
        }
        return false;
    }

    @Override
    public void drawDragImage(Graphics g, StockGraph stockGraph, int deltaX, int deltaY) {
        switch (getObjectType()) {
            case ELLIPSE:
            case RECT:
            case RECT_SELECTION:
            case TEXT:
                int x1, y1, x2, y2;
                double[] convertedXValues = stockGraph.convertXArrayTimeToIndex(getXArray());
                double beginIndex = stockGraph.getBeginIndex();
                int inLeft = getInnerLeft(stockGraph);
                x1 = (int) Math.round((convertedXValues[0] - beginIndex) * stockGraph.getDataModel().xFactor) + inLeft;
                x2 = (int) Math.round((convertedXValues[1] - beginIndex) * stockGraph.getDataModel().xFactor) + inLeft;
                y1 = stockGraph.getPixelFortheYValue(yArray[0], rect);
                y2 = stockGraph.getPixelFortheYValue(yArray[1], rect);

                // A whole-object move subtracts the drag delta from both anchors. Otherwise only
                // the corner at movingPtIndex moves: 0 is (x1, y1), 1 is (x2, y2), and 2 and 3 are
                // the mixed corners (x1, y2) and (x2, y1), each changing one coordinate of each
                // anchor.
                if (objectMoving) {
                    x1 = x1 - deltaX;
                    x2 = x2 - deltaX;
                    y1 = y1 - deltaY;
                    y2 = y2 - deltaY;
                } else {
                    switch (movingPtIndex) {
                        case 0:
                            x1 = x1 - deltaX;
                            y1 = y1 - deltaY;
                            break;
                        case 1:
                            x2 = x2 - deltaX;
                            y2 = y2 - deltaY;
                            break;
                        case 2:
                            x1 = x1 - deltaX;
                            y2 = y2 - deltaY;
                            break;
                        case 3:
                            x2 = x2 - deltaX;
                            y1 = y1 - deltaY;
                            break;
                    }
                }

                if (getObjectType() == ChartConstants.LineStudyID.ELLIPSE) {
                    // min and abs normalise the outline, so it draws correctly whichever corner
                    // the anchors are.
                    g.drawOval(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
                } else {
                    g.drawRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
                }

                // Tooltip
                entries.clear();
                if (stockGraph.isCurrentMode()) {
                    dateFormat = new SimpleDateFormat("dd/MM/yy '-' HH:mm");
                } else {
                    dateFormat = new SimpleDateFormat("dd/MM/yy");
                }
                String beginDate, endDate, beginPrice, endPrice;

                // Pixel back to index inverts the mapping above as (x - inLeft) / xFactor +
                // beginIndex. For example, x 70, inLeft 40, xFactor 6 and begin 20 give 25.
                double xValue1 = (x1 - inLeft) / stockGraph.getDataModel().xFactor + beginIndex;
                double xValue2 = (x2 - inLeft) / stockGraph.getDataModel().xFactor + beginIndex;
                long[] convXArray = stockGraph.convertXArrayIndexToTime(new double[]{xValue1, xValue2});
                Date dt1 = null, dt2 = null;
                dt1 = new Date(convXArray[0]);
                if (convXArray.length > 1) {
                    dt2 = new Date(convXArray[1]);
                }
                beginDate = dateFormat.format(dt1);
                endDate = dateFormat.format(dt2);

                double yValue1 = stockGraph.getYValueForthePixel(y1, rect);
                double yValue2 = stockGraph.getYValueForthePixel(y2, rect);
                // Prices are formatted with the panel's in-thousands setting.
                beginPrice = String.valueOf(ChartUtils3.formatPriceField(yValue1, rect.isInThousands()));
                endPrice = String.valueOf(ChartUtils3.formatPriceField(yValue2, rect.isInThousands()));

                entries.add(new TooltipRow(Language.getString("LINE_BEGIN_DATE"), beginDate));
                entries.add(new TooltipRow(Language.getString("LINE_BEGIN_PRICE"), beginPrice));
                entries.add(new TooltipRow(Language.getString("LINE_END_DATE"), endDate));
                entries.add(new TooltipRow(Language.getString("LINE_END_PRICE"), endPrice));

                break;
        }
    }

    @Override
    protected String getDescription(StockGraph stockGraph) {
        return null;
    }


    @Override
    public Font getFont() {
        return font;
    }


    @Override
    public String getText() {
        return text;
    }


    @Override
    public void setFont(Font font) {
        this.font = font;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void assignValuesFrom(LineStudy lineStudy) {
        super.assignValuesFrom(lineStudy);
        // Text, font, colours and the border flag are copied only from another TextShapeStudy. Any
        // other study supplies just the base values.
        if (lineStudy instanceof TextShapeStudy) {
            TextShapeStudy textShapeStudy = (TextShapeStudy) lineStudy;
            setFillColor(textShapeStudy.getFillColor());
            setFont(textShapeStudy.getFont());
            setFontColor(textShapeStudy.getFontColor());
            setText(textShapeStudy.getText());
            setShowBorder(textShapeStudy.isShowBorder());
        }
    }

    @Override
    public boolean isInsideTheRectangle(Rectangle rect, StockGraph gGraph) {
        for (int i = 0; i < xArray.length; i++) {

            // The parameter rect hides the field rect, so getRect() supplies this object's own
            // panel. The object counts as inside when any anchor's pixel point falls in the given
            // rectangle.
            int selectedPanelIndex = gGraph.getIndexOfTheRect(gGraph.panels, getRect());

            double yValue = gGraph.getPixelFortheYValue(yArray[i], selectedPanelIndex);
            double indexValue = gGraph.getPixelFortheIndex(gGraph.convertXArrayTimeToIndex(new long[]{xArray[i]})[0]);
            Point2D p2d = new Point2D.Double();
            p2d.setLocation(indexValue, yValue);
            boolean isInside = rect.contains(p2d);
            if (isInside) {
                return true;
            }
        }
        // if control reaches here, there is no point which is inside the rectangle, return false.
        return false;
    }

    @Override
    public LineStudyData toLayout(StockGraph graph) {
        // Base fields are written first, then the text, font and colours are added to the same
        // data object.
        LineStudyData layoutInfo = super.toLayout(graph);
        saveObjectSpecificParams(layoutInfo);
        return layoutInfo;
    }

    @Override
    public void saveObjectSpecificParams(LineStudyData layoutInfo) {
        try {
            // Values are stored as prefixed strings in a fixed order: text, border, font name,
            // style, size. loadObjectSpecificParams relies on both this order and the count of
            // five. If an exception occurs, such as a null font, it is logged and these params are
            // not set.
            String text = "text:" + this.text;
            String isShowBorder = "isShowBorder:" + this.showBorder;
            String fontName = "FontName:" + this.font.getFontName();
            String fontStyle = "FontStyle:" + Integer.toString(this.font.getStyle());
            String fontSize = "FontSize:" + Integer.toString(this.font.getSize());
            // Colours are stored in the order line colour, fill, font colour.
            layoutInfo.setColors(new Color[]{getColor(), this.fillColor, this.fontColor});
            layoutInfo.setAdditionalParams(new String[]{text, isShowBorder, fontName, fontStyle, fontSize});
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
    }

    @Override
    public void loadFromLayout(LineStudyData studyData) {
        // Base fields load before the text-specific params are read from the same data.
        super.loadFromLayout(studyData);
        loadObjectSpecificParams(studyData);
    }

    @Override
    public void loadObjectSpecificParams(LineStudyData studyData) {
        try {
            String params[] = studyData.getAdditionalParams();
            // The params are applied only when exactly five are present; otherwise text, border
            // and font keep their current values.
            if (params != null && params.length == 5) {
                this.setText(params[0].replaceFirst("text:", ""));
                String isShowBorder = params[1].replaceFirst("isShowBorder:", "");
                // Any value other than "true", ignoring case, gives false.
                this.setShowBorder(isShowBorder.equalsIgnoreCase("true") ? true : false);
                String fontName = params[2].replaceFirst("FontName:", "");
                // A non-numeric style or size throws, and the exception is caught below. By then
                // text and border are already set but the font is unchanged.
                int fontStyle = Integer.parseInt(params[3].replaceFirst("FontStyle:", ""));
                int fontSize = Integer.parseInt(params[4].replaceFirst("FontSize:", ""));
                this.font = new DFNFont(fontName, fontStyle, fontSize);
            }
            // Index 0 holds the line colour, so fill and font colour are read only when the array
            // is long enough to contain them.
            if (studyData.getColors().length > 1) {
                this.setFillColor(studyData.getColors()[1]);
            }
            if (studyData.getColors().length > 2) {
                this.setFontColor(studyData.getColors()[2]);
            }
        } catch (Exception ex) {
            DFNLogger.error(this.getClass(), "", ex);
        }
    }
}
