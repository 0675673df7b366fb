/*
 * Check box list combo box whose chooser panel's OK and cancel buttons run the normal dialog
 * actions and then notify an optional MultiselectListener. The chooser panel's list setup also
 * calls this combo's own setupList after the standard setup.
 */
package com.fenmetor.pro.shared;

import com.jidesoft.combobox.CheckBoxListChooserPanel;
import com.jidesoft.combobox.MultiSelectListChooserPanel;
import com.jidesoft.converter.ConverterContext;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JList;

public class MultiselectComboBox extends DFNCheckBoxListExComboBox {
    
    MultiselectListener listener;
    @Override
    protected MultiSelectListChooserPanel createListChooserPanel(ComboBoxModel model, Class elementsClass, ConverterContext converterContext) {
        return new CheckBoxListChooserPanel(model, elementsClass, converterContext, getOKAction(), getCancelAction()) {
            @Override
            protected void setupList(JList list) {
                super.setupList(list);
                
                // Runs after the superclass setup so the combo's own list settings are applied
                // after the panel's defaults.
                MultiselectComboBox.this.setupList(list);
                
            }
        };
    }
    
    private final Action getCancelAction() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // The dialog's cancel action runs first, then the listener is notified if one is
                // set; with no listener only the dialog action runs, and the OK action below
                // follows the same order.
                getDialogCancelAction().actionPerformed(e);
                if(listener !=null){
                    listener.cancelActionPerform();
                }
            }
        };
    }
    
    private final Action getOKAction() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                 getDialogOKAction().actionPerformed(e);
                 if(listener !=null){
                    listener.okActionPerform();
                }
            }
        };
    }
    
    public void setListener(MultiselectListener listener) {
        this.listener = listener;
    }
}
