/*
 * Holds the two texts shown in one trade-table cell, an entry-side text and an exit-side text,
 * both replaceable through setters, plus the dialog that created it.
 */
package com.fenmetor.Chart.BackTesting.report;

public class TradeCellValue {

    private String entryText;
    private String exitText;

    final StrategyPerformanceReportDialog report;

    /**
     * Either text may be empty: single-value columns in TradeTableModel pass "" for the unused
     * side.
     */
    public TradeCellValue(StrategyPerformanceReportDialog report, String entryText, String exitText) {
        this.report = report;
        this.entryText = entryText;
        this.exitText = exitText;
    }

    public String getEntryText() {
        return entryText;
    }

    public void setEntryText(String entryText) {
        this.entryText = entryText;
    }

    public String getExitText() {
        return exitText;
    }

    public void setExitText(String exitText) {
        this.exitText = exitText;
    }
}
