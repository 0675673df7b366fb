/*
 * Wraps one borderless DFNComboBox in a one-cell panel with a 2-pixel empty margin, filled with
 * alert parameter or criteria choices from AlertUtils.
 */
package com.fenmetor.alertModule.setAlert;

import com.fenmetor.alertModule.AlertUtils;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.KeyValue;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class AlertComboBox extends JPanel {

    protected  DFNComboBox comboBox;
    protected KeyValue[] list;

    public AlertComboBox(boolean isParamOrCriteria,boolean isEventParameter) {
        setOpaque(true);
        setLayout(new GridLayout(1, 1));
        setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

        // The index parameter list is used only when both flags are true; whenever
        // isParamOrCriteria is false, both branches use the criteria list.
        if( isEventParameter ) {
            comboBox = new DFNComboBox( isParamOrCriteria ? AlertUtils.getParameterListForIndex() : AlertUtils.getCriteriaList());
        } else {
            comboBox = new DFNComboBox( isParamOrCriteria ? AlertUtils.getParameterList() : AlertUtils.getCriteriaList());
        }
        // The row count equals the item count, so the popup shows every entry without scrolling.
        comboBox.setMaximumRowCount(comboBox.getItemCount());
        comboBox.setBorder(BorderFactory.createEmptyBorder());
        list = (isParamOrCriteria)? AlertUtils.getParameterList() : AlertUtils.getCriteriaList();
        add(comboBox);
    }
}
