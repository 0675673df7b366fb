/*
 * Moves one point of a line study to the date chosen in a date box, snapped to a bar of the graph,
 * and previews the change on the graph at once.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.LineStudies.LineStudy;
import com.jidesoft.combobox.DateComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

final class PointDateListener implements ActionListener {
    final StockGraph graph;
    final DateComboBox dateBox;
    final long[] xValues;
    /**
     * Position in xValues of the point this date box edits.
     */
    final byte pointIndex;
    final LineStudy editedStudy;
    final LineStudy originalStudy;

    PointDateListener(StockGraph graph, DateComboBox dateBox, long[] xValues, byte pointIndex, LineStudy editedStudy, LineStudy originalStudy) {
        this.graph = graph;
        this.dateBox = dateBox;
        this.xValues = xValues;
        this.pointIndex = pointIndex;
        this.editedStudy = editedStudy;
        this.originalStudy = originalStudy;
    }

    public void actionPerformed(ActionEvent event) {
        Calendar calendar = PropertyDialogFactory.getSelectedCalendar(this.dateBox, this.graph);
        // snap the chosen time to the nearest bar of the graph
        double[] indices = this.graph.convertXArrayTimeToIndex(new long[]{calendar.getTimeInMillis()});
        int pixel = this.graph.getPixelForTheIndexEx(indices[0]);
        // Converting time to fractional bar index, then to a pixel and back, yields the index of
        // the bar drawn at that pixel; the cast below drops any fraction.
        double index = this.graph.getIndexForthePixel(pixel);
        long timeMillisec = this.graph.GDMgr.getTimeMillisec((int)index);
        // The array is written in place, so the study's other points keep their times.
        this.xValues[this.pointIndex] = timeMillisec;
        this.editedStudy.setXArray(this.xValues);
        PropertyDialogFactory.dynamicChangeObjectProperties(this.originalStudy, this.editedStudy, this.graph);
    }
}
