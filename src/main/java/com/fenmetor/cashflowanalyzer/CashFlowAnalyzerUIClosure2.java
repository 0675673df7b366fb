/*
 * Keeps the toolbar and the table card panel in step with the selected view tab. Tab 1 shows the
 * History card and puts the period label and combo box into the toolbar; tab 0 shows the Intraday
 * card and takes them out. Each branch also records the view name in the static
 * CashFlowAnalyzerUI.currentView.
 */
package com.fenmetor.cashflowanalyzer;

import com.jgoodies.forms.layout.CellConstraints;

import java.awt.CardLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Handles the Tab changes
 */
class CashFlowAnalyzerUIClosure2 implements ChangeListener {
    final CashFlowAnalyzerUI ui;

    CashFlowAnalyzerUIClosure2(CashFlowAnalyzerUI cashflowanalyzerui) {
        super();
        this.ui = cashflowanalyzerui;
    }

    public void stateChanged(ChangeEvent e) {
        CardLayout panelLayout = (CardLayout) this.ui.tableCardPanel.getLayout();
        if (this.ui.viewTabs.getSelectedIndex() == 1) {
            // Columns 3 and 5 of row 1 in the toolbar's form layout. Swing removes a component
            // from its current parent before adding it, so selecting tab 1 repeatedly does not
            // duplicate them.
            this.ui.toolbarPanel.add(this.ui.periodLabel, new CellConstraints(3, 1));
            this.ui.toolbarPanel.add(this.ui.periodComboBox, new CellConstraints(5, 1));
            panelLayout.show(this.ui.tableCardPanel, "History");
            CashFlowAnalyzerUI.currentView = "History";
        } else if (this.ui.viewTabs.getSelectedIndex() == 0) {
            this.ui.toolbarPanel.remove(this.ui.periodLabel);
            this.ui.toolbarPanel.remove(this.ui.periodComboBox);
            panelLayout.show(this.ui.tableCardPanel, "Intraday");
            CashFlowAnalyzerUI.currentView = "Intraday";
        }
        // Runs for any tab index, including ones neither branch handles, so the toolbar is laid
        // out again after an add or remove.
        this.ui.toolbarPanel.updateUI();
    }
}
