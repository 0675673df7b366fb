/*
 * Draws a profit line chart for a list of ChartSeries. paint fills a gradient background, then
 * recomputeScale finds the data ranges, pads them, sets pixel scales and grid steps, and converts
 * each series to pixel arrays; after that the legend, x axis, y axis and polylines are drawn. The
 * scale and plot-size fields are shared state written by recomputeScale and read by xToPixel,
 * yToPixel and every draw method, so recomputeScale must run before any drawing. A resize also
 * triggers it, and applyTheme reloads the colors.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.pro.shared.DFNFont;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * This class paints line charts based on the supplied (x,y) values of each
 * series, together with the x and y axis grids and labels.
 */
public class ProfitChartPanel extends JPanel implements ComponentListener,
        Themeable {

    private ArrayList<ChartSeries> series = new ArrayList<ChartSeries>();
    /**
     * The type passed to the constructor only chooses which title drawLegend shows.
     */
    protected static byte TYPE_INDIVIDUAL = 0, TYPE_COMBINED = 1;
    private byte type = TYPE_INDIVIDUAL;
    // //// [variables used for caching data to be drawn on the screen]
    private final float axisPitches[] = new float[] { 1f, 2f, 4f, 5f, 8f };
    /**
     * Fraction of each range added on both sides of the data, 20 percent for y and 4 percent for
     * x; for example, y data from 0 to 100 gets 20 of padding and becomes -20 to 120.
     */
    private final float topMarginFraction = .20f;
    private final float bottomMarginFraction = .04f;
    private final String individualTitle = Language.getString("STRATEGY_INDV_CHART");
    private final String combinedTitle = Language.getString("STRATEGY_COM_CHART");
    private int plotWidth = 25, plotHeight = 25, plotTop = 35, plotLeft = 50,
            bottomMargin = 35;
    /**
     * These starting values are reset at the top of recomputeScale before each scan of the data.
     */
    private double minY = Float.MAX_VALUE, maxY = -Float.MIN_VALUE,
            minX = Float.MAX_VALUE, maxX = -Float.MIN_VALUE, xScale = 10f,
            yScale = 10f, yPadding = 10f, xPadding = 10f, xPitch = 10, yPitch = 10;
    private double maxAbsY = 0d;
    /**
     * This is the reference price for percent labels on the x axis: the label at x shows (x -
     * baseValue) / baseValue * 100 percent.
     */
    protected double baseValue = 0f;
    private boolean inPctValues = true, inAbsoluteValues = true;
    private DfnDecimalFormat absFormat = new DfnDecimalFormat("###,###,###"),
            pctFormat = new DfnDecimalFormat("###,###,#0.00"),
            maxFormat = new DfnDecimalFormat("###,###,###,###.000");
    private float strokeWidth = 1.2f, dashPattern[] = new float[] { 3, 6, 3, 6 };
    private BasicStroke dashStroke = new BasicStroke(strokeWidth,
            BasicStroke.CAP_SQUARE, BasicStroke.JOIN_ROUND, 0f, dashPattern,
            0f);
    private Font axisFont = new DFNFont("Arial", Font.PLAIN, 11), labelFont = new DFNFont(
            "Arial", Font.BOLD, 10), titleFont = new DFNFont("MS sans",
            Font.BOLD, 11), seriesLabelFont = new DFNFont("Arial",
            Font.BOLD, 11);
    private Color outsideColor, borderColor , shadeColor = new Color(200,
            200, 250, 70), gridColor = new Color(0, 0, 0, 100), axisColor = new Color(
            0, 0, 0), titleColor = new Color(255, 102, 0);
    private Color positivePctColor = new Color(153, 51, 0);
            
    private Color negativePctColor = Color.RED;

    private Image busyIcon = new ImageIcon("images/theme"+Theme.getID()+"/busy.gif").getImage();
    /**
     * Half the screen DPI, used by niceStep and gridSpacingFor as the target pixel spacing between
     * marks; at 96 dpi it is 48.
     */
    private final double halfResolution = (Toolkit.getDefaultToolkit().getScreenResolution()) / 2;
    private DfnDecimalFormat plainFormat = new DfnDecimalFormat("0.000");
    
    /**
     * The list is kept by reference, so changes the caller makes to it appear at the next paint.
     */
    public void setSeriesCollection(ArrayList<ChartSeries> seriesCollection) {
        this.series = seriesCollection;
    }

    /**
     * Listens to its own resize events and registers with the theme, then loads the theme colors
     * once.
     */
    public ProfitChartPanel(byte type) {
        this.type = type;
        addComponentListener(this);
        Theme.getSharedInstance().registerComponent(this);
        applyTheme();
    }

    

    // draws the background, legend, axes and line chart
    public void paint(Graphics g) {
        super.paint(g);

        ((Graphics2D) g).setPaint(new GradientPaint(0f, 0f, Theme.getColor("STRATEGY_CHART_TOP_COLOR"), 0f,
                getHeight(), Theme.getColor("STRATEGY_CHART_BOTTOM_COLOR"), true));

        g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);

        // With no series, only the gradient background and its frame are drawn.
        if (series.size() < 1)
            return;
        // recomputeScale has to run first, because it sets plotLeft, plotWidth and plotHeight,
        // which the plot rectangle below uses.
        recomputeScale();
        g.fillRect(plotLeft, plotTop, plotWidth, plotHeight);
        g.setColor(borderColor);
        g.drawRect(plotLeft, plotTop, plotWidth, plotHeight);

        drawLegend(g);
        drawXAxis(g);
        drawYAxis(g);
        drawSeries(g);
    }

    private final void drawSeries(Graphics g) {
        for (ChartSeries s : series) {
            // At least two points are needed to draw a line.
            if (s.count > 1) {
                g.setColor(s.chartColor);
                ((Graphics2D) g).setStroke(new BasicStroke(strokeWidth));
                // markerIndexes holds x pixel positions and lineIndexes holds y pixel positions,
                // both filled by recomputeScale.
                g.drawPolyline(s.markerIndexes, s.lineIndexes,
                        s.markerIndexes.length);
            }
        }
    }

    private final void drawXAxis(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;

        double i = minX;
        float x = 0;
        // Each grid step from minX + xPitch up to maxX gets a dashed vertical line across the plot
        // and a 3 px tick below it.
        for (i = minX + xPitch; i <= maxX; i += xPitch) {
            x = xToPixel(i);
            g.setColor(gridColor);
            g2d.setStroke(dashStroke);
            g.drawLine((int) x, plotTop, (int) x, plotTop + plotHeight);
            g2d.setStroke(new BasicStroke(.8f));
            g.setColor(axisColor);
            g.drawLine((int) x, plotTop + plotHeight, (int) x, plotTop
                    + plotHeight + 3);
        }
        i = minX;
        double pitch = xPitch;

        // After the -90 degree rotation, drawString takes minus the screen y first and the screen
        // x second, so labels read upward. Each label's far end sits 5 px below the zero line, or
        // it is clamped near the plot bottom. It is drawn only when x - 3 - fontHeight lies
        // strictly inside the plot's horizontal span.
        if (inAbsoluteValues) {
            g.setColor(axisColor);
            g.setFont(labelFont);
            g2d.rotate(Math.toRadians(-90)); // need to rotate for label
            int nSkip = 0;

            if (xScale == 0)
                pitch = xPitch;

            // The number of decimals comes from the pitch after it has been widened to fit the
            // axis, for example 0.5 gives two decimals.
            absFormat = formatFor(getAllowedPitch(xPitch, plotWidth, xScale));
            for (; i <= maxX; i += xPitch) {
                x = xToPixel(i);
                float y = yToPixel(0);
                String str = absFormat.format(i);

                int labelWidth = g.getFontMetrics(labelFont).stringWidth(str);
                int fontHeight = g.getFontMetrics(labelFont).getHeight();
                float maxY = y + labelWidth + 5;
                if (maxY > plotTop + plotHeight)
                    maxY = plotTop + plotHeight - 5;
                if ((((x - 3 - fontHeight) > plotLeft) && (x - 3 - fontHeight) < (plotLeft + plotWidth)))
                	g.drawString(str, (int) -maxY, (int) x - 3);
                nSkip++;
            }

            g2d.rotate(Math.toRadians(90));
        } else {
            i = minX;
            g.setFont(labelFont);
            g2d.rotate(Math.toRadians(-90)); // need to rotate for label
            int nSkip = 0;
            for (; i <= maxX; i += xPitch) {
                x = xToPixel(i);
                float y = yToPixel(0);
                // This is the percent change from baseValue; with base 50 and i 55 the label is
                // "10.00 %". With baseValue 0, double division yields infinity or NaN.
                double per = ((i - baseValue) / (baseValue) * 1000) / 10;
                // A value of exactly 0 percent takes the negative color.
                if (per > 0)
                    g.setColor(positivePctColor);
                else
                    g.setColor(negativePctColor);
                String str = pctFormat.format(per) + " %";

                int height = g.getFontMetrics(labelFont).getHeight();
                float maxY = y
                        + g.getFontMetrics(labelFont).stringWidth(str) + 5;
                // In percent mode an overflowing label is clamped to 5 px below the plot bottom.
                if (maxY > plotTop + plotHeight)
                    maxY = plotTop + plotHeight + 5;
                if ((((x - height - 3) > plotLeft) && (x - 3 - height) < (plotLeft + plotWidth)))

                	g.drawString(str, (int) -maxY, (int) x - 3);
                nSkip++;
            }
            g2d.rotate(Math.toRadians(90));
        }
    }

    private final void drawLegend(Graphics g) {
        String text = "", out = "";
        if (type == TYPE_INDIVIDUAL)
            out = individualTitle;
        else
            out = combinedTitle;
        // display text
        g.setColor(titleColor);
        g.setFont(titleFont);
        int height = g.getFontMetrics(titleFont).getHeight();
        // The title is centered vertically in the space above the plot.
        g.drawString(out, plotLeft, plotTop - ((plotTop - height) / 2));

        int width = 0, padding = 10, ii = 0;
        int boxWidth = 10, GAP = 4;
        
        // i runs from the last index down to 0 while the series index is size - 1 - i, so the
        // first series gets the largest i and is placed furthest left.
        for (int i = series.size() - 1; i >= 0; i--) {
            ChartSeries s = series.get(series.size() - 1 - i);
           
            String seriesName = s.getName();

            width = g.getFontMetrics(seriesLabelFont).stringWidth(seriesName);

            // Each key slot is the name width plus 22 px; with two names 40 px wide, the slots are
            // 62 px and start 124 px and 62 px left of the plot's right edge.
            int key = width + padding + 12;

            int x = plotLeft + plotWidth - (key * (i + 1));
            // Keys sit near the vertical middle of the bottom margin.
            int y = plotTop + plotHeight + bottomMargin / 2 - boxWidth / 3;
            
            g.setColor(s.chartColor);
            g.drawRect(x, y, boxWidth, boxWidth);
            g.fillRect(x, y, boxWidth, boxWidth);
            g.setColor(axisColor);
            g.setFont(this.seriesLabelFont);
            g.drawString(seriesName, x + boxWidth + GAP, y + boxWidth);
        }

    }

    /**
     * Positive marks run from yPitch up to maxY; a second loop runs from 0 down while still above
     * minY, so the zero line is drawn there with a thin solid stroke.
     */
    private final void drawYAxis(Graphics g) {
        float y = 0;
        double i = yPitch;

        // Labels are right-aligned to end 5 px left of the plot.
        float maxX = plotLeft - 5;
        float stringHeight = -1.f;
        double pitch = yPitch;
       
        
        if (yScale == 0)
            pitch = yPitch;
        
        // absFormat is shared with drawXAxis, and each axis replaces it before drawing its own
        // labels.
        absFormat = formatFor(getAllowedPitch(yPitch, plotHeight, yScale));

        Graphics2D g2d = (Graphics2D) g;
        for (; i <= this.maxY; i += yPitch) {
            y = yToPixel(i);
            g.setColor(gridColor);
            g2d.setStroke(dashStroke);
            if (i == 0)
                g2d.setStroke(new BasicStroke(1.45f));
            g.drawLine(plotLeft, (int) y, plotLeft + plotWidth, (int) y);
            g.setColor(axisColor);
            g.drawLine(plotLeft - 3, (int) y, plotLeft, (int) y);
            float labelWidth = g.getFontMetrics().stringWidth(
                    absFormat.format(i));
            g.setColor(axisColor);
            g.setFont(axisFont);
            g.drawString(absFormat.format(i), (int) (maxX - labelWidth), (int) (y+stringHeight));
        }

        for (double j = 0; j > this.minY; j -= yPitch) {
            if (j == 0) {
                g.setColor(new Color(0, 0, 0, 150));
                g2d.setStroke(new BasicStroke(.4f));
            } else {
                g.setColor(gridColor);
                g2d.setStroke(dashStroke);
            }
            y = yToPixel(j);
            g.drawLine(plotLeft, (int) y, plotLeft + plotWidth, (int) y);
            g.setColor(axisColor);
            g.drawLine(plotLeft - 3, (int) y, plotLeft, (int) y);
            float labelWidth = g.getFontMetrics().stringWidth(
                    String.valueOf(absFormat.format((int) j)));
            g.setColor(axisColor);
            g.setFont(axisFont);
            g.drawString(absFormat.format(j), (int) (maxX - labelWidth),(int) (y+stringHeight));
        }

    }

    /**
     * Scans every point for the ranges, widens ranges that have zero width, forces 0 into the y
     * range, sizes plotLeft to fit the widest y label, pads the ranges, then derives scales,
     * pitches and the pixel arrays of each series.
     */
    protected void recomputeScale() {
        minY = Float.MAX_VALUE;
        maxY = -Float.MIN_VALUE;
        minX = Float.MAX_VALUE;
        maxX = -Float.MIN_VALUE;
        maxAbsY = -Float.MIN_VALUE;

        if (series.size() == 0)
            return;
        for (ChartSeries s : series) {

            for (int i = 0; i < s.count; i++) {
                // get min and max x and y values
                maxY = Math.max(maxY, s.yData[i]);
                minY = Math.min(minY, s.yData[i]);
                minX = Math.min(minX, s.xData[i]);
                maxX = Math.max(maxX, s.xData[i]);
                maxAbsY = Math.max(maxAbsY, Math.abs(s.yData[i]));
            }

        }
        // A range with zero width would divide by zero in the scales. A single y value of 5 widens
        // to -5 to 15, and the 20 percent padding then makes it -9 to 19.
        if (minX == maxX) {
            minX -= 1;
            maxX += 1;
        }
        if (minY == maxY) {
            minY -= 10;
            maxY += 10;
        }
        // The y range always includes 0, so the zero line is visible; minX is raised to 0 before
        // padding, so the padding can still push it slightly below 0.
        if (minY > 0)
            minY = 0;
        if (minX < 0)
            minX = 0;
        // Before the panel is displayable getGraphics returns null, and plotLeft keeps its
        // previous value, which starts at 50.
        Graphics g = getGraphics();
        if (g != null)
            plotLeft = g.getFontMetrics(axisFont).stringWidth(
                    maxFormat.format(maxAbsY)) + 5;
        plotWidth = Math.max(getWidth() - 20 - plotLeft, 50);
        plotHeight = Math.max(getHeight() - plotTop - bottomMargin, 20);
        yPadding = (maxY - minY) * topMarginFraction;
        xPadding = (maxX - minX) * bottomMarginFraction;
        maxY += yPadding;
        minY -= yPadding;
        maxX += xPadding;
        minX -= xPadding;

        // These are pixels per data unit; a plotHeight of 200 over a range of 100 gives 2.
        yScale = plotHeight / (maxY - minY);
        xScale = plotWidth / (maxX - minX);
        xPitch = niceStep(maxX - minX, plotWidth);
        yPitch = niceStep((maxY - minY), plotHeight);

        // Series with points get fresh pixel arrays, and empty series are given null points.
        for (ChartSeries s : series) {
            if (s.count > 0) {
                Point2D.Float pf[] = new Point2D.Float[s.count];
                int temp[] = new int[pf.length];
                int indexes[] = new int[pf.length];
                double xf = 1f, yf = 1f;
                for (int i = 0; i < pf.length; i++) {
                    double x = s.xData[i];
                    double y = s.yData[i];
                    temp[i] = (int) xToPixel(x);
                    indexes[i] = (int) yToPixel(y);

                }
                s.markerIndexes = temp;
                s.lineIndexes = indexes;
            } else
                s.setPoints(null);
        }

    }

    /**
     * calculates "nice" steps for x and y axis marks
     * 
     * @param xValue
     *            range of values on the axis
     * @param space
     *            space in pixels to display the given range
     * @return the distance between the marks
     */
    private final float niceStep(double xValue, double space) {
        // With no series the step is a fixed 40.
        if (series.size() < 1)
            return 40f;
    	
        // Converts the range into data units per halfResolution pixels, then walks the candidates
        // 1, 2, 4, 5 and 8 times powers of ten from 1e-9 and keeps the largest one not above that.
        // For example, a range of 100 over 480 px at 48 gives 10: 8 fits, 10 fits, 20 does not. If
        // even 1e-9 is too large, the result stays 1.
        double allowedSpace = (xValue / space)*halfResolution;
        float smallScale = axisPitches[0];
        for (long multiplier = 1; multiplier < Long.MAX_VALUE; multiplier *= 10) {
            float trialStep = multiplier / 1e9f;
            for (float j : axisPitches) {

                if (allowedSpace >= (double) trialStep * j)
                    smallScale = trialStep * j;
                else
                    return smallScale;
            }
            // This stops the walk before the multiplier could overflow a long.
            if (multiplier > 9.223372E17f)
                return smallScale;
        }
        return smallScale;
    }

    
    public double getAllowedPitch(double spaceBetweenGrids, float axisLength , double xData) {
    	// Adds the base pitch repeatedly until adjacent marks are at least the target pixel
    	// spacing apart or span more than the axis. For example, pitch 10 at 0.5 px per unit with
    	// a target of 24 px steps through 5, 10, 15, 20 and 25 px and returns 50.
    	double size = gridSpacingFor(axisLength);
    	double result = spaceBetweenGrids;
    	double distance = result*xData;
    	// widen the pitch until the marks are far enough apart or exceed the axis
    	while (distance < size && !(distance > axisLength)) {
    		result = result + spaceBetweenGrids;
    		distance = result*xData;
    	}
		return result;
    	
    }
    
    
    
    private final double gridSpacingFor(float spaceToDraw) {
        double size = halfResolution / 2;
        // Axes up to 2 * halfResolution px long get a quarter of it, up to 4 * halfResolution get
        // a third, and longer ones get half; at 96 dpi that is 12, 16 or 24 px.
        if (spaceToDraw <= halfResolution * 2)
            size = halfResolution / 4;
        else if (spaceToDraw <= halfResolution * 4)
            size = halfResolution / 3;
        return size;

    }
    
    private final DfnDecimalFormat formatFor(double pitch){
    	// Formats the pitch with three decimals and strips trailing zeros, counting the decimals
    	// left. For example, "10.000" strips to "10." with none left and gives the integer
    	// pattern, "2.500" keeps one and gives two decimals, and "0.125" keeps three and gives
    	// three decimals.
    	String format = "###,###,##0", str = plainFormat.format(pitch);  
    	int count = 3;	
    	while(str.lastIndexOf("0") == (str.length()-1)){ // if text ends with 0
    		str = str.substring(0,str.length()-1);   	// strip the trailing 0
        	count--; 								  // count the remaining decimals
    	}
    	    	   	
    	if(count>0){
    		format = "###,##0.00"; 
    		for (int i = 2; i < count; i++) 
    			format += "0"; 
    	}       
    	return new DfnDecimalFormat(format);
    }

    private final double ceilToMultiple(double inputValue, double theMultiple) {
        long i = 0;
        while (i < Double.MAX_VALUE / theMultiple) {
            if (i * theMultiple >= inputValue)
                return i * theMultiple;
            i++;
        }
        return (i * theMultiple);
    }

    private final float xToPixel(double xValue) {
        // A linear map that puts minX at plotLeft.
        return (float) ((xValue - minX) * xScale) + plotLeft;
    }

    private final float yToPixel(double yValue) {
        // The y axis is inverted, so minY lands on the plot bottom and larger values sit higher.
        return (float) (plotHeight + plotTop - (yValue - minY) * yScale);
    }

    public void setInPctValues(boolean inPctValues) {
        this.inPctValues = inPctValues;
    }

    
    public void setInAbsoluteValues(boolean inAbsoluteValues) {
 	   this.inAbsoluteValues = inAbsoluteValues;
    }
    
    public ArrayList <ChartSeries> getSeriesCollection() {
        return series;
    }

    public void componentHidden(ComponentEvent e) {

    }

    public void componentMoved(ComponentEvent e) {

    }

    public void componentResized(ComponentEvent e) {
        // The scale is recomputed against the new size before the repaint.
        recomputeScale();
        repaint();
    }

    public void componentShown(ComponentEvent e) {

    }

	/**
	 * Reads the chart colors from the theme keys; the constructor calls this after registering
	 * with Theme.
	 */
	public void applyTheme() {
		outsideColor = Theme.getColor("STRATEGY_CHART_OUTSIDE_COLOR");
		borderColor = Theme.getColor("STRATEGY_CHART_BORDER_COLOR");
		gridColor = Theme.getColor("STRATEGY_CHART_GRID_COLOR");
		axisColor = Theme.getColor("STRATEGY_CHART_AXIS_FONT_COLOR");
		titleColor = Theme.getColor("STRATEGY_CHART_TITLE_COLOR");
		positivePctColor =  Theme.getColor("STRATEGY_POSITIVE_PCT_COLOR");
		negativePctColor = Theme.getColor("STRATEGY_NEGATIVE_PCT_COLOR");
	}
}
