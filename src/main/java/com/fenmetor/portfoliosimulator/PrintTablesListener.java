package com.fenmetor.portfoliosimulator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintTablesListener implements ActionListener {

	final PortfolioSimulatorPanel panel;
    
    PrintTablesListener(PortfolioSimulatorPanel portfoliosimulatorpanel) {
        super();
        this.panel = portfoliosimulatorpanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        // The printer is created on first use and then reused on the panel for later prints.
        if(panel.popupWindow==null){
            panel.popupWindow = new WatchlineRow();
        }
        // Valuation table comes first and transaction table second in the array handed to the
        // printer.
        Object data[] = new Object[]{panel.valuationTable.getTable(),panel.transactionTable.getTable()};
        panel.popupWindow.printPFTable(data,10,panel.selectedPortfolioName);
    }
}
