/*
 * Action listener that creates a Word exporter from the panel's table and its settings object and
 * starts it. Unlike the CSV and text listeners, it registers no table updater.
 */
package com.fenmetor.markettimensales;

import com.fenmetor.pro.ui.dfntable.ExportToExcel.WordExporter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimeNSalesWordExportListener implements ActionListener {

    final TimeNSalesPanel panel;

    TimeNSalesWordExportListener(TimeNSalesPanel panel) {

        this.panel = panel;

    }


    public void actionPerformed(ActionEvent e) {
        WordExporter word = new WordExporter(panel.getTable(), panel.dfnTableObject);
        word.start();
    }
}
