/*
 * Draws a 3D profit surface into an off-screen image, then copies that image onto a gradient
 * background when the panel paints. setRanges, setValuesArray and setInAbsoluteValues store their
 * data and drop the cached image. paintComponent rebuilds the image through plotSurface when it is
 * missing or the panel size has changed. The rotate methods change the view angles and rebuild the
 * image at once. plotSurface draws the box and its labels, then projects the four corners of each
 * grid cell, sorts the cells by depth and fills them back to front, coloured by their mean profit.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Theme;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JPanel;

/**
 * Paints the profit surface of the strategy in 3D: stock price along x, time from today to the
 * nearest expiry along y and profit upward. The vertices come in rows of (steps + 1) points, one
 * row per price, already scaled into -10..10 for x and y. The arrow keys turn the view; the
 * rendered picture is kept until the data, the size or the view changes.
 */
public class SurfacePanel extends JPanel {

    /**
     * Degrees added or taken per arrow press, for both azimuth and elevation.
     */
    private static final float ROTATION_STEP = 5f;

    private final OptionStrategyMakerUI parentUI;
    /**
     * Only valuesArray[0] is read, and it holds the whole grid flattened row by row: (steps + 1)
     * squared vertices.
     */
    private SurfaceVertex[][] valuesArray;
    private boolean dataAvailable = false;
    private boolean inAbsoluteValues = true;
    /**
     * Unscaled bounds used for the axis labels. profitMin and profitMax also scale z and set the
     * colour range. The labels multiply time by 365 to show days.
     */
    private float priceMin, priceMax, timeMin, timeMax, profitMin, profitMax;
    private int steps;
    /**
     * View angles in degrees. Elevation is clamped to -85..85, and azimuth stays within (-360,
     * 360) through the remainder operator.
     */
    private float azimuth = 35f;
    private float elevation = 25f;
    /**
     * Cached rendering; null means it must be drawn again before the next paint.
     */
    private BufferedImage image;
    private final Font axisFont = new DFNFont("Arial", Font.PLAIN, 10);
    private final DfnDecimalFormat priceFormat = new DfnDecimalFormat("###,##0.00");
    private final DfnDecimalFormat pctFormat = new DfnDecimalFormat("###,##0.00");
    private final DfnDecimalFormat profitFormat = new DfnDecimalFormat("###,###,##0");

    public SurfacePanel(OptionStrategyMakerUI parentUI) {
        this.parentUI = parentUI;
        setOpaque(true);
        setFocusable(true);
    }

    /**
     * timeMax comes before timeMin here, unlike the price and profit pairs, so callers must pass
     * the time bounds in this order.
     */
    public void setRanges(float priceMin, float priceMax, float timeMax, float timeMin, float profitMin, float profitMax,
                          int steps) {
        this.priceMin = priceMin;
        this.priceMax = priceMax;
        this.timeMax = timeMax;
        this.timeMin = timeMin;
        this.profitMin = profitMin;
        this.profitMax = profitMax;
        this.steps = steps;
        // Drops the picture so the next paint re-renders it with the new bounds.
        destroyImage();
    }

    public void setValuesArray(SurfaceVertex[][] valuesArray) {
        this.valuesArray = valuesArray;
        destroyImage();
    }

    public void setDataAvailability(boolean dataAvailable) {
        // Does not drop the cached image; paintComponent reads this flag before using the image.
        this.dataAvailable = dataAvailable;
    }

    public void setInAbsoluteValues(boolean inAbsoluteValues) {
        this.inAbsoluteValues = inAbsoluteValues;
        destroyImage();
    }

    public void destroyImage() {
        image = null;
    }

    public void rotateSurfaceUp() {
        // Clamped: at elevation 85, pressing up gives min(85, 90) = 85.
        elevation = Math.min(85f, elevation + ROTATION_STEP);
        // Renders straight away, because paintComponent would otherwise reuse the old image, which
        // is still the right size.
        plotSurface();
        repaint();
    }

    public void rotateSurfaceDown() {
        elevation = Math.max(-85f, elevation - ROTATION_STEP);
        plotSurface();
        repaint();
    }

    public void rotateSurfaceLeft() {
        // Java's remainder keeps the sign, so going left from 0 gives -5. Going right from 355
        // gives 360 % 360 = 0.
        azimuth = (azimuth - ROTATION_STEP) % 360f;
        plotSurface();
        repaint();
    }

    public void rotateSurfaceRight() {
        azimuth = (azimuth + ROTATION_STEP) % 360f;
        plotSurface();
        repaint();
    }

    /**
     * Renders the surface into the cached picture at the panel's current size.
     */
    public void plotSurface() {
        int width = getWidth();
        int height = getHeight();
        // Before layout the panel has zero size, and a BufferedImage cannot be created with a zero
        // width or height, so no image is kept.
        if (width <= 0 || height <= 0) {
            image = null;
            return;
        }
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // With no data or steps of 0 the image is still made, but stays transparent, so only the
        // background shows.
        if (dataAvailable && valuesArray != null && valuesArray[0] != null && steps > 0) {
            drawBox(g, width, height);
            drawSurface(g, width, height);
        }
        // Releases the graphics context once drawing into the image is done.
        g.dispose();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        ((Graphics2D) g).setPaint(new GradientPaint(0f, 0f, Theme.getColor("STRATEGY_CHART_TOP_COLOR"), 0f,
                getHeight(), Theme.getColor("STRATEGY_CHART_BOTTOM_COLOR"), true));
        // The gradient runs from the top colour to the bottom colour over the panel height and
        // repeats cyclically.
        g.fillRect(0, 0, getWidth(), getHeight());
        if (!dataAvailable || valuesArray == null) {
            return;
        }
        // Rebuilds the image when it is missing or was drawn at another panel size.
        if (image == null || image.getWidth() != getWidth() || image.getHeight() != getHeight()) {
            plotSurface();
        }
        // plotSurface leaves the image null when the panel has zero size.
        if (image != null) {
            g.drawImage(image, 0, 0, null);
        }
    }

    private final void drawSurface(Graphics2D g, int width, int height) {
        SurfaceVertex[] vertices = valuesArray[0];
        // Example: steps 2 gives rowLength 3 and 9 vertices; cell i=1, j=0 takes corners at
        // indices 3, 4, 7, 6.
        int rowLength = steps + 1;
        List<float[]> quads = new ArrayList<float[]>();
        for (int i = 0; i < steps; i++) {
            for (int j = 0; j < steps; j++) {
                // The corners go round the cell in order, so the polygon does not cross itself.
                SurfaceVertex[] corners = {vertexAt(vertices, i * rowLength + j), vertexAt(vertices, i * rowLength + j + 1),
                        vertexAt(vertices, (i + 1) * rowLength + j + 1), vertexAt(vertices, (i + 1) * rowLength + j)};
                // Entries 0 to 7 are the screen x, y of the four corners, entry 8 is the mean
                // depth and entry 9 is the mean unscaled profit.
                float[] quad = new float[10];
                float depth = 0f;
                float profit = 0f;
                boolean complete = true;
                for (int k = 0; k < 4; k++) {
                    // A cell with a missing or NaN corner is skipped and leaves a hole in the
                    // surface.
                    if (corners[k] == null || Float.isNaN(corners[k].z)) {
                        complete = false;
                        break;
                    }
                    // Only z is scaled here, because x and y already arrive in the -10..10 range.
                    float[] p = project(corners[k].x, corners[k].y, scaleProfit(corners[k].z), width, height);
                    quad[k * 2] = p[0];
                    quad[k * 2 + 1] = p[1];
                    depth += p[2];
                    profit += corners[k].z;
                }
                if (complete) {
                    quad[8] = depth / 4f;
                    quad[9] = profit / 4f;
                    quads.add(quad);
                }
            }
        }
        // Painter's order: the farthest quads first, so nearer ones cover them.
        Collections.sort(quads, new Comparator<float[]>() {
            @Override
            public int compare(float[] a, float[] b) {
                // Comparing b to a sorts by descending depth, and a larger depth is farther from
                // the viewer.
                return Float.compare(b[8], a[8]);
            }
        });
        Color lineColor = Theme.getColor("STRATEGY_CHART_GRID_COLOR");
        g.setStroke(new BasicStroke(0.6f));
        for (float[] quad : quads) {
            Polygon polygon = new Polygon();
            for (int k = 0; k < 4; k++) {
                polygon.addPoint(Math.round(quad[k * 2]), Math.round(quad[k * 2 + 1]));
            }
            // The fill colour comes from the cell's mean profit, and the grid colour then outlines
            // the same polygon.
            g.setColor(colorFor(quad[9]));
            g.fillPolygon(polygon);
            g.setColor(lineColor);
            g.drawPolygon(polygon);
        }
    }

    /**
     * An index past the end gives null, so a short array leads to skipped cells rather than an
     * exception.
     */
    private final SurfaceVertex vertexAt(SurfaceVertex[] vertices, int index) {
        return index < vertices.length ? vertices[index] : null;
    }

    /**
     * Draws the floor and the back edges of the bounding box with the axis labels.
     */
    private final void drawBox(Graphics2D g, int width, int height) {
        g.setStroke(new BasicStroke(0.8f));
        g.setFont(axisFont);
        Color axisColor = Theme.getColor("STRATEGY_CHART_AXIS_FONT_COLOR");
        // Floor corners at z = -10, in order round the square.
        float[][] floor = {project(-10, -10, -10, width, height), project(10, -10, -10, width, height),
                project(10, 10, -10, width, height), project(-10, 10, -10, width, height)};
        g.setColor(Theme.getColor("STRATEGY_CHART_BORDER_COLOR"));
        for (int k = 0; k < 4; k++) {
            float[] a = floor[k];
            float[] b = floor[(k + 1) % 4];
            g.drawLine(Math.round(a[0]), Math.round(a[1]), Math.round(b[0]), Math.round(b[1]));
            // Vertical edge from each floor corner to z = 10: k = 0 maps to (-10, -10), 1 to (10,
            // -10), 2 to (10, 10) and 3 to (-10, 10), matching the floor.
            float[] top = project(k == 0 || k == 3 ? -10 : 10, k < 2 ? -10 : 10, 10, width, height);
            g.drawLine(Math.round(a[0]), Math.round(a[1]), Math.round(top[0]), Math.round(top[1]));
        }
        g.setColor(axisColor);
        double centerPrice = (priceMin + priceMax) / 2.0;
        // Five ticks per axis: n = 0..4 maps to canvas -10, -5, 0, 5, 10 and to the value range in
        // quarters. Example: price 90..110 with n = 1 gives 95 at x = -5, or -5.00 % against the
        // centre 100.
        for (int n = 0; n <= 4; n++) {
            float scaled = -10 + n * 5;
            double price = priceMin + (priceMax - priceMin) * n / 4.0;
            String priceLabel = inAbsoluteValues ? priceFormat.format(price)
                    : pctFormat.format(centerPrice == 0 ? 0 : (price - centerPrice) / centerPrice * 100) + " %";
            // Labels sit at -11.5, just outside the box edge.
            drawLabel(g, project(scaled, -11.5f, -10, width, height), priceLabel);
            // Example: time 0..0.5 with n = 2 gives 0.25 * 365 = 91.25, shown as 91.
            double days = (timeMin + (timeMax - timeMin) * n / 4.0) * 365;
            drawLabel(g, project(11.5f, scaled, -10, width, height), Math.round(days) + "");
            double profit = profitMin + (profitMax - profitMin) * n / 4.0;
            // Profit labels go up the vertical edge at x = y = -11.5.
            drawLabel(g, project(-11.5f, -11.5f, scaled, width, height), profitFormat.format(profit));
        }
    }

    private final void drawLabel(Graphics2D g, float[] point, String text) {
        int textWidth = g.getFontMetrics().stringWidth(text);
        // Centres the text horizontally on the point and puts the baseline 4 pixels below it.
        g.drawString(text, Math.round(point[0]) - textWidth / 2, Math.round(point[1]) + 4);
    }

    private final float scaleProfit(float profit) {
        // A flat range maps to 0, the middle of the box, and avoids dividing by zero.
        if (profitMax == profitMin) {
            return 0f;
        }
        // Example: profit -500..1500 with a value of 500 gives 1000 / 2000 * 20 - 10 = 0.
        return (profit - profitMin) / (profitMax - profitMin) * 20f - 10f;
    }

    /**
     * Turns (x, y, z) in canvas units by the view angles and maps it to panel pixels; the third
     * value is the depth, larger when farther from the viewer.
     */
    private final float[] project(float x, float y, float z, int width, int height) {
        double a = Math.toRadians(azimuth);
        double e = Math.toRadians(elevation);
        // Turns the point about the vertical axis by the azimuth.
        double xr = x * Math.cos(a) - y * Math.sin(a);
        double yr = x * Math.sin(a) + y * Math.cos(a);
        // Tilts by the elevation, which mixes z and the turned y into screen height and depth.
        double up = z * Math.cos(e) + yr * Math.sin(e);
        double depth = yr * Math.cos(e) - z * Math.sin(e);
        // The smaller panel side spans 38 canvas units, leaving room around the 20-unit box and
        // its labels at 11.5. Example: 760 by 380 pixels gives 10 pixels per unit.
        float scale = Math.min(width, height) / 38f;
        // Screen y grows downward, so height is subtracted from the centre.
        return new float[]{(float) (width / 2.0 + xr * scale), (float) (height / 2.0 - up * scale), (float) depth};
    }

    /**
     * Losses shade from red, profits toward green; the brightest colours are at the range ends.
     */
    private final Color colorFor(float profit) {
        // The colour range is symmetric about 0 and set by the larger magnitude of the two bounds.
        float range = Math.max(Math.abs(profitMin), Math.abs(profitMax));
        // Clamped to -1..1; a range of 0 gives ratio 0.
        float ratio = range == 0 ? 0 : Math.max(-1f, Math.min(1f, profit / range));
        // Hue 0.17 at zero profit, rising to 0.33 (green) at ratio 1 and falling to 0 (red) at
        // ratio -1. Example: profit -250 with range 500 gives ratio -0.5 and hue 0.085.
        float hue = ratio >= 0 ? 0.17f + 0.16f * ratio : 0.17f + 0.17f * ratio;
        return Color.getHSBColor(hue, 0.75f, 0.95f);
    }
}
