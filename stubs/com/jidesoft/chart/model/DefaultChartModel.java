/*
 * Stand-in for the JIDE class com.jidesoft.chart.model.DefaultChartModel: a list of chart points
 * that reports the ranges its x and y values cover and tells listeners (the charts showing it)
 * about every change. The list may be changed from any thread while a chart paints it.
 */
package com.jidesoft.chart.model;

import com.jidesoft.range.Category;
import com.jidesoft.range.NumericRange;
import com.jidesoft.range.Range;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DefaultChartModel implements ChartModel {

    private final String name;
    private final List<Chartable> points = new CopyOnWriteArrayList<Chartable>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

    public DefaultChartModel() {
        this("");
    }

    public DefaultChartModel(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void addPoint(Chartable point) {
        points.add(point);
        changed();
    }

    public void addPoint(Category<?> x, double y) {
        addPoint(new ChartPoint(x, new RealPosition(y)));
    }

    public void addPoint(double x, double y) {
        addPoint(new ChartPoint(x, y));
    }

    public void removePoint(int index) {
        points.remove(index);
        changed();
    }

    public void clearPoints() {
        points.clear();
        changed();
    }

    public Chartable getPoint(int index) {
        return points.get(index);
    }

    public int getPointCount() {
        return points.size();
    }

    public Iterator<Chartable> iterator() {
        return points.iterator();
    }

    /** The range of the x positions, or null when there are no points. */
    public Range<Double> getXRange() {
        return range(true);
    }

    /** The range of the y positions, or null when there are no points. */
    public Range<Double> getYRange() {
        return range(false);
    }

    private NumericRange range(boolean x) {
        double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
        for (Chartable p : points) {
            if ((x ? p.getX() : p.getY()) != null) {
                double v = (x ? p.getX() : p.getY()).position();
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        return min > max ? null : new NumericRange(min, max);
    }

    public void addChartModelListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChartModelListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    private void changed() {
        ChangeEvent e = new ChangeEvent(this);
        for (ChangeListener l : listeners) {
            l.stateChanged(e);
        }
    }
}
