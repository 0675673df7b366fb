/*
 * Stand-in for the JIDE CheckBoxListChooserPanel: a multi-select chooser whose list is a check box
 * list; the checked items are the selected ones.
 */
package com.jidesoft.combobox;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.swing.CheckBoxList;

import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JList;
import javax.swing.ListModel;

public class CheckBoxListChooserPanel extends MultiSelectListChooserPanel {

    public CheckBoxListChooserPanel(ComboBoxModel model, Class<?> type, ConverterContext context, Action okAction,
                                    Action cancelAction) {
        super(model, type, context, okAction, cancelAction);
    }

    JList createList(ListModel model) {
        return new CheckBoxList(model);
    }

    public void updateListSelection(Object[] selected) {
        ((CheckBoxList) getList()).setSelectedObjects(selected == null ? new Object[0] : selected);
    }

    Object[] getSelectedValues() {
        return ((CheckBoxList) getList()).getCheckBoxListSelectedValues();
    }
}
