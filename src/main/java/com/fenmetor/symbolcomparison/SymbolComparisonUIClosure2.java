/*
 * Reacts to a new choice in the template combo box by recording the chosen template ID on the UI
 * and showing only that template's labels. Any item that is not a KeyValue is ignored.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SymbolComparisonUIClosure2 implements ActionListener {
    final SymbolComparisonUI ui;

    SymbolComparisonUIClosure2(SymbolComparisonUI ui) {
        this.ui = ui;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = this.ui.templateCombo.getSelectedItem();
        if (obj instanceof KeyValue) {
            int id = (Integer) ((KeyValue) obj).getKey();
            // All labels are hidden first, so only one template's label set stays visible after
            // each change.
            this.ui.hideAllLabels();
            // Keys 1, 2 and 3 map to industry, bank and insurance; any other key, for example 7,
            // falls back to ID 0 with the general labels.
            if (id == 2) {
                this.ui.selectedTemplateID = 2;
                this.ui.visibleBankLabels();
            } else if (id == 1) {
                this.ui.selectedTemplateID = 1;
                this.ui.visibleIndustryLabels();
            } else if (id == 3) {
                this.ui.selectedTemplateID = 3;
                this.ui.visibleInsuranceLabels();
            } else {
                this.ui.selectedTemplateID = 0;
                this.ui.visibleGeneralLabels();
                // The general-template warning appears only when the symbol table already holds at
                // least one row.
                if (this.ui.symbolTable.getModel().getRowCount() != 0) {
                    JOptionPane.showMessageDialog(this.ui.plugin, Language.getString("SC_GENERAL_WARNING"),
                            Language.getString("SC_WARNING"), JOptionPane.WARNING_MESSAGE);
                }
            }
        }
    }
}
