package com.fenmetor.technicalscanner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Passes clicks on table cells after the first column to the UI. */
class TechnicalScannerUIClosure3 extends MouseAdapter {

    /**
     * Clicks on the first column or outside any row are dropped.
     */
    final TechnicalScannerUI ui;

    TechnicalScannerUIClosure3(TechnicalScannerUI ui) {
        this.ui = ui;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        int row = this.ui.criteriaTable.rowAtPoint(e.getPoint());
        int col = this.ui.criteriaTable.columnAtPoint(e.getPoint());
        // rowAtPoint returns -1 below the last row, and column 0 is excluded on purpose by the col
        // > 0 test.
        if (row >= 0 && col > 0) {
            this.ui.removeOrEditCriteria(row, col);
        }
    }
}
