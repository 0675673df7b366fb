/*
 * Updates one point's price of a line study from a text field after every key release and previews
 * the edit on the graph. Text that is not a number is replaced by the original study's price for
 * that point.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.LineStudies.LineStudy;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.JTextField;

final class PointPriceKeyAdapter extends KeyAdapter {
    final JTextField textField;
    final double[] yValues;
    final byte pointIndex;
    final LineStudy editedStudy;
    final LineStudy originalStudy;
    final StockGraph graph;
    final DecimalFormat format;

    PointPriceKeyAdapter(JTextField textField, double[] yValues, byte pointIndex, LineStudy editedStudy, LineStudy originalStudy, StockGraph graph, DecimalFormat format) {
        this.textField = textField;
        this.yValues = yValues;
        this.pointIndex = pointIndex;
        this.editedStudy = editedStudy;
        this.originalStudy = originalStudy;
        this.graph = graph;
        this.format = format;
    }

    public void keyReleased(KeyEvent event) {
        try {
            // Empty text also throws here, so clearing the field puts the original price back;
            // text such as "12.a" likewise becomes the formatted original value.
            double value = Double.parseDouble(this.textField.getText());
            // Only the entry at pointIndex changes; the other prices stay in the array.
            this.yValues[this.pointIndex] = value;
            this.editedStudy.setYArray(this.yValues);
            PropertyDialogFactory.dynamicChangeObjectProperties(this.originalStudy, this.editedStudy, this.graph);
        } catch (NumberFormatException ex) {
            // restore the last valid value of the original study
            double previousValue = this.originalStudy.getYArray()[this.pointIndex];
            this.textField.setText(this.format.format(previousValue));
        }
    }
}
