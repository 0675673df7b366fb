/*
 * Action listener that exports the panel's table as plain text. It builds an exporter from the
 * table and its settings object with the txt type, registers the panel as the table updater, then
 * exports.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.ui.dfntable.ExportToExcel.ExcelExporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeNSalesTextExportListener implements ActionListener {

    final TimeNSalesPanel panel;

    TimeNSalesTextExportListener(TimeNSalesPanel panel) {
        this.panel = panel;
    }


    public void actionPerformed(ActionEvent e) {
        ExcelExporter excel = new ExcelExporter(panel.getTable(), panel.dfnTableObject, ExcelExporter.ExportType.txt);
        excel.setTableUpdater(panel);
        excel.export();

    }


}
