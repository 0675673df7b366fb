/*
 * Stand-in for the JIDE class com.jidesoft.chart.Chart: a panel that draws its models' points as
 * their styles ask: lines (with the fill under them), points, bars (stacked where several models
 * have bars at one x, coloured by the points' highlights) or, as a PIE chart, pie segments with
 * labels. The x and y axes map their ranges onto the plot and give its ticks, grid and labels;
 * Drawables are drawn on top. The point under the mouse gets a tooltip, the chart repaints when
 * its models change, and ChartUtils.createImage turns it into an image. It does not animate.
 */
package com.jidesoft.chart;

import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.AxisPlacement;
import com.jidesoft.chart.axis.CategoryAxis;
import com.jidesoft.chart.axis.NumericAxis;
import com.jidesoft.chart.event.PointSelection;
import com.jidesoft.chart.model.ChartCategory;
import com.jidesoft.chart.model.ChartModel;
import com.jidesoft.chart.model.Chartable;
import com.jidesoft.chart.model.Highlight;
import com.jidesoft.chart.model.Highlightable;
import com.jidesoft.chart.render.BarRenderer;
import com.jidesoft.chart.render.DefaultPieSegmentRenderer;
import com.jidesoft.chart.render.PieLabelRenderer;
import com.jidesoft.chart.render.PieSegmentRenderer;
import com.jidesoft.chart.render.PointRenderer;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.Category;
import com.jidesoft.range.NumericRange;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Chart extends JPanel {

    private static final Color[] PALETTE = { new Color(0x3366CC), new Color(0xDC3912), new Color(0xFF9900),
            new Color(0x109618), new Color(0x990099), new Color(0x0099C6) };

    private final List<ChartModel> models = new CopyOnWriteArrayList<ChartModel>();
    private final Map<ChartModel, ChartStyle> styles = Collections.synchronizedMap(new IdentityHashMap<ChartModel, ChartStyle>());
    private final Map<Highlight, ChartStyle> highlightStyles = Collections.synchronizedMap(new HashMap<Highlight, ChartStyle>());
    private final List<Drawable> drawables = new CopyOnWriteArrayList<Drawable>();
    private final ChangeListener repainter = new ChangeListener() {
        public void stateChanged(ChangeEvent e) {
            repaint();
        }
    };

    private Axis xAxis;
    private Axis yAxis;
    private ChartType chartType = ChartType.CHART;
    private AutoPositionedLabel title;
    private Paint chartBackground;
    private Paint panelBackground;
    private Color axisColor = Color.GRAY;
    private Color gridColor = new Color(128, 128, 128, 60);
    private Color tickColor = Color.GRAY;
    private Color labelColor;
    private boolean horizontalGridLinesVisible = true;
    private boolean verticalGridLinesVisible = true;
    private boolean rolloverEnabled;
    private int barGap = 4;
    private BarResizePolicy barResizePolicy;
    private BarRenderer barRenderer = new BarRenderer() {
        public void renderBar(Graphics2D g, Rectangle2D bar, Color color, boolean rollover) {
            g.setColor(rollover ? color.brighter() : color);
            g.fill(bar);
        }
    };
    private PointRenderer pointRenderer = new PointRenderer() {
        public void renderPoint(Graphics2D g, Point2D c, int size, Color color, boolean rollover) {
            double r = (rollover ? size + 2 : size) / 2.0;
            g.setColor(color);
            g.fill(new Ellipse2D.Double(c.getX() - r, c.getY() - r, 2 * r, 2 * r));
        }
    };
    private PieSegmentRenderer pieSegmentRenderer = new DefaultPieSegmentRenderer();

    /** The plot area and the value ranges it shows, as of the last painting. */
    private Rectangle plot = new Rectangle();
    private double xMin, xMax = 1, yMin, yMax = 1;
    /** What was drawn where in the last painting, for the mouse. */
    private volatile List<Hit> hits = new ArrayList<Hit>();
    private Point mouse;

    public Chart() {
        setOpaque(true);
        ToolTipManager.sharedInstance().registerComponent(this);
        MouseAdapter tracker = new MouseAdapter() {
            public void mouseMoved(MouseEvent e) {
                Chartable before = getCurrentChartPoint();
                mouse = e.getPoint();
                if (rolloverEnabled && before != getCurrentChartPoint()) {
                    repaint();
                }
            }

            public void mouseExited(MouseEvent e) {
                mouse = null;
                if (rolloverEnabled) {
                    repaint();
                }
            }
        };
        addMouseListener(tracker);
        addMouseMotionListener(tracker);
    }

    public Chart(Dimension size) {
        this();
        setPreferredSize(size);
        setSize(size);
    }

    /** A chart with a name (the component's name, not a title drawn on it). */
    public Chart(String name) {
        this();
        setName(name);
    }

    /* ----- models and styles ----- */

    public Chart addModel(ChartModel model) {
        return addModel(model, styles.get(model));
    }

    public Chart addModel(ChartModel model, ChartStyle style) {
        models.add(model);
        if (style != null) {
            styles.put(model, style);
        }
        model.removeChartModelListener(repainter);
        model.addChartModelListener(repainter);
        repaint();
        return this;
    }

    /** The chart's models; changing this list changes what the chart shows. */
    public List<ChartModel> getModels() {
        return models;
    }

    public void removeModels() {
        for (ChartModel m : models) {
            m.removeChartModelListener(repainter);
        }
        models.clear();
        repaint();
    }

    public void setStyle(ChartModel model, ChartStyle style) {
        styles.put(model, style);
        repaint();
    }

    /** The style the model is drawn with: its own, or a line in a colour of its own. */
    public ChartStyle getStyle(ChartModel model) {
        ChartStyle style = styles.get(model);
        if (style == null) {
            style = new ChartStyle(PALETTE[Math.max(0, models.indexOf(model)) % PALETTE.length]);
            styles.put(model, style);
        }
        return style;
    }

    public void setHighlightStyle(Highlight highlight, ChartStyle style) {
        highlightStyles.put(highlight, style);
        repaint();
    }

    public ChartStyle getHighlightStyle(Highlight highlight) {
        return highlightStyles.get(highlight);
    }

    public void addDrawable(Drawable drawable) {
        drawables.add(drawable);
        repaint();
    }

    public void removeDrawables() {
        drawables.clear();
        repaint();
    }

    public void update() {
        repaint();
    }

    /** The stand-in draws the chart at once; there is no animation to start. */
    public void startAnimation() {
        repaint();
    }

    /** The stand-in does not animate, so there is nothing to turn on or off. */
    public void setAnimateOnShow(boolean animate) {
    }

    /** The stand-in draws no shadows, so there is nothing to turn on or off. */
    public void setShadowVisible(boolean visible) {
    }

    /** The stand-in has no selection to outline, so there is nothing to turn on or off. */
    public void setSelectionShowsOutline(boolean outline) {
    }

    /* ----- appearance ----- */

    public void setChartType(ChartType chartType) {
        this.chartType = chartType;
        repaint();
    }

    public void setXAxis(Axis axis) {
        xAxis = axis;
        repaint();
    }

    public void setYAxis(Axis axis) {
        yAxis = axis;
        repaint();
    }

    public void setTitle(AutoPositionedLabel title) {
        this.title = title;
        repaint();
    }

    public void setChartBackground(Paint paint) {
        chartBackground = paint;
        repaint();
    }

    public void setPanelBackground(Paint paint) {
        panelBackground = paint;
        repaint();
    }

    public void setAxisColor(Color color) {
        axisColor = color;
        repaint();
    }

    public void setGridColor(Color color) {
        gridColor = color;
        repaint();
    }

    public void setTickColor(Color color) {
        tickColor = color;
        repaint();
    }

    public void setLabelColor(Color color) {
        labelColor = color;
        repaint();
    }

    public void setHorizontalGridLinesVisible(boolean visible) {
        horizontalGridLinesVisible = visible;
        repaint();
    }

    public void setVerticalGridLinesVisible(boolean visible) {
        verticalGridLinesVisible = visible;
        repaint();
    }

    /** With rollover on, the bar, point or segment under the mouse is drawn lighter. */
    public void setRolloverEnabled(boolean enabled) {
        rolloverEnabled = enabled;
    }

    public void setBarGap(int gap) {
        barGap = gap;
        repaint();
    }

    public void setBarResizePolicy(BarResizePolicy policy) {
        barResizePolicy = policy;
        repaint();
    }

    public void setBarRenderer(BarRenderer renderer) {
        barRenderer = renderer;
        repaint();
    }

    public void setPointRenderer(PointRenderer renderer) {
        pointRenderer = renderer;
        repaint();
    }

    public PieSegmentRenderer getPieSegmentRenderer() {
        return pieSegmentRenderer;
    }

    public void setPieSegmentRenderer(PieSegmentRenderer renderer) {
        pieSegmentRenderer = renderer;
        repaint();
    }

    /* ----- geometry and the mouse ----- */

    /** The pixel at which a value pair (x, y) is drawn. */
    public Point calculatePixelPoint(Point2D value) {
        return new Point((int) Math.round(px(value.getX())), (int) Math.round(py(value.getY())));
    }

    /** The y pixel of the bottom of the plot area. */
    public int getChartHeight() {
        return plot.y + plot.height;
    }

    /** The x pixel of the right end of the plot area. */
    public int getXEnd() {
        return plot.x + plot.width;
    }

    /** The model's point drawn nearest to a pixel, and its distance in pixels. */
    public PointSelection nearestPoint(Point p, ChartModel model) {
        Chartable best = null;
        double distance = Double.POSITIVE_INFINITY;
        for (Chartable c : model) {
            if (c.getX() != null && c.getY() != null) {
                double d = p.distance(px(c.getX().position()), py(c.getY().position()));
                if (d < distance) {
                    distance = d;
                    best = c;
                }
            }
        }
        return new PointSelection(best, distance);
    }

    /** The point whose bar, marker or pie segment is under the mouse, or null. */
    public Chartable getCurrentChartPoint() {
        return mouse == null ? null : hitAt(mouse);
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        String text = super.getToolTipText(e);
        Chartable p = text == null ? hitAt(e.getPoint()) : null;
        if (p == null) {
            return text;
        }
        String value = NumberFormat.getInstance().format(p.getY().position());
        if (chartType == ChartType.PIE) {
            double total = 0;
            for (ChartModel m : models) {
                for (Chartable c : m) {
                    total += c.getY() != null ? Math.max(0, c.getY().position()) : 0;
                }
            }
            value += String.format(" (%.1f%%)", 100 * p.getY().position() / total);
        }
        return p.getX() == null ? value : describeX(p) + ": " + value;
    }

    private String describeX(Chartable p) {
        if (p.getX() instanceof Category) {
            Category<?> c = (Category<?>) p.getX();
            return c.getName() != null ? c.getName() : String.valueOf(c.getValue());
        }
        return xAxis != null ? xAxis.formatTick(p.getX().position()) : NumberFormat.getInstance().format(p.getX().position());
    }

    private Chartable hitAt(Point p) {
        List<Hit> drawn = hits;
        for (int i = drawn.size() - 1; i >= 0; i--) {
            if (drawn.get(i).shape.contains(p)) {
                return drawn.get(i).point;
            }
        }
        return null;
    }

    private double px(double x) {
        return plot.x + (x - xMin) / (xMax - xMin) * plot.width;
    }

    private double py(double y) {
        return plot.y + plot.height - (y - yMin) / (yMax - yMin) * plot.height;
    }

    /* ----- painting ----- */

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        int w = getWidth(), h = getHeight();
        if (panelBackground != null) {
            g.setPaint(panelBackground);
            g.fillRect(0, 0, w, h);
        } else if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, w, h);
        }
        g.setFont(getFont());
        int top = 6;
        if (title != null && title.getText() != null) {
            Font f = title.getFont() != null ? title.getFont() : getFont();
            FontMetrics fm = g.getFontMetrics(f);
            g.setFont(f);
            g.setColor(title.getColor() != null ? title.getColor() : labelColor());
            g.drawString(title.getText(), (w - fm.stringWidth(title.getText())) / 2, top + fm.getAscent());
            top += fm.getHeight() + 4;
            g.setFont(getFont());
        }
        List<Hit> drawn = new ArrayList<Hit>();
        if (chartType == ChartType.PIE) {
            paintPie(g, new Rectangle(4, top, w - 8, h - top - 4), drawn);
        } else {
            paintPlot(g, top, w, h, drawn);
        }
        hits = drawn;
        for (Drawable d : drawables) {
            Graphics dg = graphics.create();
            d.draw(dg);
            dg.dispose();
        }
        g.dispose();
    }

    private Color labelColor() {
        return labelColor != null ? labelColor : getForeground();
    }

    private Chartable rollover() {
        return rolloverEnabled ? getCurrentChartPoint() : null;
    }

    /** The style of a point's highlight (its own, or its category's), or null. */
    private ChartStyle highlightStyle(Chartable p) {
        Highlight h = p instanceof Highlightable ? ((Highlightable) p).getHighlight() : null;
        if (h == null && p.getX() instanceof ChartCategory) {
            h = ((ChartCategory<?>) p.getX()).getHighlight();
        }
        return h == null ? null : highlightStyles.get(h);
    }

    private void paintPie(Graphics2D g, Rectangle area, List<Hit> drawn) {
        List<Chartable> points = new ArrayList<Chartable>();
        List<ChartStyle> pointStyles = new ArrayList<ChartStyle>();
        double total = 0;
        for (ChartModel m : models) {
            for (Chartable p : m) {
                if (p.getY() != null && p.getY().position() > 0) {
                    points.add(p);
                    pointStyles.add(getStyle(m));
                    total += p.getY().position();
                }
            }
        }
        if (total <= 0 || area.width <= 0 || area.height <= 0) {
            return;
        }
        PieLabelRenderer labels = pieSegmentRenderer.getPieLabelRenderer();
        double radius = Math.min(area.width, area.height) / 2.0 - 2;
        if (labels != null && labels.getRadiusProportion() > 0.8) {
            radius = (radius - g.getFontMetrics().getHeight()) / Math.max(1, labels.getRadiusProportion());
        }
        radius = Math.max(radius, 4);
        double cx = area.getCenterX(), cy = area.getCenterY(), start = 90;
        Chartable over = rollover();
        List<Arc2D> arcs = new ArrayList<Arc2D>();
        for (int i = 0; i < points.size(); i++) {
            Chartable p = points.get(i);
            double extent = -360 * p.getY().position() / total;
            Arc2D arc = new Arc2D.Double(cx - radius, cy - radius, 2 * radius, 2 * radius, start, extent, Arc2D.PIE);
            ChartStyle hs = highlightStyle(p);
            Color color = hs != null ? hs.getBarColor() : pointStyles.get(i).getBarColor();
            pieSegmentRenderer.renderSegment(g, arc, color, p == over);
            arcs.add(arc);
            drawn.add(new Hit(arc, p));
            start += extent;
        }
        if (labels != null) {
            for (int i = 0; i < points.size(); i++) {
                labels.renderLabel(g, points.get(i), arcs.get(i));
            }
        }
    }

    private void paintPlot(Graphics2D g, int top, int w, int h, List<Hit> drawn) {
        Axis xa = xAxis != null ? xAxis : new Axis(dataRange(true));
        Axis ya = yAxis != null ? yAxis : new Axis(dataRange(false));
        xMin = xa.getRange().minimum();
        xMax = xa.getRange().maximum();
        yMin = ya.getRange().minimum();
        yMax = ya.getRange().maximum();
        if (!(xMax > xMin)) {
            xMin -= 0.5;
            xMax = xMin + 1;
        }
        if (!(yMax > yMin)) {
            yMin -= 0.5;
            yMax = yMin + 1;
        }
        FontMetrics fm = g.getFontMetrics();
        boolean yShown = ya.isVisible(), xShown = xa.isVisible();
        int ySpace = 0, xSpace = 0;
        // tick labels are written only where the room kept for them (all they need by default) fits them
        boolean yTickLabels = yShown, xTickLabels = xShown;
        if (yShown) {
            for (double t : ya.computeTicks(h - top)) {
                ySpace = Math.max(ySpace, fm.stringWidth(ya.formatTick(t)) + 8);
            }
            if (ya.getLabelWidth() >= 0) {
                yTickLabels = ya.getLabelWidth() >= ySpace;
                ySpace = ya.getLabelWidth();
            }
            ySpace += ya.getLabel() != null ? fm.getHeight() + 2 : 0;
        }
        double rotation = xa instanceof CategoryAxis ? ((CategoryAxis<?>) xa).getTickLabelRotation() : 0;
        int offset = xa instanceof CategoryAxis ? ((CategoryAxis<?>) xa).getTickLabelOffset() : 0;
        if (xShown) {
            int longest = 0;
            for (double t : xa.computeTicks(w)) {
                longest = Math.max(longest, fm.stringWidth(xa.formatTick(t)));
            }
            xSpace = (int) Math.ceil(Math.abs(longest * Math.sin(rotation)) + fm.getHeight() * Math.abs(Math.cos(rotation))) + 6 + offset;
            if (xa.getLabelWidth() >= 0) {
                xTickLabels = xa.getLabelWidth() >= xSpace;
                xSpace = xa.getLabelWidth();
            }
            xSpace += xa.getLabel() != null ? fm.getHeight() + 2 : 0;
        }
        boolean yRight = !getComponentOrientation().isLeftToRight() && ya instanceof NumericAxis
                && ((NumericAxis) ya).getPlacement() == AxisPlacement.LEADING;
        int left = yRight ? 8 : Math.max(ySpace, 4), right = yRight ? Math.max(ySpace, 4) : 10;
        plot = new Rectangle(left, top, Math.max(1, w - left - right), Math.max(1, h - top - Math.max(xSpace, 4)));
        if (chartBackground != null) {
            g.setPaint(chartBackground);
            g.fill(plot);
        }
        int bottom = plot.y + plot.height, axisX = yRight ? plot.x + plot.width : plot.x;
        // grid, ticks and tick labels
        g.setStroke(new BasicStroke(1));
        for (double t : xa.computeTicks(plot.width)) {
            int x = (int) Math.round(px(t));
            if (verticalGridLinesVisible) {
                g.setColor(gridColor);
                g.drawLine(x, plot.y, x, bottom);
            }
            if (xTickLabels) {
                g.setColor(tickColor);
                g.drawLine(x, bottom, x, bottom + 3);
                g.setColor(labelColor());
                String s = xa.formatTick(t);
                if (rotation == 0) {
                    g.drawString(s, x - fm.stringWidth(s) / 2, bottom + 4 + offset + fm.getAscent());
                } else {
                    Graphics2D rg = (Graphics2D) g.create();
                    rg.translate(x, bottom + 4 + offset);
                    rg.rotate(rotation);
                    rg.drawString(s, 0, fm.getAscent() / 2);
                    rg.dispose();
                }
            }
        }
        for (double t : ya.computeTicks(plot.height)) {
            int y = (int) Math.round(py(t));
            if (horizontalGridLinesVisible) {
                g.setColor(gridColor);
                g.drawLine(plot.x, y, plot.x + plot.width, y);
            }
            if (yTickLabels) {
                String s = ya.formatTick(t);
                g.setColor(tickColor);
                g.drawLine(axisX - (yRight ? 0 : 3), y, axisX + (yRight ? 3 : 0), y);
                g.setColor(labelColor());
                g.drawString(s, yRight ? axisX + 6 : axisX - 6 - fm.stringWidth(s), y + fm.getAscent() / 2 - 1);
            }
        }
        g.setColor(axisColor);
        if (xShown) {
            g.drawLine(plot.x, bottom, plot.x + plot.width, bottom);
            if (xa.getLabel() != null) {
                drawLabel(g, xa.getLabel(), (int) plot.getCenterX(), h - 4, 0);
            }
        }
        if (yShown) {
            g.setColor(axisColor);
            g.drawLine(axisX, plot.y, axisX, bottom);
            if (ya.getLabel() != null) {
                drawLabel(g, ya.getLabel(), yRight ? w - 4 : fm.getAscent() + 2, (int) plot.getCenterY(), yRight ? Math.PI / 2 : -Math.PI / 2);
            }
        }
        Graphics2D pg = (Graphics2D) g.create();
        pg.clip(new Rectangle(plot.x - 6, plot.y - 6, plot.width + 12, plot.height + 12));
        paintSeries(pg, xa instanceof CategoryAxis, drawn);
        pg.dispose();
    }

    private void drawLabel(Graphics2D g, AutoPositionedLabel label, int x, int y, double rotation) {
        Graphics2D lg = (Graphics2D) g.create();
        if (label.getFont() != null) {
            lg.setFont(label.getFont());
        }
        lg.setColor(label.getColor() != null ? label.getColor() : labelColor());
        lg.translate(x, y);
        lg.rotate(rotation);
        lg.drawString(label.getText(), -lg.getFontMetrics().stringWidth(label.getText()) / 2, 0);
        lg.dispose();
    }

    private void paintSeries(Graphics2D g, boolean categories, List<Hit> drawn) {
        Chartable over = rollover();
        double base = py(Math.max(yMin, Math.min(yMax, 0)));
        Map<Double, double[]> stacks = new HashMap<Double, double[]>();
        for (ChartModel m : models) {
            ChartStyle style = getStyle(m);
            List<Chartable> points = new ArrayList<Chartable>();
            for (Chartable p : m) {
                if (p.getX() != null && p.getY() != null) {
                    points.add(p);
                }
            }
            if (points.isEmpty()) {
                continue;
            }
            Path2D line = new Path2D.Double();
            for (int i = 0; i < points.size(); i++) {
                double x = px(points.get(i).getX().position()), y = py(points.get(i).getY().position());
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (style.isLinesVisible() && style.getLineFill() != null && points.size() > 1) {
                Path2D area = new Path2D.Double(line);
                area.lineTo(px(points.get(points.size() - 1).getX().position()), base);
                area.lineTo(px(points.get(0).getX().position()), base);
                area.closePath();
                g.setPaint(style.getLineFill());
                g.fill(area);
            }
            if (style.isBarsVisible()) {
                double width = barWidth(style, points, categories);
                for (Chartable p : points) {
                    double x = p.getX().position(), y = p.getY().position();
                    double[] stack = stacks.get(x);
                    if (stack == null) {
                        stacks.put(x, stack = new double[2]);
                    }
                    double from = y >= 0 ? stack[0] : stack[1];
                    if (y >= 0) {
                        stack[0] += y;
                    } else {
                        stack[1] += y;
                    }
                    double y0 = py(from), y1 = py(from + y);
                    Rectangle2D bar = new Rectangle2D.Double(px(x) - width / 2, Math.min(y0, y1), width, Math.abs(y1 - y0));
                    ChartStyle hs = highlightStyle(p);
                    barRenderer.renderBar(g, bar, hs != null ? hs.getBarColor() : style.getBarColor(), p == over);
                    drawn.add(new Hit(bar, p));
                }
            }
            if (style.isLinesVisible() && points.size() > 1) {
                g.setStroke(style.getLineStroke());
                g.setColor(style.getColor());
                g.draw(line);
            }
            for (Chartable p : points) {
                ChartStyle hs = highlightStyle(p);
                ChartStyle ps = hs != null ? hs : style;
                Point2D c = new Point2D.Double(px(p.getX().position()), py(p.getY().position()));
                if (ps.isPointsVisible() && ps.getPointSize() > 0) {
                    pointRenderer.renderPoint(g, c, ps.getPointSize(), ps.getColor(), p == over);
                }
                double r = Math.max(4, ps.getPointSize() / 2.0);
                drawn.add(new Hit(new Ellipse2D.Double(c.getX() - r, c.getY() - r, 2 * r, 2 * r), p));
            }
        }
    }

    /** The bar width: the style's, else the room between neighbouring x values less the gap. */
    private double barWidth(ChartStyle style, List<Chartable> points, boolean categories) {
        double slot;
        if (categories) {
            slot = plot.width / (xMax - xMin);
        } else {
            TreeSet<Double> xs = new TreeSet<Double>();
            for (Chartable p : points) {
                xs.add(p.getX().position());
            }
            slot = plot.width / 4.0;
            Double previous = null;
            for (double x : xs) {
                if (previous != null) {
                    slot = Math.min(slot, px(x) - px(previous));
                }
                previous = x;
            }
        }
        double width = style.getBarWidth() > 0 ? style.getBarWidth() : slot - barGap;
        if (barResizePolicy == BarResizePolicy.RESIZE_ALL) {
            width = Math.min(width, slot - barGap);
        }
        return Math.max(1, width);
    }

    /** The range the models' x (or y) values cover, for a chart without that axis. */
    private NumericRange dataRange(boolean x) {
        double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
        for (ChartModel m : models) {
            for (Chartable p : m) {
                if ((x ? p.getX() : p.getY()) != null) {
                    double v = (x ? p.getX() : p.getY()).position();
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                }
            }
        }
        return min > max ? new NumericRange(0, 1) : new NumericRange(Math.min(min, x ? min : 0), max);
    }

    private static class Hit {
        final Shape shape;
        final Chartable point;

        Hit(Shape shape, Chartable point) {
            this.shape = shape;
            this.point = point;
        }
    }
}
