/*
 * Prints one or more Swing tables through the shared TablePrintManager. It sets the manager's
 * parameters, lets it build its components, and then prints.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.portfoliosimulator.print.TablePrintManager;
import com.fenmetor.pro.shared.DFNLogger;

import javax.swing.JTable;

public class PortfolioTablePrinter {

    /**
     * Wraps the single table in an array and logs any failure instead of passing it to the caller.
     */
    public void printPFTable(int mode, JTable table, String additionalTxt){
        try {
            printPFTable(new Object[]{table}, mode, additionalTxt);
        } catch (Exception e) {
            DFNLogger.error(PortfolioTablePrinter.class, "", e);
        }
    }
    
    public void printPFTable(Object[] tables, int mode, String additionalTxt){
        // The boolean is passed by value, so the print step runs whenever initializeComponents
        // returns normally.
        boolean isCanceled = false;
        TablePrintManager.getSharedInstance().setParams(tables, additionalTxt, mode, false);
        TablePrintManager.getSharedInstance().initializeComponents(isCanceled);
        if (!isCanceled){
            TablePrintManager.getSharedInstance().print();
        }
    }

}
