/*
 * A check-box list combo box whose popup chooser panel has no button panel, while still applying
 * this combo box's own list setup on top of the chooser's default.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.DFNCheckBoxListExComboBox;
import com.jidesoft.combobox.CheckBoxListChooserPanel;
import com.jidesoft.combobox.MultiSelectListChooserPanel;
import com.jidesoft.converter.ConverterContext;

import java.awt.Component;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JList;

public class NoPanelCheckBoxListExComboBox extends DFNCheckBoxListExComboBox {

    public NoPanelCheckBoxListExComboBox(Vector<?> list) {
        super(list);
    }

    @Override
    protected MultiSelectListChooserPanel createListChooserPanel(final ComboBoxModel dataModel, final Class<?> elementType, final ConverterContext context) {
        return new CheckBoxListChooserPanel(dataModel, elementType, context, null, null) {

            // The chooser's default list setup runs first, then the enclosing combo box's
            // setupList, so the outer setup can override the defaults.
            protected void setupList(JList list) {
                super.setupList(list);
                NoPanelCheckBoxListExComboBox.this.setupList(list);
            }

            // Returning null gives the chooser no button row, leaving only the check-box list in
            // the popup.
            public Component createButtonPanel(final int orientation) {
                return null;
            }
        };
    }

}
