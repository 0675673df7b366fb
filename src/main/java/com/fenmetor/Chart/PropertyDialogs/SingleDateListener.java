/*
 * Sets the single date of a one-point line study from a date box, snapped to a bar of the graph,
 * and previews the edit on the graph.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.LineStudies.LineStudy;
import com.jidesoft.combobox.DateComboBox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;

final class SingleDateListener implements ActionListener {
    final StockGraph graph;
    final DateComboBox dateBox;
    final LineStudy editedStudy;
    final LineStudy originalStudy;

    SingleDateListener(StockGraph graph, DateComboBox dateBox, LineStudy editedStudy, LineStudy originalStudy) {
        this.graph = graph;
        this.dateBox = dateBox;
        this.editedStudy = editedStudy;
        this.originalStudy = originalStudy;
    }

    public void actionPerformed(ActionEvent event) {
        Calendar calendar = PropertyDialogFactory.getSelectedCalendar(this.dateBox, this.graph);
        // snap the chosen time to the nearest bar of the graph
        double[] indices = this.graph.convertXArrayTimeToIndex(new long[]{calendar.getTimeInMillis()});
        int pixel = this.graph.getPixelForTheIndexEx(indices[0]);
        // Converting time to fractional index, then to a pixel and back, gives the index of the
        // bar drawn at that pixel; the int cast drops any fraction.
        double index = this.graph.getIndexForthePixel(pixel);
        long timeMillisec = this.graph.GDMgr.getTimeMillisec((int)index);
        // A new one-element array replaces the whole x array, so the study ends up with just this
        // one time.
        this.editedStudy.setXArray(new long[]{timeMillisec});
        PropertyDialogFactory.dynamicChangeObjectProperties(this.originalStudy, this.editedStudy, this.graph);
    }
}
