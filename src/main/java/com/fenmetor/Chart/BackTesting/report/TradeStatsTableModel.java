/*
 * Supplies a fixed grid of 31 rows and 4 columns of trade statistics for a strategy performance
 * report. Each figure is read live from the owner's sprManager and formatted through the owner's
 * format helpers. Rows form five sections starting at rows 0, 7, 12, 16 and 25, and all but the
 * last end with a blank separator row. Column 0 holds the localized label, and columns 1 to 3 hold
 * figures for all, winning and losing trades, or the section-specific groups named in that
 * section's start row. Through JIDE's style hooks, section start rows get title styles and value
 * text in parentheses gets a red style.
 */
package com.fenmetor.Chart.BackTesting.report;

import com.fenmetor.pro.shared.Language;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.StyleModel;

import java.util.Arrays;

import javax.swing.table.AbstractTableModel;

class TradeStatsTableModel extends AbstractTableModel implements StyleModel, HeaderStyleModel {

    /**
     * Rows that begin each section and are styled as titles. The array must stay in ascending
     * order because getCellStyleAt looks rows up with Arrays.binarySearch. Row 0 is in it even
     * though it also carries the trade counts.
     */
    int rowSectionStarts[] = {0, 7, 12, 16, 25};
    /**
     * Dialog whose sprManager supplies every figure and whose format helpers and CellStyle fields
     * are used for every value and style lookup.
     */
    final StrategyPerformanceReportDialog owner;

    public TradeStatsTableModel(StrategyPerformanceReportDialog owner) {
        this.owner = owner;
    }

    @Override
    public int getRowCount() {
        // Fixed at 31 rows (0 to 30), matching the highest row handled in getCellValue. Adding a
        // metric row means raising this and shifting the later entries in rowSectionStarts.
        return 31;
    }

    @Override
    public int getColumnCount() {
        // Column 0 holds labels; columns 1 to 3 hold values.
        return 4;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // The label column gets an empty header. Sections starting at rows 12, 16 and 25 put their
        // own column names in their start rows, replacing these groupings for that section.
        switch (columnIndex) {
            case 1:
                return Language.getString("SPR_ALL_TRADES");
            case 2:
                return Language.getString("SPR_WINNERS");
            case 3:
                return Language.getString("SPR_LOSERS");
            default:
                return "";
        }
    }

    /**
     * Resolves a cell in up to five passes over the row number. The first switch directly returns
     * section headings, blank separators, row 0 and row 8. For every other metric row it breaks,
     * so control falls to the later switches, which cover rows 1 to 5, rows 9 and 10, rows 13 and
     * 14, and rows 17 to 23 with 26 to 30. Nothing is cached, so every call queries sprManager
     * again. Rows outside 0 to 30 reach the default and yield an empty string.
     */
    private final Object getCellValue(int row, int column) {
        switch (row) {
            // Row 0 returns the counts exactly as sprManager gives them, unformatted. They are not
            // Strings, so the red check in getCellStyleAt never applies to them.
            case 0:
                switch (column) {
                    case 0:
                        return Language.getString("TOTAL_NUMBER_OF_TRADES");
                    case 1:
                        return owner.sprManager.getAllClosedTradesCount();
                    case 2:
                        return owner.sprManager.getWinningTradesCount();
                    case 3:
                        return owner.sprManager.getLosingTradesCount();
                }
            // Rows 1 to 5 only break here; their values come from the second switch below.
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            // Rows 6, 11, 15 and 24 are blank separators closing the first four sections.
            case 6:
                return "";
            //Time Avgs
            case 7:
                // Section heading with no figures: only the label column has text.
                switch (column) {
                    case 0:
                        return Language.getString("TIME_AVGS");
                    default:
                        return "";
                }
            // Row 8 is answered directly, with each average turned into text by
            // owner.formatDuration.
            case 8:
                switch (column) {
                    case 0:
                        return Language.getString("AVG_TIME_IN_TRADES");
                    case 1:
                        return owner.formatDuration(owner.sprManager.getAvgTimeInAllTrades());
                    case 2:
                        return owner.formatDuration(owner.sprManager.getAvgTimeInWinningTrades());
                    case 3:
                        return owner.formatDuration(owner.sprManager.getAvgTimeInLosingTrades());
                }
            case 9:
                break;
            case 10:
                break;
            case 11:
                return "";
            // Outliers
            case 12:
                // This start row renames the value columns as total, positive and negative for the
                // outlier rows 13 and 14.
                switch (column) {
                    case 0:
                        return Language.getString("OUTLIERS");
                    case 1:
                        return Language.getString("CHART_TOTAL");
                    case 2:
                        return Language.getString("POSITIVE");
                    case 3:
                        return Language.getString("NEGATIVE");
                }
            case 13:
                break;
            case 14:
                break;
            case 15:
                return "";
            case 16:
                // Column 1 stays blank from here through row 23. Only the run-up and draw-down
                // columns, 2 and 3, carry values.
                switch (column) {
                    case 0:
                        return Language.getString("RUN_UP_DRAW_DOWN");
                    case 1:
                        return "";
                    case 2:
                        return Language.getString("RUN_UP");
                    case 3:
                        return Language.getString("DRAW_DOWN");
                }
            case 17:
                break;
            case 18:
                break;
            case 19:
                break;
            case 20:
                break;
            case 21:
                break;
            case 22:
                break;
            case 23:
                break;
            case 24:
                return "";
            // Efficiency Analysis
            case 25:
                // This start row renames the value columns as total, entry and exit for the
                // efficiency rows 26 to 30.
                switch (column) {
                    case 0:
                        return Language.getString("EFFICIENCY_ANALYSIS");
                    case 1:
                        return Language.getString("TOTAL");
                    case 2:
                        return Language.getString("ENTRY");
                    case 3:
                        return Language.getString("EXIT");
                }
            case 26:
                break;
            case 27:
                break;
            case 28:
                break;
            case 29:
                break;
            case 30:
                break;
            // Negative rows or rows above 30 return an empty string.
            default:
                return "";
        }
        // Net profit rows 1 to 5. Rows 1 to 4 give the average, the standard deviation, and the
        // average plus and minus one deviation, all as currency. Row 5 gives the coefficient of
        // variation through formatNumberOrPercent with true.
        switch (row) {
            case 1:
                switch (column) {
                    case 0:
                        return Language.getString("AVG_TRADE_NET_PROFIT");
                    case 1:
                        return owner.formatCurrency(owner.sprManager.getAvgAllTradeNetProfit());
                    case 2:
                        return owner.formatCurrency(owner.sprManager.getAvgWinningTradeNetProfit());
                    case 3:
                        return owner.formatCurrency(owner.sprManager.getAvgLosingTradeNetProfit());
                }
            case 2:
                switch (column) {
                    case 0:
                        return Language.getString("STD_DEVIATION_OF_AVG_TRADE");
                    case 1:
                        return owner.formatCurrency(owner.sprManager.getStdAllTradeNetProfit());
                    case 2:
                        return owner.formatCurrency(owner.sprManager.getStdWinningTradeNetProfit());
                    case 3:
                        return owner.formatCurrency(owner.sprManager.getStdLosingTradeNetProfit());
                }
            case 3:
                switch (column) {
                    case 0:
                        return Language.getString("AVG_TRADE_PLUS_STANDARD_DIVIATION");
                    case 1:
                        return owner.formatCurrency(owner.sprManager.getAvgPlusStdAllTradeNetProfit());
                    case 2:
                        return owner.formatCurrency(owner.sprManager.getAvgPlusStdWinningTradeNetProfit());
                    case 3:
                        return owner.formatCurrency(owner.sprManager.getAvgPlusStdLosingTradeNetProfit());
                }
            case 4:
                switch (column) {
                    case 0:
                        return Language.getString("AVG_TRADE_MINUS_STD_DIV");
                    case 1:
                        return owner.formatCurrency(owner.sprManager.getAvgMinusStdAllTradeNetProfit());
                    case 2:
                        return owner.formatCurrency(owner.sprManager.getAvgMinusStdWinningTradeNetProfit());
                    case 3:
                        return owner.formatCurrency(owner.sprManager.getAvgMinusStdLosingTradeNetProfit());
                }
            case 5:
                switch (column) {
                    case 0:
                        return Language.getString("COEF_OF_VAR");
                    case 1:
                        return owner.formatNumberOrPercent(owner.sprManager.getCovAllTradeNetProfit(), true);
                    case 2:
                        return owner.formatNumberOrPercent(owner.sprManager.getCovWinningTradeNetProfit(), true);
                    case 3:
                        return owner.formatNumberOrPercent(owner.sprManager.getCovLosingTradeNetProfit(), true);
                }
        }
        // Time rows 9 and 10. Row 10 has a single figure in column 1 and blanks for the winning
        // and losing columns.
        switch (row) {
            case 9:
                switch (column) {
                    case 0:
                        return Language.getString("AVG_TIME_BETWEEN_TRADES");
                    case 1:
                        return owner.formatDuration(owner.sprManager.getAvgTimeBetweenAllTrades());
                    case 2:
                        return owner.formatDuration(owner.sprManager.getAvgTimeBetweenWinningTrades());
                    case 3:
                        return owner.formatDuration(owner.sprManager.getAvgTimeBetweenLosingTrades());
                }
            case 10:
                switch (column) {
                    case 0:
                        return Language.getString("TIME_BET_TRADE_PROFIT_PEAKS");
                    case 1:
                        return owner.formatDuration(owner.sprManager.getAvgTimeBetweenProfitPeaks());
                    default:
                        return "";
                }
        }
        // Outlier rows 13 and 14. Row 13 returns raw counts like row 0, so they never turn red;
        // row 14 returns the outlier profit or loss as currency.
        switch (row) {
            case 13:
                switch (column) {
                    case 0:
                        return Language.getString("NUMBER_OF_OUTLINERS");
                    case 1:
                        return owner.sprManager.getAllOutliersCount();
                    case 2:
                        return owner.sprManager.getPositiveOutliersCount();
                    case 3:
                        return owner.sprManager.getNegativeOutliersCount();
                }
            case 14:
                switch (column) {
                    case 0:
                        return Language.getString("OUTLIER_PROFIT_LOSS");
                    case 1:
                        return owner.formatCurrency(owner.sprManager.getAllOutliersNetProfit());
                    case 2:
                        return owner.formatCurrency(owner.sprManager.getPositiveOutliersNetProfit());
                    case 3:
                        return owner.formatCurrency(owner.sprManager.getNegativeOutliersNetProfit());
                }
        }
        // Rows 17 to 23 fill only columns 2 and 3, matching the run-up and draw-down headings of
        // row 16. Rows 26 to 30 share this switch and fill all three value columns with total,
        // entry and exit efficiency.
        switch (row) {
            case 17:
                switch (column) {
                    case 0:
                        return Language.getString("MAX_VAL");
                    case 1:
                        return "";
                    case 2:
                        return owner.formatCurrency(owner.sprManager.getMaxRunUpValue());
                    case 3:
                        return owner.formatCurrency(owner.sprManager.getMaxDrawDownValue());
                }
            case 18:
                switch (column) {
                    case 0:
                        return Language.getString("MAX_VAL_DATE");
                    case 1:
                        return "";
                    case 2:
                        // Row 18 holds the dates of the extremes, formatted through
                        // owner.formatDate rather than as amounts.
                        return owner.formatDate(owner.sprManager.getMaxRunUpDate());
                    case 3:
                        return owner.formatDate(owner.sprManager.getMaxDrawDownDate());
                }
            case 19:
                switch (column) {
                    case 0:
                        return Language.getString("AVG_VAL");
                    case 1:
                        return "";
                    case 2:
                        return owner.formatCurrency(owner.sprManager.getAvgRunUpValue());
                    case 3:
                        return owner.formatCurrency(owner.sprManager.getAvgDrawDownValue());
                }
            case 20:
                switch (column) {
                    case 0:
                        return Language.getString("ONE_STD_DEV");
                    case 1:
                        return "";
                    case 2:
                        return owner.formatCurrency(owner.sprManager.getStdRunUpValue());
                    case 3:
                        return owner.formatCurrency(owner.sprManager.getStdDrawDownValue());
                }
            case 21:
                switch (column) {
                    case 0:
                        return Language.getString("AVG_PLUS_ONE_STD_DEV");
                    case 1:
                        return "";
                    case 2:
                        return owner.formatCurrency(owner.sprManager.getAvgPlusStdRunUpValue());
                    case 3:
                        return owner.formatCurrency(owner.sprManager.getAvgPlusStdDrawDownValue());
                }
            case 22:
                switch (column) {
                    case 0:
                        return Language.getString("AVG_MINUS_STD_DEV");
                    case 1:
                        return "";
                    case 2:
                        return owner.formatCurrency(owner.sprManager.getAvgMinusStdRunUpValue());
                    case 3:
                        return owner.formatCurrency(owner.sprManager.getAvgMinusStdDrawDownValue());
                }
            case 23:
                switch (column) {
                    case 0:
                        return Language.getString("COEFF_VAR");
                    case 1:
                        return "";
                    case 2:
                        // Coefficient-of-variation rows use formatNumberOrPercent with true, like
                        // rows 5 and 26 to 30, rather than formatCurrency.
                        return owner.formatNumberOrPercent(owner.sprManager.getCovRunUpValue(), true);
                    case 3:
                        return owner.formatNumberOrPercent(owner.sprManager.getCovDrawDownValue(), true);
                }
            //Efficiency Analysis
            case 26:
                switch (column) {
                    case 0:
                        return Language.getString("AVG_EFFICIENCY");
                    case 1:
                        return owner.formatNumberOrPercent(owner.sprManager.getAvgTotalEfficiency(), true);
                    case 2:
                        return owner.formatNumberOrPercent(owner.sprManager.getAvgEntryEfficiency(), true);
                    case 3:
                        return owner.formatNumberOrPercent(owner.sprManager.getAvgExitEfficiency(), true);
                }
            case 27:
                switch (column) {
                    case 0:
                        return Language.getString("ONE_STD_DEV");
                    case 1:
                        return owner.formatNumberOrPercent(owner.sprManager.getStdTotalEfficiency(), true);
                    case 2:
                        return owner.formatNumberOrPercent(owner.sprManager.getStdEntryEfficiency(), true);
                    case 3:
                        return owner.formatNumberOrPercent(owner.sprManager.getStdExitEfficiency(), true);
                }
            case 28:
                switch (column) {
                    case 0:
                        return Language.getString("AVG_PLUS_ONE_STD_DEV");
                    case 1:
                        return owner.formatNumberOrPercent(owner.sprManager.getAvgPlusStdTotalEfficiency(), true);
                    case 2:
                        return owner.formatNumberOrPercent(owner.sprManager.getAvgPlusStdEntryEfficiency(), true);
                    case 3:
                        return owner.formatNumberOrPercent(owner.sprManager.getAvgPlusStdExitEfficiency(), true);
                }
            case 29:
                switch (column) {
                    case 0:
                        return Language.getString("AVG_MINUS_STD_DEV");
                    case 1:
                        return owner.formatNumberOrPercent(owner.sprManager.getAvgMinusStdTotalEfficiency(), true);
                    case 2:
                        return owner.formatNumberOrPercent(owner.sprManager.getAvgMinusStdEntryEfficiency(), true);
                    case 3:
                        return owner.formatNumberOrPercent(owner.sprManager.getAvgMinusStdExitEfficiency(), true);
                }
            case 30:
                switch (column) {
                    case 0:
                        return Language.getString("COEFF_VAR");
                    case 1:
                        return owner.formatNumberOrPercent(owner.sprManager.getCovTotalEfficiency(), true);
                    case 2:
                        return owner.formatNumberOrPercent(owner.sprManager.getCovEntryEfficiency(), true);
                    case 3:
                        return owner.formatNumberOrPercent(owner.sprManager.getCovExitEfficiency(), true);
                }
        }
        // Reached only for a row and column pair that no case above returns for.
        return "";
    }

    @Override
    public Object getValueAt(int row, int col) {
        // Values are recomputed on each call, so the table shows changes in sprManager whenever it
        // asks again, for example on repaint.
        return getCellValue(row, col);
    }

    @Override
    public CellStyle getHeaderStyleAt(int row, int column) {
        // Every header cell uses the right-aligned title style, whatever its row or column.
        return owner.titleRightStyle;
    }

    @Override
    public boolean isHeaderStyleOn() {
        return true;
    }

    @Override
    public CellStyle getCellStyleAt(int row, int column) {
        // Section start rows use title styles. For example, row 12 is found at index 2, while row
        // 13 gives a negative insertion point and falls to the branches below. In a start row, the
        // label cell is centred for left-to-right languages and right-aligned otherwise, and value
        // cells are right-aligned.
        if (Arrays.binarySearch(rowSectionStarts, row) >= 0) {
            if (column == 0) {
                if (Language.isLTR())
                    return owner.titleCenterStyle;
                else
                    return owner.titleRightStyle;
            } else {
                return owner.titleRightStyle;
            }
        } else if (column == 0) {
            // Ordinary label cells follow the same direction rule as headings, using the non-title
            // styles.
            if (Language.isLTR())
                return owner.centerStyle;
            else
                return owner.rightStyle;
        } else {
            // The cell value is computed again here only to choose its colour, so sprManager is
            // queried once for the value and once more for the style. Text wrapped in parentheses,
            // such as "(12.50)", gets the red style, matching the renderer's negative-value
            // convention. Non-String values, such as the counts in rows 0 and 13, fall through to
            // the plain right style.
            Object val = getCellValue(row, column);
            if (val instanceof String && ((String) val).startsWith("(") && ((String) val).endsWith(")")) {
                return owner.redRightStyle;
            }
        }
        return owner.rightStyle;
    }

    @Override
    public boolean isCellStyleOn() {
        return true;
    }
}
