/*
 * Plots the process's used heap over time as a yellow line with a gradient fill. A Swing timer
 * fires every 500 ms on the event thread and adds one sample of total minus free heap. It then
 * rescales the axes: time spans one minute from the oldest kept point, and values run from zero to
 * 15% above the highest sample.
 */
package com.fenmetor.profiler;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.annotation.AutoPositionedLabel;
import com.jidesoft.chart.axis.Axis;
import com.jidesoft.chart.axis.TimeAxis;
import com.jidesoft.chart.model.ChartPoint;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;
import com.jidesoft.range.TimeRange;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

public class MemoryUsagePanel extends JPanel {

    private Chart chart;
    DefaultChartModel model;
    int sampleCount = 0;
    private ComponentListener resizeListener;

    public MemoryUsagePanel() {
        setLayout(new BorderLayout());


        chart = new Chart();
        model = new DefaultChartModel();
        setPreferredSize(new Dimension(500,500));
        // A starting range only; the timer sets a new top after every sample.
        NumericRange yRange = new NumericRange(0, 5000);
        long now = System.currentTimeMillis();
        TimeRange xRange = new TimeRange(now, now);
        Axis timeAxes = new TimeAxis(xRange);
        Axis valueAxes = new Axis(yRange);
        timeAxes.setLabel(new AutoPositionedLabel("Time"));
        valueAxes.setLabel(new AutoPositionedLabel("Memory"));
        chart.addModel(model);
        chart.setXAxis(timeAxes);
        chart.setYAxis(valueAxes);
        chart.setChartBackground(new GradientPaint(0, 0, Color.gray, 0, 200, Color.black, false));
        chart.setTickColor(Color.white);
        Font titleFont = UIManager.getFont("Label.font").deriveFont(Font.BOLD, 16f);
        chart.setTitle(new AutoPositionedLabel("Memory Utilization", Color.yellow.darker(), titleFont));
        setupLineStyle();
        add(chart, BorderLayout.CENTER);

        final Axis timeAxis = timeAxes;
        final Axis valueAxis = valueAxes;
        Timer timer = new Timer(500, new ActionListener() {
            public void actionPerformed(ActionEvent _e) {
                // This method will be invoked every 500 ms on the EDT.
                // Therefore it's safe to update the chart model here.
                addSample(model);
                // After more than 120 samples, one old point is removed per tick, so the model
                // holds 120 points, which is 60 seconds of data.
                if (sampleCount>120) {
                    model.removePoint(0);
                }
                Range modelXRange = model.getXRange();
                if (modelXRange != null) {
                    long xRangeMax = (long) (modelXRange.minimum() + 60*1000);
                    TimeRange timeRange = (TimeRange) timeAxis.getRange();
                    timeRange.setMin((long) modelXRange.minimum());
                    timeRange.setMax(xRangeMax);
                    NumericRange range = ((NumericRange) model.getYRange());
                    // Example: samples between 200 and 300 give dataSize 100, so the axis top
                    // becomes 300 + 100 × 0.15 = 315.
                    double dataSize = range.maximum()-range.minimum();
                    double tickSize = 0.15;
                    NumericRange axisRange = (NumericRange) valueAxis.getRange();
                    axisRange.setMin(0);
                    axisRange.setMax(range.getMax()+dataSize*(tickSize));
                }
            }
        });
        timer.setInitialDelay(500);
        timer.start();
    }

    private void addSample(DefaultChartModel model) {
        assert SwingUtilities.isEventDispatchThread();

        long now = System.currentTimeMillis();
        // used heap in megabytes
        double usedMem = (Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/(1e6);
        // Example: 300,000,000 total bytes with 50,000,000 free plots as 250.
        model.addPoint(new ChartPoint(now, usedMem));
        sampleCount++;
    }


    private void applyBarStyle() {
        final ChartStyle style = new ChartStyle(Color.green, false, false);
        style.setBarsVisible(true);
        style.setBarColor(Color.green);
        style.setBarWidth(2);
        style.setLineStroke(new BasicStroke(3f));
        chart.setStyle(model, style);
    }


    /**
     * The fill gradient takes its height from the panel's size at the time of the call, which is
     * still zero in the constructor.
     */
    private void setupLineStyle() {
        final ChartStyle lineStyle = new ChartStyle(Color.yellow);
        lineStyle.setLineWidth(2);
        resizeListener = new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                updateLineFill(lineStyle);
            }
        };
        updateLineFill(lineStyle);
        chart.setStyle(model, lineStyle);
    }

    /**
     * Updates shading below our line style. One corner of the chart
     * is synchronized with the top of the component.
     */
    private void updateLineFill(ChartStyle lineStyle) {
        Dimension size = getSize();
        final GradientPaint fillPaint = new GradientPaint(0, 0, new Color(0, 255, 128, 180),
                0, (float) size.getHeight(),
                new Color(0, 0, 0, 64));
        lineStyle.setLineFill(fillPaint);
    }
}
