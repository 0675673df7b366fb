/*
 * Stand-in for the JIDE interface com.jidesoft.chart.model.ChartModel: a named series of chart
 * points that tells its listeners when the points change.
 */
package com.jidesoft.chart.model;

import javax.swing.event.ChangeListener;

public interface ChartModel extends Iterable<Chartable> {

    String getName();

    void addChartModelListener(ChangeListener listener);

    void removeChartModelListener(ChangeListener listener);
}
