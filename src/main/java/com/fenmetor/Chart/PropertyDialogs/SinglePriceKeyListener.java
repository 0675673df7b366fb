/*
 * Sets the single price of a one-point study from a text field on each key release and previews it
 * on the graph; input that fails clears the field and is logged.
 */
package com.fenmetor.Chart.PropertyDialogs;

import com.fenmetor.Chart.StockGraph;
import com.fenmetor.Chart.LineStudies.LineStudy;
import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JTextField;

final class SinglePriceKeyListener implements KeyListener {
    /**
     * One-element array reused for every edit; its 20.0 is replaced before setYArray ever receives
     * it.
     */
    double[] yValues;
    final JTextField textField;
    final Object editedObject;
    final Object originalObject;
    final StockGraph graph;

    SinglePriceKeyListener(JTextField textField, Object editedObject, Object originalObject, StockGraph graph) {
        this.textField = textField;
        this.editedObject = editedObject;
        this.originalObject = originalObject;
        this.graph = graph;
        this.yValues = new double[]{20.0D};
    }

    public void keyTyped(KeyEvent event) {
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
        try {
            this.yValues[0] = Double.parseDouble(this.textField.getText());
            // Edited objects of other types are parsed but not applied; originalObject must also
            // be a LineStudy for the cast.
            if (this.editedObject instanceof LineStudy) {
                ((LineStudy)this.editedObject).setYArray(this.yValues);
                PropertyDialogFactory.dynamicChangeObjectProperties((LineStudy)this.originalObject, (LineStudy)this.editedObject, this.graph);
            }
        } catch (Exception ex) {
            // Empty text throws too, so the field is cleared rather than restored to a previous
            // price.
            this.textField.setText("");
            DFNLogger.error(this.getClass(), "", ex);
        }

    }
}
