/*
 * An action that exports the wrapped table and its table object through WordExporter and starts
 * the export. Unlike the CSV and text exports, it sets no table updater.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.ui.dfntable.ExportToExcel.WordExporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DfnTableClosure6 implements ActionListener {
    final DfnTable dfnTable;

    DfnTableClosure6(DfnTable dfnTable) {
        this.dfnTable = dfnTable;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        WordExporter exporter1 = new WordExporter(dfnTable.getTable(), dfnTable.dfnTableObject);
        exporter1.start();
    }
}
