/*
 * Presents the dialog's trade pairs as a Swing table with JIDE styling, one row per TradePair.
 * Column 0 returns the raw trade number. Columns 1 to 13 each wrap two values from the pair,
 * formatted by the dialog, in a TradeCellValue. The column count and names come from the dialog's
 * tradeListTable, so that list must line up with the cases in getValueAt. Every header and every
 * body cell gets one fixed style from the dialog.
 */
package com.fenmetor.Chart.BackTesting.report;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.StyleModel;

import javax.swing.table.AbstractTableModel;

class TradeTableModel extends AbstractTableModel implements StyleModel, HeaderStyleModel {

    int[] columnBounds = {0, 8, 13, 17, 26};

    final StrategyPerformanceReportDialog report;

    TradeTableModel(StrategyPerformanceReportDialog report) {
        this.report = report;
    }

    @Override
    public int getRowCount() {
        // The row count comes from getAllTradesCount, but cells are read from getAllTradePairs.
        // The two must agree, or get(rowIndex) below reaches past the list.
        return this.report.sprManager.getAllTradesCount();
    }

    @Override
    public int getColumnCount() {
        // If tradeListTable declares more than 14 columns, the extra columns fall through to null
        // in getValueAt.
        return this.report.tradeListTable.getColumns().length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return this.report.tradeListTable.getColumns()[columnIndex].getColumnName();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The pair is looked up again on every cell request, so the table always shows the
        // manager's current list.
        TradePair tp = this.report.sprManager.getAllTradePairs().get(rowIndex);

        switch (columnIndex) {
            case 0: {
                return tp.getTradeNumber();
            }

            case 1: {
                return new TradeCellValue(report, tp.getEntryType(), tp.getExitType());
            }

            case 2: {
                // Entry and exit times are formatted separately through the static helper, which
                // takes the dialog as an argument.
                return new TradeCellValue(report, StrategyPerformanceReportDialog.formatTradeTime(report, tp.getEntryTime()), StrategyPerformanceReportDialog.formatTradeTime(report, tp.getExitTime()));
            }

            case 3: {
                return new TradeCellValue(report, tp.getEntrySignal(), tp.getExitSignal());
            }

            case 4: {
                return new TradeCellValue(report, report.formatCurrency(tp.getEntryPrice()), report.formatCurrency(tp.getExitPrice()));
            }

            case 5: {
                // A single-value column puts its value in the entry text and leaves the exit text
                // empty. Column 11 does the reverse.
                return new TradeCellValue(report, report.formatCurrency(tp.getRollOverAmount()), "");
            }

            case 6: {
                // Column 6 pairs trade size with gross profit. Column 7 pairs net profit with
                // cumulative net profit.
                return new TradeCellValue(report, String.valueOf(tp.getTradeSize()), report.formatCurrency(tp.getProfit()));
            }

            case 7: {
                return new TradeCellValue(report, report.formatCurrency(tp.getNetProfit()), report.formatCurrency(tp.getCumNetProfit()));
            }

            case 8: {
                return new TradeCellValue(report, report.formatNumberOrPercent(tp.getProfitPercentage(), true), "");
            }

            case 9: {
                return new TradeCellValue(report, report.formatCurrency(tp.getRunUp()), report.formatCurrency(tp.getDrawDown()));
            }

            case 10: {
                // Exit efficiency goes through formatRatio, while entry and total efficiency go
                // through formatNumberOrPercent with true.
                return new TradeCellValue(report, report.formatNumberOrPercent(tp.getEntryEfficiency(), true), StrategyPerformanceReportDialog.formatRatio(report, tp.getExitEfficiency()));
            }

            case 11: {
                return new TradeCellValue(report, "", report.formatNumberOrPercent(tp.getTotalEfficiency(), true));
            }

            case 12: {
                return new TradeCellValue(report, report.formatCurrency(tp.getEntryCommission()), report.formatCurrency(tp.getExitCommission()));
            }

            case 13: {
                return new TradeCellValue(report, report.formatCurrency(tp.getEntrySlippage()), report.formatCurrency(tp.getExitSlippage()));
            }

            // Any column index outside 0 to 13 yields an empty (null) cell.
            default:
                return null;
        }
    }

    /**
     * The same header style is returned for every header cell. isHeaderStyleOn returning true
     * tells the JIDE table to apply it.
     */
    public CellStyle getHeaderStyleAt(int row, int column) {
        return StrategyPerformanceReportDialog.titleRightStyle;
    }

    public boolean isHeaderStyleOn() {
        return true;
    }

    /**
     * All body cells share one style. Styling cells by row or column would mean branching on the
     * indices here.
     */
    public CellStyle getCellStyleAt(int rowIndex, int columnIndex) {
        return StrategyPerformanceReportDialog.rightStyle;

    }

    public boolean isCellStyleOn() {
        return true;
    }
}
