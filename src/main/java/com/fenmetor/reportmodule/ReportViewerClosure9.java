/*
 * Prints the viewer's current report away from the caller's thread. It disables printing, shows a
 * wait cursor, builds the print with getPrintToExport(false) and hands it to JasperReports with
 * the printer dialog shown. Failures are logged and shown in an error dialog parented to viewer.
 */
package com.fenmetor.reportmodule;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;

import java.awt.Cursor;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

class ReportViewerClosure9 implements Runnable {
    final ReportViewer viewer;
    final ReportViewer reportViewer;

    ReportViewerClosure9(ReportViewer reportViewer, ReportViewer viewer) {
        this.reportViewer = reportViewer;
        this.viewer = viewer;
    }

    public void run() {
        try {
            reportViewer.setPrintEnabled(false);
            reportViewer.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            JasperPrint jasperPrint = reportViewer.report.getPrintToExport(false);
            if (jasperPrint != null) {
                JasperPrintManager.printReport(jasperPrint, true);
            } else {
                // A null print is turned into an exception so it reaches the same log-and-dialog
                // path as a failed print.
                throw new Exception("JasperPrint loading error");
            }
        } catch (Exception e) {
            DFNLogger.error(ReportViewer.class,"[btnPrintActionPerformed()]", e);
            JOptionPane.showMessageDialog(viewer, Language.getString("RM_MSG_REPORT_PRINTING_ERROR"), Language.getString("RM_ERROR"), JOptionPane.ERROR_MESSAGE);
        } finally {
            reportViewer.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            reportViewer.setPrintEnabled(true);
        }
    }
}
