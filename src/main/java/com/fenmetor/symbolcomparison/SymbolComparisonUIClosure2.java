package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Switches the visible label set when a template is chosen in the owner's template combo.
 */
class SymbolComparisonUIClosure2 implements ActionListener {
    final /* synthetic */ SymbolComparisonUI this$0;

    SymbolComparisonUIClosure2(SymbolComparisonUI this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = this.this$0.templateCombo.getSelectedItem();
        // Items that are not KeyValue pairs, including a null selection, are ignored and leave the
        // labels unchanged.
        if (obj instanceof KeyValue) {
            int id = (Integer) ((KeyValue) obj).getKey();
            // Clear every label set first, so only the one set made visible below remains shown.
            this.this$0.hideAllLabels();
            if (id == 2) {
                this.this$0.selectedTemplateID = 2;
                this.this$0.visibleBankLabels();
            } else if (id == 1) {
                this.this$0.selectedTemplateID = 1;
                this.this$0.visibleIndustryLabels();
            } else if (id == 3) {
                this.this$0.selectedTemplateID = 3;
                this.this$0.visibleInsuranceLabels();
            } else {
                this.this$0.selectedTemplateID = 0;
                this.this$0.visibleGeneralLabels();
                // Warn only when the table already holds rows; an empty table switches silently.
                if (this.this$0.symbolTable.getModel().getRowCount() != 0) {
                    JOptionPane.showMessageDialog(this.this$0.plugin, Language.getString("SC_GENERAL_WARNING"),
                            Language.getString("SC_WARNING"), JOptionPane.WARNING_MESSAGE);
                }
            }
        }
    }
}
