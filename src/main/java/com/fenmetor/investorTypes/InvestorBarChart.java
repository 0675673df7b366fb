/*
 * Draws a percentage bar chart of investor-type entries, split into a left half and a right half
 * by one empty bar slot, with a buy label over the left half and a sell label over the right.
 * calculatePixelValues sizes the plot and sets barWidth, minValue, maxValue, pixelsPerUnit and
 * gridStep, which every live drawing method then reads. componentResized is where that
 * recalculation runs, followed by a repaint. When the list is null or empty, paint draws a fixed
 * 0–110 grid and the legend instead. That path overwrites barWidth, minValue and maxValue with its
 * own fixed values.
 */
package com.fenmetor.investorTypes;

import com.fenmetor.pro.plugins.dataupdate.UpdatableTable;
import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JPanel;

public class InvestorBarChart extends JPanel
        implements ComponentListener, MouseListener, MouseMotionListener, UpdatableTable, Themeable {
    /**
     * The first size/2 entries are drawn left of the gap and the rest to its right, so the list
     * order decides which half a bar lands in.
     */
    private ArrayList<InvestorTypeEntry> entries = new ArrayList<InvestorTypeEntry>();

    private int leftMargin = 40;
    private int bottomMargin = 40;

    private int plotWidth = 450;
    private int plotHeight = 250;
    private int topMargin = 10;

    private Color gridColor;
    private Color backColor;
    private Color bottomColor;
    private Color axisFontColor;
    private Color leftBarColor;
    private Color currentBarColor;
    private Color domesticColor;
    private Color arabicColor;
    private Color foreignColor;
    private Color borderColor;

    private double[] barValues;
    /**
     * Starts at the largest double so the first bar value always replaces it; calculatePixelValues
     * resets both extremes before each scan.
     */
    private double minValue = Double.MAX_VALUE;
    private double maxValue = -Double.MIN_VALUE;

    private double baseValue;

    private double pixelsPerUnit;
    /**
     * Step of 10 percent units, used only by the offline Y axis; the live axis uses gridStep.
     */
    private double labelStep = 10;

    /**
     * Replaced by niceStep's result on each calculatePixelValues call that has entries.
     */
    private double gridStep = 100;

    private double scaleFactor = 1d;
    private double valueOffset = 1d;

    private double valuePadding = 10d;

    private String title;

    private int labelPadding = 10;

    private final float lineRatio = 0.3f;

    /**
     * Candidate step sizes tried in this order within each power of ten by niceStep.
     */
    private final float[] niceMultipliers = { 1f, 2f, 4f, 5f, 8f };

    private final float paddingRatio = 0.2f;

    private boolean leftToRight = true;

    private Font smallFont = new DFNFont(Font.BOLD, 10);
    private Font labelFont = new DFNFont(Font.BOLD, 11);
    private Font legendFont = new DFNFont(Font.BOLD, 11);

    private DfnDecimalFormat integerFormat = new DfnDecimalFormat("###,###,##0");
    private DfnDecimalFormat amountFormat = new DfnDecimalFormat("###,###,##0.00");
    private DfnDecimalFormat valueFormat = new DfnDecimalFormat("#0.00");

    private float[] dashPattern = { 3, 6, 3, 6 };

    private int innerPadding = 10;

    private Font axisFont = new DFNFont(Font.PLAIN, 11);

    private int barWidth = 0;

    private final String buyLabel = Language.getString("BUY");
    private final String sellLabel = Language.getString("SELL");

    /**
     * Registers itself for resize callbacks and with the theme, and setting an empty tooltip text
     * registers the panel with Swing's tooltip manager. Scale fields keep their defaults until
     * calculatePixelValues first runs.
     */
    public InvestorBarChart(ArrayList<InvestorTypeEntry> entries) {
        this.entries = entries;
        this.addComponentListener(this);
        Theme.getSharedInstance().registerComponent(this);
        this.setToolTipText("");

        gridColor = Theme.getColor("INV_BAR_CHART_GRID_COLOR");
        backColor = Theme.getColor("INV_BAR_CHART_BACK_COLOR");
        axisFontColor = Theme.getColor("INV_BAR_CHART_AXIS_FONT_COLOR");
        borderColor = Theme.getColor("INV_BAR_CHART_BORDER_COLOR");
        bottomColor = Theme.getColor("INV_BOTTOM_COLOR");
        leftBarColor = Theme.getColor("INV_BAR_CHART_LEFT_COLOR");
        domesticColor = Theme.getColor("INV_BAR_CHART_RIGHT_DOM_COLOR");
        arabicColor = Theme.getColor("INV_BAR_CHART_RIGHT_ARAB_COLOR");
        foreignColor = Theme.getColor("INV_BAR_CHART_RIGHT_FOREIGN_COLOR");

        if (!Language.isLTR()) {
            leftToRight = false;
        }
    }

    /**
     * Example for a 500x300 panel with six entries: plotWidth = 500-40-10 = 450, plotHeight =
     * 300-40-10 = 250, cnt = 7, and barWidth = (450-20)/7 = 61 with integer division. maxValue is
     * then fixed at 110, so pixelsPerUnit = 250/110 ≈ 2.27 when all values are positive.
     */
    public void calculatePixelValues() {
        minValue = Double.MAX_VALUE;
        maxValue = -Double.MIN_VALUE;

        // The floors of 100 and 80 pixels keep the plot drawable when the panel is tiny or not yet
        // laid out.
        plotWidth = Math.max(getWidth() - leftMargin - 10, 100);
        plotHeight = Math.max(getHeight() - bottomMargin - topMargin, 80);

        // Returns after sizing but before the scale is set, so an empty list keeps the previous
        // scale; paint takes the offline path in that case.
        if (entries == null || (entries.size() == 0)) {
            return;
        }

        int cnt = entries.size();
        // The extra slot is the gap between the two halves that drawBars and drawXAxisLabels skip
        // over.
        cnt = cnt + 1; // 1 bar space

        barWidth = (plotWidth - (2 * innerPadding)) / cnt;

        barValues = new double[entries.size()];

        for (int i = 0; i < entries.size(); i++) {
            barValues[i] = entries.get(i).getValue();

        }

        for (double barValue : barValues) {
            minValue = Math.min(minValue, barValue);
            maxValue = Math.max(maxValue, barValue);
        }

        valuePadding = (maxValue - minValue) * paddingRatio;
        // The top is fixed at 110, which leaves headroom above the 100% line where the legend text
        // sits.
        maxValue = 110;
        // With all values positive the baseline is 0; a negative minimum moves the zero line up
        // from the bottom edge.
        minValue = minValue > 0 ? 0 : minValue;

        pixelsPerUnit = plotHeight / (maxValue - minValue);

        // With range 110 over 250 pixels niceStep returns 10, so grid lines fall at 0, 10, …, 110.
        gridStep = niceStep((maxValue - minValue), plotHeight);

        valueOffset = 0d;
    }

    /**
     * Order matters: the plot background is filled before the grid, bars are drawn over the grid
     * lines, and the border is drawn last so it stays on top.
     */
    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(Color.BLACK);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.setColor(bottomColor);
        g.fillRect(1, 1, getWidth() - 2, getHeight() - 2);
        if (entries == null || (entries.size() == 0)) {
            g.setColor(backColor);
            g.fillRect(leftMargin, topMargin, plotWidth, plotHeight);

            drawOfflineXAxisLabels(g);
            drawOfflineYAxisLabels(g);
            drawOfflineLegend(g);

            g.setColor(borderColor);
            g.drawRect(leftMargin, topMargin, plotWidth, plotHeight);
            return;
        }

        g.setColor(backColor);
        g.fillRect(leftMargin, topMargin, plotWidth, plotHeight);

        drawYAxisLabels(g);
        drawXAxisLabels(g);
        drawBars(g);
        drawLegend(g);

        g.setColor(borderColor);
        g.drawRect(leftMargin, topMargin, plotWidth, plotHeight);
    }

    /**
     * Bars start at the plot's left edge plus innerPadding and rise from baseY, the pixel row of
     * value 0.
     */
    private final void drawBars(Graphics g) {
        int x = leftMargin + innerPadding;
        int baseY = (int) toPixelY(0);

        Graphics2D g2D = (Graphics2D) g;
        Stroke stroke = new BasicStroke(1.2f);
        g2D.setStroke(stroke);

        for (int i = 0; i < entries.size(); i++) {

            InvestorTypeEntry entry = entries.get(i);

            double value = entry.getValue();

            // Only positive values get a bar. An entry whose type matches none of the three keeps
            // the colours chosen for the previous entry.
            if (value > 0) {
                if (entry.getType() == Settings.INVESTER_TYPE_DOMESTIC) {
                    leftBarColor = InvestorTypeWindow.getSharedInstance().getDomesticColor();
                    currentBarColor = domesticColor;
                } else if (entry.getType() == Settings.INVESTER_TYPE_ARAB) {
                    leftBarColor = InvestorTypeWindow.getSharedInstance().getArabicColor();
                    currentBarColor = arabicColor;
                } else if (entry.getType() == Settings.INVESTER_TYPE_FOREIGN) {
                    leftBarColor = InvestorTypeWindow.getSharedInstance().getForeignColor();
                    currentBarColor = foreignColor;
                }
                // The gradient runs horizontally across the bar, from the window's colour for the
                // type on the left to the theme colour on the right.
                GradientPaint paint = new GradientPaint(x, 0f, leftBarColor, x + barWidth, 0f,
                        currentBarColor != null ? currentBarColor : leftBarColor);
                g2D.setPaint(paint);

                // Example: a value of 50 with pixelsPerUnit 2.27 gives a bar 113 pixels tall,
                // filled upward from baseY.
                int y = (int) ((value - 0d) * pixelsPerUnit);
                g.fillRect(x, baseY - y, barWidth, y);
            }

            // After index size/2-1 the cursor skips one extra slot. With six entries the gap
            // follows index 2, and indices 3–5 fill the right half.
            if (i == (entries.size() / 2 - 1)) {
                x += 2 * barWidth;
            } else {
                x += barWidth;
            }
        }
    }

    /**
     * Draws a grid line and tick at every gridStep from 0 up to maxValue. niceStep never returns
     * zero or a negative number, so the loop always ends.
     */
    private final void drawYAxisLabels(Graphics g) {
        float ly = 0f;
        float lx = 0f;
        g.setColor(getForeground());
        double y = 0;

        lx = leftMargin - labelPadding;
        ly = 0;
        Graphics2D g2d = (Graphics2D) g;

        g.setFont(axisFont);

        for (; y <= maxValue; y = y + gridStep) {
            ly = toPixelY(y);

            g.setColor(gridColor);
            g.drawLine(leftMargin, (int) ly, leftMargin + plotWidth, (int) ly);

            g.setColor(axisFontColor);

            String label = "";
            // The 110 line gets an empty label, so only 0–100% are printed.
            if (y <= 100) {
                label = integerFormat.format(y) + "%";

            }
            float strw = g.getFontMetrics(axisFont).stringWidth(label);

            g.setColor(axisFontColor);
            // The label is right-aligned to labelPadding pixels left of the plot, with its
            // baseline on the grid line.
            g.drawString(label, (int) (lx - strw), (int) ly);

            g.drawLine(leftMargin, (int) ly, leftMargin - 3, (int) ly);
        }

    }

    /**
     * Walks the same slots as drawBars, but from each bar's centre, printing the value with two
     * decimals and a percent sign under its tick.
     */
    public void drawXAxisLabels(Graphics g) {
        String l = "";

        int x = leftMargin + innerPadding + (barWidth / 2);

        g.setFont(labelFont);

        double value;

        for (int i = 0; i < entries.size(); i++) {
            InvestorTypeEntry entry = entries.get(i);

            value = entry.getValue();

            l = valueFormat.format(value);

            int labelWidth = g.getFontMetrics(labelFont).stringWidth(l);

            g.setColor(axisFontColor);
            g.setFont(Theme.getSharedInstance().getDefaultFont(10, Font.PLAIN));
            g.drawLine(x, topMargin + plotHeight, x, topMargin + plotHeight + 8);
            g.drawString(l + "%", x - (labelWidth / 2), topMargin + plotHeight + 20);
            g.setColor(gridColor);
            g.drawLine(x, topMargin, x, topMargin + plotHeight);
            g.drawLine(x, topMargin + plotHeight, x, topMargin + plotHeight);

            // At the gap index the divider is drawn at the centre of the empty slot, and x then
            // moves one more slot to the next bar's centre.
            if (i == (entries.size() / 2 - 1)) {
                g.setColor(borderColor);
                Graphics2D g2D = (Graphics2D) g;
                Stroke stroke = new BasicStroke(1.2f);
                g2D.setStroke(stroke);
                x = x + barWidth;
                g.drawLine(x, topMargin, x, topMargin + plotHeight);
                x = x + barWidth;
            } else {
                Graphics2D g2D = (Graphics2D) g;
                Stroke stroke = new BasicStroke(1.2f);
                g2D.setStroke(stroke);
                x += barWidth;
            }
        }
    }

    /**
     * Both labels sit 5 pixels above the 100% line. xPos/2 equals a quarter of the plot width
     * minus half the label width, which centres each label in its half. Example: plotWidth 450 and
     * width 30 give x = 40+97 = 137.
     */
    public void drawLegend(Graphics g) {
        g.setColor(axisFontColor);
        g.setFont(labelFont);
        int positionY = (int) toPixelY(100f);
        int lwdt = g.getFontMetrics(legendFont).stringWidth(buyLabel);
        int xPos = (plotWidth / 2) - lwdt;
        g.drawString(buyLabel, leftMargin + xPos / 2, positionY - 5);
        lwdt = g.getFontMetrics(legendFont).stringWidth(sellLabel);
        xPos = (plotWidth / 2) - lwdt;
        g.drawString(sellLabel, leftMargin + plotWidth / 2 + xPos / 2, positionY - 5);
    }

    // Picks the largest step from the multiplier series, scaled by powers of ten, that fits the range.
    private final double niceStep(double range, float pixels) {
        // The target step is the value range covered by 24 pixels. Each power of ten from 1e-9
        // upward is multiplied by 1, 2, 4, 5 and 8, keeping the last product not above the target
        // and returning at the first one above it. Example: 110/250*24 = 10.56 passes 8 and 10 but
        // not 20, so it returns 10.
        double step = range / pixels * 24;
        float iterator = 1;
        float newStep = niceMultipliers[0];
        long i = 1;

        while (i < Long.MAX_VALUE) {
            iterator = (float) i / 1000000000;
            for (int j = 0; j < niceMultipliers.length; j++) {
                if (step >= (double) iterator * niceMultipliers[j]) {
                    newStep = iterator * niceMultipliers[j];
                } else {
                    return newStep;
                }
            }
            // Stops before multiplying i by ten would overflow a long.
            if (i > 9.223372E17F) {
                return newStep;
            }
            i = i * 10;
        }

        return newStep;
    }

    /**
     * minValue maps to the plot's bottom edge. Example: 100 with min 0 and 250/110 pixels per unit
     * gives 260-227.3 = 32.7, drawn at row 32.
     */
    private final float toPixelY(double y) {
        return plotHeight + topMargin - (float) ((y - minValue) * pixelsPerUnit);
    }

    /**
     * Rounds to the nearest multiple of step; for example roundTo(23, 10) gives 20.
     */
    private final double roundTo(double decimal, double step) {
        return step * Math.round(decimal / step);
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    /**
     * Recomputes the scale before repainting, so every draw method sees the new plot size.
     */
    public void componentResized(ComponentEvent e) {
        calculatePixelValues();
        repaint();
    }

    public void componentShown(ComponentEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void runThread() {
    }

    public void removeThread() {
    }

    public String getTitle() {
        return "bar chart updator";
    }

    /**
     * Re-reads the same theme keys as the constructor; the panel is not repainted here.
     */
    public void applyTheme() {
        gridColor = Theme.getColor("INV_BAR_CHART_GRID_COLOR");
        backColor = Theme.getColor("INV_BAR_CHART_BACK_COLOR");
        axisFontColor = Theme.getColor("INV_BAR_CHART_AXIS_FONT_COLOR");
        borderColor = Theme.getColor("INV_BAR_CHART_BORDER_COLOR");
        bottomColor = Theme.getColor("INV_BOTTOM_COLOR");
        leftBarColor = Theme.getColor("INV_BAR_CHART_LEFT_COLOR");
        domesticColor = Theme.getColor("INV_BAR_CHART_RIGHT_DOM_COLOR");
        arabicColor = Theme.getColor("INV_BAR_CHART_RIGHT_ARAB_COLOR");
        foreignColor = Theme.getColor("INV_BAR_CHART_RIGHT_FOREIGN_COLOR");
    }

    public void updateTable() {
    }

    /**
     * Only 2, 3 or 4 decimal places change the pattern; any other value leaves the current one in
     * place.
     */
    public void setFormatter(byte decimalPlaces) {
        if (decimalPlaces == 2) {
            amountFormat.applyPattern("###,###,###.00");
        } else if (decimalPlaces == 3) {
            amountFormat.applyPattern("###,###,###.000");
        } else if (decimalPlaces == 4) {
            amountFormat.applyPattern("###,###,###.0000");
        }
    }

    /**
     * Replaces the list only. Bar width and scale stay from the previous list until
     * calculatePixelValues runs again.
     */
    public void setInfo(ArrayList<InvestorTypeEntry> entries) {
        this.entries = entries;
    }

    /**
     * Uses seven fixed slots: six ticks, with the gap after the third tick, matching the live
     * layout for six entries. It overwrites barWidth, for example (450-20)/7 = 61.
     */
    public void drawOfflineXAxisLabels(Graphics g) {
        int defLabels = 7;

        barWidth = (plotWidth - (2 * innerPadding)) / defLabels;
        int x = leftMargin + innerPadding + (barWidth / 2);

        g.setFont(labelFont);

        int i = 0;

        while (i < defLabels - 1) {

            g.setColor(axisFontColor);
            g.drawLine(x, topMargin + plotHeight, x, topMargin + plotHeight + 6);
            g.setColor(gridColor);
            g.drawLine(x, topMargin, x, topMargin + plotHeight);
            g.drawLine(x, topMargin + plotHeight, x, topMargin + plotHeight);

            if (i == (defLabels / 2 - 1)) {
                g.setColor(borderColor);
                Graphics2D g2D = (Graphics2D) g;
                Stroke stroke = new BasicStroke(1.2f);
                g2D.setStroke(stroke);
                x = x + barWidth;
                g.drawLine(x, topMargin, x, topMargin + plotHeight);
                x = x + barWidth;
            } else {
                Graphics2D g2D = (Graphics2D) g;
                Stroke stroke = new BasicStroke(1.2f);
                g2D.setStroke(stroke);
                x += barWidth;
            }
            i++;

        }
    }

    /**
     * Sets the fixed 0–110 scale that drawOfflineLegend later reads, so paint must call this
     * before the legend. It draws grid lines and ticks every labelStep units.
     */
    public void drawOfflineYAxisLabels(Graphics g) {
        float ly = 0f;
        float lx = 0f;
        g.setColor(getForeground());

        double y = 0;

        lx = leftMargin - labelPadding;
        ly = 0;
        Graphics2D g2d = (Graphics2D) g;

        g.setFont(axisFont);

        maxValue = 110;
        minValue = 0;

        for (; y <= maxValue; y = y + labelStep) {

            // Same mapping as toPixelY with min 0. Example: y = 100 with plotHeight 250 gives 260
            // - 100*250/110 ≈ 32.7.
            ly = (float) (plotHeight + topMargin) - (float) ((y - minValue) * (plotHeight / maxValue));

            g.setColor(gridColor);
            g.drawLine(leftMargin, (int) ly, leftMargin + plotWidth, (int) ly);

            g.setColor(axisFontColor);

            String label = "";
            if (y <= 100) {
                label = integerFormat.format(y) + "%";

            }
            float strw = g.getFontMetrics(axisFont).stringWidth(label);

            g.setColor(axisFontColor);
            g.setColor(axisFontColor);
            g.drawLine(leftMargin, (int) ly, leftMargin - 3, (int) ly);
        }

    }

    public void drawOfflineLegend(Graphics g) {
        g.setColor(axisFontColor);
        g.setFont(labelFont);
        // Finds the 100% row straight from maxValue and minValue, because pixelsPerUnit may be
        // unset when there are no entries.
        int positionY = (int) (plotHeight + topMargin - ((100f - minValue) * (plotHeight / maxValue)));
        int lwdt = g.getFontMetrics(legendFont).stringWidth(buyLabel);
        int xPos = (plotWidth / 2) - lwdt;
        g.drawString(buyLabel, leftMargin + xPos / 2, positionY - 5);
        lwdt = g.getFontMetrics(legendFont).stringWidth(sellLabel);
        xPos = (plotWidth / 2) - lwdt;
        g.drawString(sellLabel, leftMargin + plotWidth / 2 + xPos / 2, positionY - 5);
    }

}
