/*
 * An action that exports the wrapped table and its table object as CSV through ExcelExporter. It
 * sets the DfnTable as the exporter's table updater before calling start.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.ui.dfntable.ExportToExcel.ExcelExporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DfnTableClosure5 implements ActionListener {
    final DfnTable dfnTable;

    DfnTableClosure5(DfnTable dfnTable) {
        this.dfnTable = dfnTable;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        ExcelExporter exporter1 = new ExcelExporter(dfnTable.getTable(), dfnTable.dfnTableObject, ExcelExporter.ExportType.csv);
        exporter1.setTableUpdater(dfnTable);
        exporter1.start();
    }
}
