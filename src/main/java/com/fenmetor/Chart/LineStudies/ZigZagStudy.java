/*
 * Draws a zig-zag study as one polyline through all of its stored points. Each vertex stores a
 * time on the x axis and a price on the y axis, and these are converted to pixels on every call.
 * Hit testing, rectangle selection and alarm intersection all walk the same vertex list. Hit
 * testing and alarm intersection treat each consecutive pair of vertices as a segment. The alarm
 * flag and message implement AlarmCapable and are copied along with the base state in
 * assignValuesFrom.
 */
package com.fenmetor.Chart.LineStudies;

import com.fenmetor.Chart.ChartPanel;
import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.chart.ChartConstants.LineStudyID;
import com.fenmetor.pro.shared.Language;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public class ZigZagStudy extends LineStudy implements AlarmCapable{
    private boolean alarmEnabled;
    private String alarmMessage;

    public ZigZagStudy(long[] pxArr, double[] pyArr, ChartSeries calingCS, ChartPanel caligPanel) {
        super(pxArr, pyArr, calingCS, caligPanel);
        setObjectType(LineStudyID.ZIG_ZAG );
        setDrawingOnBackground(false);
        // A new study starts with its alarm disabled and uses a localised message as its default
        // text.
        alarmMessage = Language.getString("TREND_LINE_POPUP_MSG");
    }

    public void drawDragImage(Graphics grp, StockGraph g, int xdiff, int ydiff) {
        long xarr[] = getXArray();
        int pxarr[] = new int[xarr.length];
        int pyarr[] = new int[xarr.length];
        double xindarr[];
        xindarr = g.convertXArrayTimeToIndex(xarr);

        // Every branch maps each point in the same way. The drag image is therefore the polyline
        // at its current stored positions, with no handles.
        for (int i = 0; i < xarr.length; i++) {
            if (objectMoving) {
                pxarr[i] = g.getPixelForTheIndexEx(xindarr[i]);
                pyarr[i] = g.getPixelFortheYValue(yArray[i], getRect());
            } else {
                if (i == getMovingPtIndex()) {
                    pxarr[i] = g.getPixelForTheIndexEx(xindarr[i]);
                    pyarr[i] = g.getPixelFortheYValue(yArray[i], getRect());
                } else {
                    pxarr[i] = g.getPixelForTheIndexEx(xindarr[i]);
                    pyarr[i] = g.getPixelFortheYValue(yArray[i], getRect());
                }
            }
        }
		//sadece cizgilere draggedImage i cizdiriyoruz.
        grp.drawPolyline(pxarr, pyarr, pxarr.length);
    }

    public void drawOnGraphics(Graphics grp, ChartConstants.ChartDrawMode mode, StockGraph g) {
        Graphics2D gr = (Graphics2D) grp;
        boolean areSelected = isSelected() && !printing;
        final int SELECT_SIZE = 3;

        gr.setColor(color);
        gr.setStroke(stroke);

        // Drawing is limited to the study's own panel rectangle so that segments leading to
        // off-screen points do not spill into other panels.
        gr.setClip(rect.x, rect.y, rect.width, rect.height);

        long xarr[] = getXArray();
        int pxarr[] = new int[xarr.length];
        int pyarr[] = new int[xarr.length];
        double xindarr[];
        xindarr = g.convertXArrayTimeToIndex(xarr);

        pxarr = new int[getXArray().length];
        pyarr = new int[yArray.length];

        for (int i = 0; i < xarr.length; i++) {
            pxarr[i] = g.getPixelForTheIndexEx(xindarr[i]);
            pyarr[i] = g.getPixelFortheYValue(yArray[i], getRect());
        }

        grp.drawPolyline(pxarr, pyarr, pxarr.length);

        Graphics2D gr2 = (Graphics2D) grp;

        // Handles are 6×6 squares (3 << 1) centred on each vertex. They are filled in the line
        // colour with a black outline, and they are skipped while printing.
        if (areSelected) {
            for (int i = 0; i < xarr.length; i++) {

                pxarr[i] = g.getPixelForTheIndexEx(xindarr[i]);
                pyarr[i] = g.getPixelFortheYValue(yArray[i], getRect());

                gr.setColor(color);

                gr2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                    RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                gr2.setStroke(LineStudy.selectPen);
                gr2.fillRect(pxarr[i] - SELECT_SIZE, pyarr[i] - SELECT_SIZE,
                    SELECT_SIZE << 1, SELECT_SIZE << 1);

                gr2.fillRect(pxarr[i] - SELECT_SIZE, pyarr[i] - SELECT_SIZE, SELECT_SIZE << 1,
                    SELECT_SIZE << 1);

                gr2.setColor(Color.BLACK);
                gr2.drawRect(pxarr[i] - SELECT_SIZE, pyarr[i] - SELECT_SIZE, SELECT_SIZE << 1,
                    SELECT_SIZE << 1);

                gr2.drawRect(pxarr[i] - SELECT_SIZE, pyarr[i] - SELECT_SIZE, SELECT_SIZE << 1,
                    SELECT_SIZE << 1);

            }
        }


    }

    public void setNewBounds(StockGraph g, float x1, float y1, float x2, float y2) {
        // no need at the moment
    }

    /**
     * is cursor on the current object or not
     */
    public boolean isCursorOnObject(int x, int y, boolean shiftonly, StockGraph g) {

        if (!rect.contains(x, y))
            return false;

        // A single point has no segment. The loop below also reads the previous vertex when it
        // reaches the last one, so it needs at least two points.
        if (xArray.length <= 1)
            return false;

        int pxarr[], pyarr[];
        pxarr = new int[xArray.length];
        pyarr = new int[yArray.length];

        double xindarr[];
        xindarr = g.convertXArrayTimeToIndex(xArray);

        for (int i = 0; i < xArray.length; i++) {
            pxarr[i] = g.getPixelForTheIndexEx(xindarr[i]);
            pyarr[i] = g.getPixelFortheYValue(yArray[i], getRect());

            int posx2, posy2;

            // The last vertex is paired back with the one before it. Every other vertex is paired
            // with the next one, so each segment is tested from both of its ends.
            if (i == xArray.length - 1) {
                posx2 = g.getPixelForTheIndexEx(xindarr[i - 1]);
                posy2 = g.getPixelFortheYValue(yArray[i - 1], getRect());
            } else {
                posx2 = g.getPixelForTheIndexEx(xindarr[i + 1]);
                posy2 = g.getPixelFortheYValue(yArray[i + 1], getRect());
            }
            if (hitTestSegment(pxarr[i], pyarr[i], posx2, posy2, x, y, shiftonly))
                return true;

        }
        return false;
    }

    protected String getDescription(StockGraph g) {
        return null;
    }

    public String getDefaultName() {
        return "ZigZagObjectDefault";
    }


    /**
     * check the object is in side of the rectangle or not
     */
    public boolean isInsideTheRectangle(Rectangle rect, StockGraph g) {
        // The rect parameter shadows the panel field here. The study counts as inside if any one
        // vertex lies in the given rectangle, even when the lines cross it without a vertex in it.
        long xarr[] = getXArray();
        int pxarr[] = new int[xarr.length];
        int pyarr[] = new int[xarr.length];
        double xindarr[];
        xindarr = g.convertXArrayTimeToIndex(xarr);

        for (int i = 0; i < xindarr.length; i++) {
            pxarr[i] = g.getPixelForTheIndexEx(xindarr[i]);
            pyarr[i] = g.getPixelFortheYValue(yArray[i], getRect());
            Point2D p2d = new Point2D.Double(pxarr[i], pyarr[i]);
            if (rect.contains(p2d))
                return true;
        }

        return false;
    }

    public void assignValuesFrom(LineStudy src) {
        super.assignValuesFrom(src);
        // Only another ZigZagStudy supplies alarm state. Any other source copies only the base
        // LineStudy fields.
        if (src instanceof ZigZagStudy) {
            ZigZagStudy tls = (ZigZagStudy) src;
            this.alarmEnabled = tls.alarmEnabled;
            this.alarmMessage = tls.alarmMessage;
        }
    }

    public boolean isAlarmEnabled() {
        return alarmEnabled;
    }

    public void setAlarmEnabled(boolean alarmEnabled) {
        this.alarmEnabled = alarmEnabled;
    }


    public String getAlarmMessage() {
        return alarmMessage;
    }

    public void setAlarmMessage(String alarmMessage) {
        this.alarmMessage = alarmMessage;
    }

    public boolean isIntersectingLine(Line2D l2d, StockGraph g) {

        ChartSeries bcp = g.getBaseCP();
        // Y pixels are computed in the panel that holds the base series. X pixels come from the
        // stored index array, not from converting the times again.
        int panelIndex = g.getIndexOfTheRect(g.panels, bcp.getRect());
        int[] y1ValeuPixel = g.convertYValueArrayToPixelArr(getYArray(), panelIndex );
        double[] indexArray = getIndexArray();
        int[] pointsy = y1ValeuPixel;
        // The study segments run from vertex i-1 to i, and the first one that crosses l2d is
        // enough. With fewer than two points the loop does not run and the result is false.
        for (int i = 1; i < indexArray.length; i++) {
            int[] pointsx ={g.getPixelForTheIndexEx(indexArray[i - 1]),
                    g.getPixelForTheIndexEx(indexArray[i])};
            Line2D line  = new Line2D.Double(new Point(pointsx[0], pointsy[i - 1]), new Point(pointsx[1], pointsy[i]));
            if (line.intersectsLine(l2d))
                return true;
        }
        return false;

    }
}
