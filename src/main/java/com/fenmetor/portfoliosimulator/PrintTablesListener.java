/*
 * Prints the panel's valuation and transaction tables under the selected portfolio's name,
 * creating the printer on first use.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.portfoliosimulator.print.TablePrintManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrintTablesListener implements ActionListener {

	final PortfolioSimulatorPanel panel;
    
    PrintTablesListener(PortfolioSimulatorPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if(panel.tablePrinter==null){
            panel.tablePrinter = new PortfolioTablePrinter();
        }
        // The valuation table goes first and the transaction table second; printPFTable receives
        // them in that order.
        Object data[] = new Object[]{panel.valuationTable.getTable(),panel.transactionTable.getTable()};
        panel.tablePrinter.printPFTable(data,TablePrintManager.TABLE_TYPE_DEFAULT,panel.selectedPortfolioName);
    }
}
