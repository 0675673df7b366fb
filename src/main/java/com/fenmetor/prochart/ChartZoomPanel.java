/*
 * Draws a small overview of a price series as a smoothed, filled curve and lets the user drag
 * three handles on it to drive the zoom of a separate main graph. setDataArray loads the records,
 * rebuildPoints turns them into pixel coordinates, and selectPeriodStart with
 * setSelectionByPercent place startIndex and the selection indices that paint and the mouse
 * handlers share. The handle at half height marks startIndex, the first visible point, and the
 * pair at three-quarter height bound the selection. Dragging a selection handle sends the new zoom
 * to the graph at once through onSmartZoom, while the start handle is applied only on release, as
 * a new period start; setGraph must be called before either.
 */
package com.fenmetor.prochart;

import com.fenmetor.Chart.ChartSeries;
import com.fenmetor.Chart.GraphFrame;
import com.fenmetor.Chart.StockGraph;
import com.fenmetor.pro.chart.ChartConstants;
import com.fenmetor.pro.datastore.Chart.DataRecord;
import com.fenmetor.pro.shared.DFNFont;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import javax.swing.JPanel;

/**
 * Acts as its own mouse and motion listener (registered in initView), so all handle dragging is
 * handled by the methods below.
 */
public class ChartZoomPanel extends JPanel implements MouseListener, MouseMotionListener {
    // dragStartPoint
    private Point dragStartPoint = new Point(-100, -100);
    /**
     * Snapshot of startIndex, selectionStart and selectionEnd taken in mousePressed; each drag
     * event measures its offset from these and from the press point, so movement does not build up
     * across events.
     */
    private int dragStartBegin = 0;
    private int dragStartFrom = 0;
    private int dragStartEnd = 0;
    
    // Plot data
    private ArrayList points = new ArrayList();
    /**
     * Indices into points, and so into pricePoints, where a new year (or a new day in daily mode)
     * begins; drawDateLabels puts a separator and label at each.
     */
    private ArrayList tickIndices = new ArrayList();
    /**
     * Raw data source; entries that are null, are not DataRecord or have time 0 are skipped when
     * points are built.
     */
    private ArrayList records = null;
    /**
     * Pixel coordinates, one per entry of points; null when there are no usable records, which
     * makes paint draw nothing.
     */
    private Point2D.Float[] pricePoints = null;
    /**
     * Tail of pricePoints from startIndex to the end, sharing the same Point2D objects; rebuilt by
     * updateVisiblePoints.
     */
    private Point2D.Float[] visiblePoints = null;
    private boolean isDailyMode = false;
    /**
     * Pixels per point index along x; dividing a pixel x by it gives back the nearest index, as
     * the setters below do.
     */
    private float xScale = 1.0f;
    private float yScale = 1.0f;
    /**
     * Index of the first visible point; the selection indices are absolute indices into
     * pricePoints, not offsets from it.
     */
    private int startIndex = 0;
    private int selectionStart = 0;
    private int selectionEnd = 0;
    private int plotWidth = 100;
    private int plotHeight = 80;
    private int bottomMargin = 10;
    
    // Drag state in smart zoom
    private static final int DRAG_NONE = 0;
    /**
     * Which handle the current press or hover is on: the start handle at half height, or the left
     * or right selection handle at three-quarter height.
     */
    private static final int DRAG_START_HANDLE = 1;
    private static final int DRAG_LEFT_HANDLE = 2;
    private static final int DRAG_RIGHT_HANDLE = 3;

    private int dragMode = DRAG_NONE;
    private static final long DEFAULT_UNIT = 1;
    /**
     * Both are set by setGraph; onSmartZoom and mouseReleased use them without checks, so they
     * must be set before a handle is dragged or released.
     */
    private GraphFrame graphFrame;
    private ChartFrame chartFrame;

    public ChartZoomPanel() {
        super();
        initView();
    }
    
    /**
     * Draws in this order: white background, translucent tint over the visible range, gray fill of
     * the series, translucent selection band, date separators and labels, the three handles, and
     * the dark outline on top. g2d and g2d2 are the same Graphics object, so each composite change
     * affects all later drawing.
     */
    @Override
    public void paint(Graphics g) {
        super.paint(g);
        
        PathPainter painter = new PathPainter();
        
        if (pricePoints != null && pricePoints.length > 1) {
            // Set background
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, getWidth(), getHeight());

            // Tint the visible range with a translucent overlay
            Graphics2D g2d = (Graphics2D) g;
            g2d.setColor(new Color(20, 20, 90));
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.10f));
            g.fillRect((int) visiblePoints[0].getX(), 0, (int) (visiblePoints[visiblePoints.length - 1].getX() - visiblePoints[0].getX()), getHeight());
            // Goes back to opaque drawing; without it the series fill would also be drawn at 10
            // percent alpha.
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC,1.0f));
            
            // Fill the whole series in gray
            g.setColor(Color.GRAY);
            painter.fillPath(g, pricePoints, getHeight(), getWidth());
            if (visiblePoints.length > 1) {
                painter.fillPath(g, visiblePoints, getHeight(), getWidth());
            }
            
            // Highlight selection
            Graphics2D g2d2 = (Graphics2D) g;
            g2d2.setColor(new Color(10, 80, 200));
            g2d2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.10f));
            // The band runs from the x of selectionStart to the x of selectionEnd, so both must be
            // valid indices into pricePoints.
            g2d2.fillRect((int) pricePoints[selectionStart].getX(), 0, (int) (pricePoints[selectionEnd].getX() - pricePoints[selectionStart].getX()), getHeight());
            g2d2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC,1.0f));
            
            // Draw date representations
            drawDateLabels(g);

            g2d2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC,1.0f));
            // Draw handles
            drawHandles(g);

            // Draw outline
            g2d.setColor(Color.DARK_GRAY);
            float[] f = {0.01f};
            g2d.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, f, 1));
            painter.drawPath(g, pricePoints);
        }
    }
    
    private final void initView() {
        setBackground(Color.WHITE);
        setOpaque(true);
        addMouseListener(this);
        addMouseMotionListener(this);
    }
    
    /**
     * Replaces records, takes the daily flag from the graph and rebuilds the geometry, then puts
     * startIndex at the period start and the selection aZoom percent into the visible span with a
     * width of aZoomPos percent. With no usable points, startIndex and the selection keep their
     * old values.
     */
    public void setDataArray(StockGraph graph, ChartSeries chartSeries, int period, long customPeriodFrom, double aZoom, double aZoomPos, long fromMillisec) {
        records = chartSeries.getDataSource();
        isDailyMode = graph.isCurrentMode();
        rebuildPoints();
        if (points.size() > 0) {
            selectPeriodStart(graph, period, fromMillisec);
            setSelectionByPercent(aZoom, aZoomPos);
        }
        repaint();
    }
    
    /**
     * Layout uses the panel size at the time of the call; nothing in this class rebuilds it when
     * the panel is resized.
     */
    private final void rebuildPoints() {
        float minY = Float.MAX_VALUE;
        float maxY = 0.0f;
        plotWidth = Math.max(getWidth(), 100);
        plotHeight = Math.max(getHeight() - bottomMargin, 40);
        points.clear();
        tickIndices.clear();
        
        if (records != null && records.size() > 0) {
            // One-element array so recordYearTick can carry the last seen day or year across
            // calls; starting at 0 makes the first usable record a tick for any positive time.
            long lastTick[] = {0};
            for (int i = 0; i < records.size(); i++) {
                Object record = records.get(i);
                if (record == null || !(record instanceof DataRecord)) {
                    continue;
                }
                
                DataRecord dataRecord = (DataRecord) record;
                if (dataRecord.getTime() == 0) {
                    continue;
                }
                
                long millis = dataRecord.getTime();
                float y = dataRecord.getClose();
                
                // Record a tick at each new year or day
                recordYearTick(millis, lastTick);
                
                // Record this point
                points.add(new TimedValue(millis, y));
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
            }
        }
        
        if (points.size() > 1) {
            // Pads the range so the curve uses the top two-thirds of the plot: with closes 10 to
            // 40, baseY is -5 and the span 45, so the minimum lands a third of plotHeight above
            // the panel's bottom edge. A flat series gets a span of 2 and sits at mid-plot.
            float baseY = minY;
            if (minY == maxY) {
                baseY = minY - 1;
                maxY = maxY + 1;
            } else {
                baseY = minY - (maxY - minY) / 2;
            }
            
            pricePoints = new Point2D.Float[points.size()];
            
            // With 4 points and a 300-pixel plot, xScale is 100, giving x values 0, 100, 200 and
            // 300.
            xScale = plotWidth / (float) (points.size() - 1);
            yScale = plotHeight / (maxY - baseY);
            
            float y = (float) ((TimedValue)points.get(0)).getValue();
            float a = .05f;
            
            // Generate points
            for (int i = 0; i < points.size(); i++) {
                // Exponential smoothing with weight 0.05 on each new close, seeded with the first
                // close, so the curve flattens sharp moves; screen y grows downward, hence the
                // subtraction from the height.
                y = (y * (1f - a)) + (float) (((TimedValue) points.get(i)).getValue() * a);
                float yy = getHeight() - (y - baseY) * yScale;
                float xx = i * xScale;
                pricePoints[i] = new Point2D.Float(xx, yy);
            }
        } else if (points.size() == 1) {
            if (pricePoints == null || pricePoints.length < 2) {
                pricePoints = new Point2D.Float[2];
            }
            pricePoints[0] = new Point2D.Float(0, plotWidth);
            pricePoints[1] = new Point2D.Float(plotHeight / 2.0f, plotHeight / 2.0f);
        } else {
            pricePoints = null;
        }
    }
    
    /**
     * In daily mode compares whole UTC days since the epoch, otherwise calendar years in the
     * default time zone. A tick is added when the value rises above the last one, at the index the
     * current point will take, since that point is added after this call.
     */
    private final void recordYearTick(long millis, long[] lastTick) {
        if (isDailyMode) {
            long ticks = millis / (60 * 60 * 24 * 1000);
            if (lastTick[0] < ticks) {
                lastTick[0] = ticks;
                tickIndices.add(points.size());
            }
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(millis);
            int year = c.get(Calendar.YEAR);
            if (lastTick[0] < year) {
                lastTick[0] = year;
                tickIndices.add(points.size());
            }
        }
    }
    
    /**
     * Walks the ticks from left to right and skips any whose x is within 2 pixels of the end of
     * the last drawn label, so labels do not overlap: a label at x 50 that is 24 pixels wide
     * blocks ticks up to x 76. Labels show the year, or day and short month in daily mode.
     */
    private final void drawDateLabels(Graphics g) {
        float width = 0;
        float dateOffset = 0;
        float lastX = -1000;
        String label = "";
        Calendar c = Calendar.getInstance();
        
        DFNFont f = new DFNFont("Arial", Font.BOLD, 9);
        g.setColor(Color.WHITE);
        g.setFont(f);
        FontMetrics fm = g.getFontMetrics(f);
        
        for (int i = 0; i < tickIndices.size(); i++) {
            int index = (Integer) tickIndices.get(i);
            float x = (float) pricePoints[index].getX();
            if (x > lastX + width + 2) {
                // Year separator
                g.drawLine((int) x, 0, (int) x, getHeight());
                
                // Year label
                long millis = ((TimedValue) points.get(index)).getTime();
                c.setTimeInMillis(millis);
                
                // preparing date label
                if (!isDailyMode) {
                    label = String.valueOf(c.get(Calendar.YEAR));
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
                    label = sdf.format(new Date(millis));
                }
                
                // Avoid overlap of labels
                g.drawString(label, (int) x + 2, getHeight() - 9);
                lastX = x;
                width = fm.stringWidth(label);
            }
        }
    }
    
    /**
     * Finds the first point at or after the period start: a preset period asks the graph for its
     * start, a custom one uses fromMillisec. On a miss, binarySearch returns minus the insertion
     * point minus one, so ~idx is the insertion point, clamped to the last index when the time is
     * after every point. The shared date label shows the requested time, not the found point's
     * time.
     */
    private final void selectPeriodStart(StockGraph graph, int period, long fromMillisec) {
        int beginIndex = -1;
        long fromTime = 0;
        if (period != ChartConstants.Period.CUSTOM.Value()) {
            fromTime = graph.getPeriodBeginMillisec(ChartConstants.Period.get(period));
        } else {
            fromTime = fromMillisec;
        }
        long unit = DEFAULT_UNIT;
        TimedValue fromPoint = new TimedValue(fromTime, 0);
        // binarySearch needs points in the order their comparison defines, hence the sort first.
        Collections.sort(points);
        int idx = Collections.binarySearch(points, fromPoint);
        if (idx < 0) {
            idx = ~idx;
            idx = Math.min(idx, points.size() - 1);
        }
        String fromDate = formatDate(fromTime);
        SmartZoomWindow.dateLabel.setText(fromDate);
        startIndex = idx;
        updateVisiblePoints();
    }
    
    /**
     * Maps percentages of the span from startIndex to the last point onto indices: with 101 points
     * and startIndex 20 the span is 80, so begin 25 gives index 40 and begin plus percent 75 gives
     * index 80. Both are clamped to the last index; onSmartZoom computes the reverse.
     */
    private final void setSelectionByPercent(double begin, double percent) {
        selectionStart = (int) Math.min(startIndex + Math.round(begin * (float) (points.size() - 1 - startIndex) / 100.0), points.size() - 1);
        selectionEnd = (int) Math.min(startIndex + Math.round((begin + percent) * (float) (points.size() - 1 - startIndex) / 100.0), points.size() - 1);
    }
    
    /**
     * Moves startIndex to the point nearest x; an x of exactly 0 resets it to the first point and
     * leaves the selection alone. Otherwise, if the start has passed the selection start from the
     * press, the selection is pushed right to begin at startIndex, keeping its length but cut at
     * the last point; if not, it returns to where it was at the press.
     */
    private final void setStartByX(float x) {
        if (x == 0) {
            startIndex = 0;
        } else {
            // Snap to the nearest point
            startIndex = Math.round(x / xScale);
            startIndex = Math.max(Math.min(startIndex, points.size() - 1), 0);
            if (dragStartFrom < startIndex) {
                selectionStart = startIndex;
                selectionEnd = Math.min(selectionStart + dragStartEnd - dragStartFrom, points.size() - 1);
            } else {
                selectionStart = dragStartFrom;
                selectionEnd = dragStartEnd;
            }
        }
        updateVisiblePoints();
    }
    
    private final void setSelectionStartByX(float x) {
        selectionStart = Math.round(x / xScale);
        // Keeps the left handle at least one index before the right handle and not before
        // startIndex.
        selectionStart = Math.max(Math.min(selectionStart, selectionEnd - 1), startIndex);
    }
    
    private final void setSelectionEndByX(float x) {
        selectionEnd = Math.round(x / xScale);
        // Keeps the right handle at least one index after the left handle and not past the last
        // point.
        selectionEnd = Math.min(Math.max(selectionEnd, selectionStart + 1), points.size() - 1);
    }
    
    private final void updateVisiblePoints() {
        // Needs pricePoints to be non-null and startIndex to lie within it.
        visiblePoints = new Point2D.Float[pricePoints.length - startIndex];
        for (int i = startIndex; i < pricePoints.length; i++) {
            visiblePoints[i - startIndex] = pricePoints[i];
        }
    }
    
    /**
     * The start handle is tested first, so it wins where it overlaps a selection handle. When both
     * selection handles contain the point, the nearer one by x wins, and a tie goes to the right
     * handle. Any exception, such as arrays that are not built yet, gives DRAG_NONE.
     */
    private final int getHitHandle(MouseEvent e) {
        int dragMode = DRAG_NONE;
        try {
            if (isPointInHandle((int) (visiblePoints[0].getX()), (int) (getHeight() * .5), e.getX(), e.getY())) {
                dragMode = DRAG_START_HANDLE;
            } else {
                boolean leftHandle = isPointInHandle((int) pricePoints[selectionStart].getX(), (int) (getHeight() * .75), e.getX(), e.getY());
                boolean rightHandle = isPointInHandle((int) pricePoints[selectionEnd].getX(), (int) (getHeight() * .75), e.getX(), e.getY());
                if (leftHandle && rightHandle) {
                    if (e.getX() - pricePoints[selectionStart].getX() < pricePoints[selectionEnd].getX() - e.getX()) {
                        dragMode = DRAG_LEFT_HANDLE;
                    } else {
                        dragMode = DRAG_RIGHT_HANDLE;
                    }
                } else if (leftHandle) {
                    dragMode = DRAG_LEFT_HANDLE;
                } else if (rightHandle) {
                    dragMode = DRAG_RIGHT_HANDLE;
                }
            }
        } catch (Exception e2) {
            dragMode = DRAG_NONE;
        }
        return dragMode;
    }
    
    /**
     * The hit area is a hexagon 16 pixels wide and 12 high centred on (cx, cy), covering both
     * triangles of drawHandle and the 4-pixel gap between them.
     */
    private final boolean isPointInHandle(int cx, int cy, int px, int py) {
        int dx = 2;
        int dy = 6;
        int[] xs = {cx - dx, cx + dx, cx + dx + dy, cx + dx, cx - dx, cx - dx - dy};
        int[] ys = {cy - dy, cy - dy, cy, cy + dy, cy + dy, cy};
        Polygon polygon = new Polygon(xs, ys, 6);
        return polygon.contains(px, py);
    }
    
    /**
     * Draws two filled triangles pointing away from cx, each 6 pixels deep and 12 high, with a
     * 4-pixel gap around cx.
     */
    private final void drawHandle(Graphics _g, int cx, int cy, BasicStroke stroke) {
        int dx = 2;
        int dy = 6;
        int[] leftXs = {cx - dx, cx - dx, cx - dx - dy};
        int[] leftYs = {cy - dy, cy + dy, cy};
        int[] rightXs = {cx + dx, cx + dx, cx + dx + dy};
        int[] rightYs = {cy - dy, cy + dy, cy};
        
        Graphics2D g = (Graphics2D) _g;
        g.drawPolygon(leftXs, leftYs, 3);
        g.drawPolygon(rightXs, rightYs, 3);
        g.fill(new Polygon(leftXs, leftYs, 3));
        g.fill(new Polygon(rightXs, rightYs, 3));
    }
    
    /**
     * Positions must match getHitHandle: the start handle at the first visible point at half
     * height, and the selection handles at three-quarter height.
     */
    private final void drawHandles(Graphics g) {
        g.setColor(new Color(60, 80, 200));
        drawHandle(g, (int) visiblePoints[0].getX(), (int) (getHeight() * .5), null);
        
        g.setColor(new Color(40, 50, 100));
        drawHandle(g, (int) pricePoints[selectionStart].getX(), (int) (getHeight() * .75), null);
        drawHandle(g, (int) pricePoints[selectionEnd].getX(), (int) (getHeight() * .75), null);
    }
    
    //-----------
    // Mouse listener
    //-----------

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    /**
     * Saves the press point and the current indices as fixed origins for mouseDragged, then picks
     * the drag mode from the handle under the press.
     */
    @Override
    public void mousePressed(MouseEvent e) {
        dragStartPoint = e.getPoint();
        dragStartBegin = startIndex;
        dragStartFrom = selectionStart;
        dragStartEnd = selectionEnd;
        dragMode = getHitHandle(e);
        if (dragMode != DRAG_NONE) {
            setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        }
        repaint();
    }

    /**
     * Only a start-handle drag is applied on release, as a new start for the main graph; the
     * selection handles have already applied their zoom while dragging.
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        
        if (dragMode == DRAG_START_HANDLE) {
            onSmartZoom(true, false, 0);
        }
        dragMode = DRAG_NONE;
        setCursor(Cursor.getDefaultCursor());
        repaint();
        chartFrame.refreshToolBars();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * With no drag mode, this only tests for a handle again and sets the cursor; the mode it sets
     * makes later events of the same drag move that handle, measured from the original press
     * point. With a mode, the horizontal offset is added to the handle's x at press, clamped, and
     * turned back into indices.
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        if (dragMode == DRAG_NONE) { // this drag is not for the data selection
            dragMode = getHitHandle(e);
            if (dragMode == DRAG_NONE) {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            } else {
                setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
            }
        } else {
            int differenceX = (int) (e.getX() - dragStartPoint.getX());
            switch (dragMode) {
                case DRAG_START_HANDLE: {
                    float newStartX = (float) (pricePoints[dragStartBegin].getX() + differenceX);
                    // Kept inside the panel; 0 is a special case in setStartByX that jumps to the
                    // first point.
                    newStartX = Math.min(Math.max(newStartX, 0), getWidth() - 2);
                    setStartByX(newStartX);
                    break;
                }
                case DRAG_LEFT_HANDLE: {
                    float newPercentX = (float) (pricePoints[dragStartFrom].getX() + differenceX);
                    // Keeps the left handle between the start handle and one pixel before the
                    // right handle, both as they were at press.
                    newPercentX = (float) Math.max(Math.min(newPercentX, pricePoints[dragStartEnd].getX() - 1), pricePoints[dragStartBegin].getX());
                    setSelectionStartByX(newPercentX);
                    onSmartZoom(false, false, 0);
                    break;
                }
                case DRAG_RIGHT_HANDLE: {
                    float newPercentX = (float) (pricePoints[dragStartEnd].getX() + differenceX);
                    // Keeps the right handle between one pixel after the left handle at press and
                    // the panel width.
                    newPercentX = (float) Math.min(Math.max(newPercentX, pricePoints[dragStartFrom].getX() + 1), getWidth());
                    setSelectionEndByX(newPercentX);
                    onSmartZoom(false, false, 0);
                    break;
                }
            }
        }
        repaint();
    }

    //-- Smartzoom listener ---//
    public void setGraph(GraphFrame graph, ChartFrame chartFrame) {
        // Stores the main graph frame and its container for onSmartZoom and mouseReleased.
        graphFrame = graph;
        this.chartFrame = chartFrame;
    }
    
    /**
     * aZoom is the selection's offset from startIndex and aZoomPos is its width, both as a percent
     * of the visible span: with startIndex 20, selection 40 to 80 and 81 visible points they are
     * 25 and 50. They are passed to setZoomAndPos width first.
     */
    public void onSmartZoom(boolean isXAxis, boolean hasPeriod, int oldPeriod) {
        float aZoom = ((float) (selectionStart - startIndex) * 100) / (float) (visiblePoints.length - 1);
        float aZoomPos = ((float) (selectionEnd - selectionStart) * 100) / (float) (visiblePoints.length - 1);
        long utcMillisec = 0l;
        // On the x-axis path the selection is reset to the whole visible range and the main graph
        // gets a new start; the percentages computed above are used only on the other path.
        if (isXAxis) {
            utcMillisec = ((TimedValue) points.get(startIndex)).getTime();
            String fromDate = formatDate(utcMillisec);
            SmartZoomWindow.dateLabel.setText(fromDate);
            selectionStart = startIndex;
            selectionEnd = points.size() - 1;
            invalidate();
            if (hasPeriod) {
                
                // Restores the given preset period and repeats the period-start search with a full
                // 0 to 100 selection; reDrawAll runs here only when setPeriod reports no change.
                graphFrame.graph.setPeriodBeginIndex(ChartConstants.Period.get(oldPeriod), true) ;
                boolean changed = graphFrame.graph.setPeriod(ChartConstants.Period.get(oldPeriod));
                applyZoomRange(graphFrame.graph, oldPeriod, 0.0f, 100.0f, utcMillisec);
                if(!changed){
                    graphFrame.graph.reDrawAll();
                }
                
            } else {
                // Sets a custom range sized by getCustomIntervalQuintity from the graph's current
                // period value, with the date field set to days.
                int valueInt = getCustomIntervalQuintity(graphFrame.graph.getPeriod().Value(), utcMillisec);
                graphFrame.graph.setCustomDateField(ChartConstants.DateField.DAYS);
                graphFrame.graph.setCustomTimeRange(valueInt);
                graphFrame.graph.setPeriodBeginIndex(ChartConstants.Period.CUSTOM, true) ;
                graphFrame.graph.setPeriod(ChartConstants.Period.CUSTOM);
                graphFrame.graph.reDrawAll();
            }
        } else {
            graphFrame.getzSlider().setZoomAndPos(aZoomPos, aZoom);
            graphFrame.graph.setZoomAndPos(aZoomPos, aZoom);
            graphFrame.graph.reDrawAll();
        }
    }
    
    /**
     * Measures from utcMillisec to the last point's time; period value 12 gives minutes and any
     * other value gives whole days, truncated, so 3.5 days gives 3. points must not be empty.
     */
    public int getCustomIntervalQuintity(int period, long utcMillisec) {
        
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(utcMillisec);
        long diffMillis = ((TimedValue) points.get(points.size() - 1)).getTime() - cal.getTimeInMillis();
        switch (period) {
            case 12:
                return (int) (diffMillis / (60 * 1000));
            case 5:
                return (int) (diffMillis / (1000 * 60 * 60 * 24));
            default :
                return (int) (diffMillis / (1000 * 60 * 60 * 24));
        }
 
    }
    
    /**
     * Does the same placement as setDataArray but does not repaint.
     */
    private final void applyZoomRange(StockGraph _graph, int period, float _zoom, float _zoomPos, long dateTime) {
        if (points.size() > 0) {
            selectPeriodStart(_graph, period, dateTime);
            setSelectionByPercent(_zoom, _zoomPos);
        }
        
    }
    
    /**
     * Hovering updates dragMode and the cursor, so the move cursor shows over any handle before a
     * press.
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        dragMode = getHitHandle(e);
        if (dragMode == DRAG_NONE) {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
        }
    }
    
    private final void setupOverlayStyle(Graphics g) {
        g.setColor(Color.WHITE);
        Graphics2D g2 = (Graphics2D) g;
        float[] f = {0.01f};
        g2.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1, f, 1));
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC,1.0f));
    }
    
    /**
     * Gives day/month/year with no zero padding; one is added to the month because Calendar months
     * count from 0, so day 5 of the third month prints as 5/3/ followed by the year.
     */
    protected static String formatDate(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DATE);
        return day + "/" + month + "/" + year;
    }
}
