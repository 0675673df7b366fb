/*
 * Plots the process's CPU use as a percentage over time. A Swing timer fires every 500 ms on the
 * event thread and adds one sample from getCpuUsage. It then rescales the axes: time spans one
 * minute from the oldest kept point, and values run from zero to 15% above the highest sample.
 * getCpuUsage compares process CPU time, read by reflection from the operating-system management
 * bean, with wall time since the previous call and divides by the processor count. The first call
 * only records a baseline and reports zero.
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
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

public class CpuUsagePanel extends JPanel {

    private Chart chart;
    DefaultChartModel model;
    int sampleCount = 0;
    private ComponentListener resizeListener;
    /**
     * Read once when the panel is built, so that full use of every processor reads as 100%.
     */
    private int processorCount = getOsBean().getAvailableProcessors();
    /**
     * Zero means no baseline yet; the first getCpuUsage call fills both baseline fields.
     */
    private long lastNanoTime = 0L;
    private long lastCpuTime = 0L;

    public CpuUsagePanel() {
        setLayout(new BorderLayout());


        chart = new Chart();
        model = new DefaultChartModel();
        setPreferredSize(new Dimension(500,500));
        NumericRange yRange = new NumericRange(0, 100);
        long now = System.currentTimeMillis();
        TimeRange xRange = new TimeRange(now, now);
        Axis timeAxes = new TimeAxis(xRange);
        Axis valueAxes = new Axis(yRange);
        timeAxes.setLabel(new AutoPositionedLabel("Time"));
        valueAxes.setLabel(new AutoPositionedLabel("CPU%"));
        chart.addModel(model);
        chart.setXAxis(timeAxes);
        chart.setYAxis(valueAxes);
        chart.setChartBackground(new GradientPaint(0, 0, Color.gray, 0, 200, Color.black, false));
        chart.setTickColor(Color.white);
        Font titleFont = UIManager.getFont("Label.font").deriveFont(Font.BOLD, 16f);
        chart.setTitle(new AutoPositionedLabel("CPU Utilization", Color.green.darker(), titleFont));
        setupLineStyle();
        add(chart, BorderLayout.CENTER);

        final Axis timeAxis = timeAxes;
        final Axis valueAxis = valueAxes;
        Timer timer = new Timer(500, new ActionListener() {
            public void actionPerformed(ActionEvent _e) {
                // This method will be invoked every 500 ms on the EDT.
                // Therefore it's safe to update the chart model here.
                addSample(model);
                // Once more than 120 samples have been added, each tick drops the oldest point as
                // it adds one, so the model holds 120 points, which is one minute at 500 ms per
                // tick.
                if (sampleCount>120) {
                    model.removePoint(0);
                }
                Range modelXRange = model.getXRange();
                if (modelXRange != null) {
                    // Example: with the oldest point at T ms, the axis spans T to T + 60000, which
                    // the 120 kept samples fill.
                    long xRangeMax = (long) (modelXRange.minimum() + 60*1000);
                    TimeRange timeRange = (TimeRange) timeAxis.getRange();
                    timeRange.setMin((long) modelXRange.minimum());
                    timeRange.setMax(xRangeMax);
                    NumericRange range = ((NumericRange) model.getYRange());
                    // Example: samples between 10 and 30 give dataSize 20, so the axis top becomes
                    // 30 + 20 × 0.15 = 33.
                    double dataSize = range.maximum()-range.minimum();
                    double tickSize = 0.15;
                    NumericRange axisRange = (NumericRange) valueAxis.getRange();
                    axisRange.setMin(0);
                    axisRange.setMax(range.getMax()+dataSize*tickSize);
                }
            }
        });
        timer.setInitialDelay(500);
        timer.start();
    }

    private void addSample(DefaultChartModel model) {
        assert SwingUtilities.isEventDispatchThread();

        long now = System.currentTimeMillis();
        // getCpuUsage returns a fraction of total capacity; the factor 100 matches the 0 to 100
        // CPU% axis.
        double cpuUsage = getCpuUsage() * 100;
        model.addPoint(new ChartPoint(now, cpuUsage));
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
     * The fill gradient takes its height from the panel's size at the time of the call, and in the
     * constructor that size is still zero.
     */
    private void setupLineStyle() {
        final ChartStyle lineStyle = new ChartStyle(Color.green);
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

    /**
     * Synchronized so that both baseline fields are read and replaced together. Example: 0.8 s of
     * CPU time over 1 s of wall time on 4 processors gives a ratio of 0.8 and a return value of
     * 0.2, which addSample plots as 20.
     */
    public synchronized double getCpuUsage() {
        if (lastNanoTime == 0L) {
            recordBaseline();
            return 0.0D;
        }
        long nowTime = System.nanoTime();
        long nowCpuTime = 0L;
        if ((getOsBean() instanceof OperatingSystemMXBean)) {
            nowCpuTime = readProcessCpuTime();
        }

        // Both times are in nanoseconds, so the ratio is CPU time per elapsed time and can exceed
        // 1 while several threads run at once.
        double result = (double) (nowCpuTime - lastCpuTime) / (nowTime - lastNanoTime);
        lastNanoTime = nowTime;
        lastCpuTime = nowCpuTime;
        return result / this.processorCount;
    }

    private void recordBaseline() {
        lastNanoTime = System.nanoTime();
        if ((getOsBean() instanceof OperatingSystemMXBean))
            lastCpuTime = readProcessCpuTime();
    }

    private OperatingSystemMXBean getOsBean()
    {
        return ManagementFactory.getOperatingSystemMXBean();
    }

    /**
     * Finds every public method declared on the bean's runtime class whose name starts with
     * getProcessCpuTime and invokes it, so the code needs no compile-time reference to the
     * platform-specific interface. If several match, the last one invoked sets the result; if none
     * matches, 0 is returned.
     */
    private long readProcessCpuTime()
    {
        long result = 0L;
        Object obj = null;
        OperatingSystemMXBean bean = ManagementFactory.getOperatingSystemMXBean();
        for (Method method : bean.getClass().getDeclaredMethods()) {
            method.setAccessible(true);
            if ((method.getName().startsWith("getProcessCpuTime")) &&
                    (Modifier.isPublic(method.getModifiers()))) {
                try {
                    obj = method.invoke(bean, new Object[0]);
                } catch (Exception e) {
                    obj = e;
                }
                result = ((Long)obj).longValue();
            }
        }
        return result;
    }
}
