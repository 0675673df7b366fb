/*
 * Refills the report on its own named thread for the date picked in the viewer's date combo. It
 * locks the shared report object so the date notification and the fill run as one step, and does
 * nothing when no date is chosen.
 */
package com.fenmetor.reportmodule;

import com.fenmetor.pro.shared.DFNLogger;

import java.text.SimpleDateFormat;

class ReportViewerClosure8 extends Thread {
    final ReportViewer reportViewer;

    ReportViewerClosure8(ReportViewer reportViewer, String name) {
        super(name);
        this.reportViewer = reportViewer;
    }

    public void run() {
        synchronized (reportViewer.report) {
            if (reportViewer.cmbDate.getDate() != null) {
                DFNLogger.debug(ReportViewer.class, "Selected Date is " + new SimpleDateFormat("yyyyMMdd").format(reportViewer.cmbDate.getDate()));
                reportViewer.report.getListener().fireDateChanged(reportViewer.cmbDate.getDate());
                reportViewer.report.startFill();
            }
        }
    }
}
