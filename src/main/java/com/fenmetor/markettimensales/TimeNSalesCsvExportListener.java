/*
 * Action listener that exports the panel's table as CSV. It builds an exporter from the table and
 * the panel's table settings object, registers the panel as the table updater, then runs the
 * export.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.ui.dfntable.ExportToExcel.ExcelExporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeNSalesCsvExportListener implements ActionListener {

    final TimeNSalesPanel panel;

    TimeNSalesCsvExportListener(TimeNSalesPanel panel) {

        this.panel = panel;

    }


    public void actionPerformed(ActionEvent e) {
        ExcelExporter excelExport = new ExcelExporter(panel.getTable(), panel.dfnTableObject, ExcelExporter.ExportType.csv);
        excelExport.setTableUpdater(panel);
        excelExport.export();
    }

}
