/*
 * An action that exports the wrapped table and its table object as text through ExcelExporter,
 * with the DfnTable set as the table updater before start is called.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.ui.dfntable.ExportToExcel.ExcelExporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DfnTableClosure7 implements ActionListener {
    final DfnTable dfnTable;

    DfnTableClosure7(DfnTable dfnTable) {
        this.dfnTable = dfnTable;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        ExcelExporter exporter1 = new ExcelExporter(dfnTable.getTable(), dfnTable.dfnTableObject, ExcelExporter.ExportType.txt);
        exporter1.setTableUpdater(dfnTable);
        exporter1.start();
    }
}
