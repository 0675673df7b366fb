/*
 * Builds the trade statistics grid of the strategy performance report as a read-only Swing table
 * with a label column followed by all-trade, long-trade and short-trade columns. getValueAt hands
 * every cell to getStatValue, which picks a localized label or pulls the matching figure from the
 * dialog's sprManager and formats it through the dialog's currency, ratio or percent helpers.
 * Nothing is cached, so each repaint shows whatever sprManager holds at that moment. The JIDE
 * style callbacks call getStatValue again on the same cell to choose its style, so the text and
 * its colour always come from one computation.
 */
package com.fenmetor.Chart.BackTesting.report;

import com.fenmetor.pro.shared.Language;
import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.grid.StyleModel;

import javax.swing.table.AbstractTableModel;

/**
 * Serves as both the data model and the JIDE style provider for the same grid, so the row layout
 * in getStatValue is also the layout that getCellStyleAt styles.
 */
class TradeStatisticsTableModel extends AbstractTableModel implements StyleModel, HeaderStyleModel {
    /**
     * Gives access to the formatting helpers and to sprManager. Every non-label cell dereferences
     * dialog.sprManager, so the dialog must have it set before the table asks for values.
     */
    final StrategyPerformanceReportDialog dialog;

    /**
     * Only stores the dialog; no statistics are read here, so building the model early costs
     * nothing and shows no stale data.
     */
    public TradeStatisticsTableModel(StrategyPerformanceReportDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public int getRowCount() {
        // Fixed to the highest case in getStatValue plus one (rows 0 to 35). Adding or removing a
        // statistic row means changing this count too, or the new row is never asked for or the
        // last rows fall into the empty default.
        return 36;
    }

    @Override
    public int getColumnCount() {
        return 4; // label, all trades, long, short
    }

    /**
     * The parameter holds a column index, not a row. Column 0 has a blank header because its cells
     * carry their own labels, and columns 1 to 3 get localized headers that match the column order
     * used in getStatValue.
     */
    @Override
    public String getColumnName(int iRow) {
        switch (iRow) {
            case 0:
                return "";
            case 1:
                return Language.getString("SPR_ALL_TRADES");
            case 2:
                return Language.getString("SPR_LONG_TRADES");
            case 3:
                return Language.getString("SPR_SHORT_TRADES");
        }
        // Any index past 3 gets a blank header instead of an exception.
        return "";
    }

    /**
     * Maps a (row, column) pair to cell content through a two-level switch. The outer level picks
     * the statistic, and the inner level returns the label for column 0 and the all, long or short
     * figure for columns 1 to 3. Any other column gets an empty string, and so does any unknown
     * row. Money rows return formatted strings, ratio rows go through formatRatio, and percent
     * rows go through formatNumberOrPercent. The count rows return the sprManager value
     * unformatted.
     */
    private final Object getStatValue(int iRow, int iCol) {
        switch (iRow) {
            // Rows 0 to 3 cover the whole run: net profit, gross profit, gross loss and their
            // profit factor. Each column reads a different sprManager getter, so the long and
            // short figures are never derived from the all-trades figure here.
            case 0:
                switch (iCol) {
                    case 0:
                        return Language.getString("TOTAL_NET_PROFIT");
                    case 1:
                        return dialog.formatCurrency(dialog.sprManager.getTotalNetProfitAllTrades());
                    case 2:
                        return dialog.formatCurrency(dialog.sprManager.getTotalNetProfitLongTrades());
                    case 3:
                        return dialog.formatCurrency(dialog.sprManager.getTotalNetProfitShortTrades());
                    default:
                        return "";
                }
            case 1:
                switch (iCol) {
                    case 0:
                        return Language.getString("GROSS_PROFIT");
                    case 1:
                        return dialog.formatCurrency(dialog.sprManager.getGrossProfitAllTrades());
                    case 2:
                        return dialog.formatCurrency(dialog.sprManager.getGrossProfitLongTrades());
                    case 3:
                        return dialog.formatCurrency(dialog.sprManager.getGrossProfitShortTrades());
                    default:
                        return "";
                }
            case 2:
                switch (iCol) {
                    case 0:
                        return Language.getString("GROSS_LOSS");
                    case 1:
                        return dialog.formatCurrency(dialog.sprManager.getGrossLossAllTrades());
                    case 2:
                        return dialog.formatCurrency(dialog.sprManager.getGrossLossLongTrades());
                    case 3:
                        return dialog.formatCurrency(dialog.sprManager.getGrossLossShortTrades());
                    default:
                        return "";
                }
            case 3:
                switch (iCol) {
                    case 0:
                        return Language.getString("PROFIT_FAC");
                    case 1:
                        // Profit factor and the other ratio rows go through formatRatio rather
                        // than formatCurrency or formatNumberOrPercent. Their text therefore
                        // follows that method's formatting, and only a parenthesised result turns
                        // red.
                        return StrategyPerformanceReportDialog.formatRatio(dialog, dialog.sprManager.getProfitFactorAllTrades());
                    case 2:
                        return StrategyPerformanceReportDialog.formatRatio(dialog, dialog.sprManager.getProfitFactorLongTrades());
                    case 3:
                        return StrategyPerformanceReportDialog.formatRatio(dialog, dialog.sprManager.getProfitFactorShortTrades());
                    default:
                        return "";
                }
            // Rows 4, 7, 12, 17, 23 and 32 are spacer rows. They are blank in every column,
            // including the label column, and they split the grid into visual groups.
            case 4:
                return "";
            // The rollover credit row has a label, but all three value columns are hard-wired to
            // formatCurrency(0.0). It never reads sprManager, so it shows the same text whatever
            // the backtest produced.
            case 5:
                switch (iCol) {
                    case 0:
                        return Language.getString("ROLL_OVER_CREDIT");
                    case 1:
                        return dialog.formatCurrency(0.0);
                    case 2:
                        return dialog.formatCurrency(0.0);
                    case 3:
                        return dialog.formatCurrency(0.0);
                    default:
                        return "";
                }
            // The open position row reads the open net profit getters, keeping unrealized profit
            // apart from the closed-trade totals in rows 0 to 2.
            case 6:
                switch (iCol) {
                    case 0:
                        return Language.getString("OPEN_POSITION");
                    case 1:
                        return dialog.formatCurrency(dialog.sprManager.getOpenNetProfitAllTrades());
                    case 2:
                        return dialog.formatCurrency(dialog.sprManager.getOpenNetProfitLongTrades());
                    case 3:
                        return dialog.formatCurrency(dialog.sprManager.getOpenNetProfitShortTrades());
                    default:
                        return "";
                }
            case 7:
                return "";
            // Rows 8 to 11 repeat the net profit, gross profit, gross loss and profit factor
            // layout of rows 0 to 3, but read the "Select" getters. Keeping the same order lets a
            // reader compare the two groups line by line.
            case 8:
                switch (iCol) {
                    case 0:
                        return Language.getString("SELECT_TOTAL_NET_PROFIT");
                    case 1:
                        return dialog.formatCurrency(dialog.sprManager.getSelectTotalNetProfitAllTrades());
                    case 2:
                        return dialog.formatCurrency(dialog.sprManager.getSelectTotalNetProfitLongTrades());
                    case 3:
                        return dialog.formatCurrency(dialog.sprManager.getSelectTotalNetProfitShortTrades());
                    default:
                        return "";
                }
            case 9:
                switch (iCol) {
                    case 0:
                        return Language.getString("SELECT_GROSS_PROFIT");
                    case 1:
                        return dialog.formatCurrency(dialog.sprManager.getSelectGrossProfitAllTrades());
                    case 2:
                        return dialog.formatCurrency(dialog.sprManager.getSelectGrossProfitLongTrades());
                    case 3:
                        return dialog.formatCurrency(dialog.sprManager.getSelectGrossProfitShortTrades());
                    default:
                        return "";
                }
            case 10:
                switch (iCol) {
                    case 0:
                        return Language.getString("SELECT_GROSS_LOSS");
                    case 1:
                        return dialog.formatCurrency(dialog.sprManager.getSelectGrossLossAllTrades());
                    case 2:
                        return dialog.formatCurrency(dialog.sprManager.getSelectGrossLossLongTrades());
                    case 3:
                        return dialog.formatCurrency(dialog.sprManager.getSelectGrossLossShortTrades());
                    default:
                        return "";
                }
            case 11:
                switch (iCol) {
                    case 0:
                        return Language.getString("SELECT_PROFIT_FAC");
                    case 1:
                        return StrategyPerformanceReportDialog.formatRatio(dialog, dialog.sprManager.getSelectProfitFactorAllTrades());
                    case 2:
                        return StrategyPerformanceReportDialog.formatRatio(dialog, dialog.sprManager.getSelectProfitFactorLongTrades());
                    case 3:
                        return StrategyPerformanceReportDialog.formatRatio(dialog, dialog.sprManager.getSelectProfitFactorShortTrades());
                    default:
                        return "";
                }
            case 12:
                return "";
            // Rows 13 to 16 repeat the same four-line pattern a third time with the "Adjusted"
            // getters. Row 16 again uses formatRatio, like rows 3 and 11.
            case 13:
                switch (iCol) {
                    case 0:
                        return Language.getString("ADJUSTED_TOTAL_PROFIT");
                    case 1:
                        return dialog.formatCurrency(dialog.sprManager.getAdjustedTotalNetProfitAllTrades());
                    case 2:
                        return dialog.formatCurrency(dialog.sprManager.getAdjustedTotalNetProfitLongTrades());
                    case 3:
                        return dialog.formatCurrency(dialog.sprManager.getAdjustedTotalNetProfitShortTrades());
                    default:
                        return "";
                }
            case 14:
                switch (iCol) {
                    case 0:
                        return Language.getString("ADJUSTED_GROSS_PROFIT");
                    case 1:
                        return dialog.formatCurrency(dialog.sprManager.getAdjustedGrossProfitAllTrades());
                    case 2:
                        return dialog.formatCurrency(dialog.sprManager.getAdjustedGrossProfitLongTrades());
                    case 3:
                        return dialog.formatCurrency(dialog.sprManager.getAdjustedGrossProfitShortTrades());
                    default:
                        return "";
                }
            case 15:
                switch (iCol) {
                    case 0:
                        return Language.getString("ADJUSTED_GROSS_LOSS");
                    case 1:
                        return dialog.formatCurrency(dialog.sprManager.getAdjustedGrossLossAllTrades());
                    case 2:
                        return dialog.formatCurrency(dialog.sprManager.getAdjustedGrossLossLongTrades());
                    case 3:
                        return dialog.formatCurrency(dialog.sprManager.getAdjustedGrossLossShortTrades());
                    default:
                        return "";
                }
            case 16:
                switch (iCol) {
                    case 0:
                        return Language.getString("ADJUSTED_PROFIT");
                    case 1:
                        return StrategyPerformanceReportDialog.formatRatio(dialog, dialog.sprManager.getAdjustedProfitFactorAllTrades());
                    case 2:
                        return StrategyPerformanceReportDialog.formatRatio(dialog, dialog.sprManager.getAdjustedProfitFactorLongTrades());
                    case 3:
                        return StrategyPerformanceReportDialog.formatRatio(dialog, dialog.sprManager.getAdjustedProfitFactorShortTrades());
                    default:
                        return "";
                }
            case 17:
                return "";
            // Rows 18 and 20 to 22 return the count getters' results as they are, not as formatted
            // strings. Because they are not Strings, getCellStyleAt never finds parentheses in
            // them, so these cells always get the plain right style.
            case 18:
                switch (iCol) {
                    case 0:
                        return Language.getString("TOTAL_NUMBER_OF_TRADES");
                    case 1:
                        return dialog.sprManager.getAllTradesCountAllTrades();
                    case 2:
                        return dialog.sprManager.getAllTradesCountLongTrades();
                    case 3:
                        return dialog.sprManager.getAllTradesCountShortTrades();
                    default:
                        return "";
                }
            case 19:
                switch (iCol) {
                    case 0:
                        return Language.getString("PERCENT_PROFITABLE");
                    case 1:
                        // The percentage rows (19, 30, 31 and 33 to 35) all call
                        // formatNumberOrPercent with the flag set to true. Passing false would
                        // send them down that method's other branch.
                        return dialog.formatNumberOrPercent(dialog.sprManager.getPercentProfitableAllTrades(), true);
                    case 2:
                        return dialog.formatNumberOrPercent(dialog.sprManager.getPercentProfitableLongTrades(), true);
                    case 3:
                        return dialog.formatNumberOrPercent(dialog.sprManager.getPercentProfitableShortTrades(), true);
                    default:
                        return "";
                }
            case 20:
                switch (iCol) {
                    case 0:
                        return Language.getString("WINNING_TRADES");
                    case 1:
                        return dialog.sprManager.getWinningTradesCountAllTrades();
                    case 2:
                        return dialog.sprManager.getWinningTradesCountLongTrades();
                    case 3:
                        return dialog.sprManager.getWinningTradesCountShortTrades();
                    default:
                        return "";
                }
            case 21:
                switch (iCol) {
                    case 0:
                        return Language.getString("LOSING_TRADES");
                    case 1:
                        return dialog.sprManager.getLosingTradesCountAllTrades();
                    case 2:
                        return dialog.sprManager.getLosingTradesCountLongTrades();
                    case 3:
                        return dialog.sprManager.getLosingTradesCountShortTrades();
                    default:
                        return "";
                }
            case 22:
                switch (iCol) {
                    case 0:
                        return Language.getString("EVEN_TRADES");
                    case 1:
                        return dialog.sprManager.getEvenTradesCountAllTrades();
                    case 2:
                        return dialog.sprManager.getEvenTradesCountLongTrades();
                    case 3:
                        return dialog.sprManager.getEvenTradesCountShortTrades();
                    default:
                        return "";
                }
            case 23:
                return "";
            // Rows 24 to 26 show per-trade averages as currency, and row 27 puts their win/loss
            // ratio through formatRatio.
            case 24:
                switch (iCol) {
                    case 0:
                        return Language.getString("AVG_TRADE_NET_PROFIT");
                    case 1:
                        return dialog.formatCurrency(dialog.sprManager.getAvgTotalNetProfitAllTrades());
                    case 2:
                        return dialog.formatCurrency(dialog.sprManager.getAvgTotalNetProfitLongTrades());
                    case 3:
                        return dialog.formatCurrency(dialog.sprManager.getAvgTotalNetProfitShortTrades());
                    default:
                        return "";
                }
            case 25:
                switch (iCol) {
                    case 0:
                        return Language.getString("AVG_WINNING_TRADE");
                    case 1:
                        return dialog.formatCurrency(dialog.sprManager.getAvgGrossProfitAllTrades());
                    case 2:
                        return dialog.formatCurrency(dialog.sprManager.getAvgGrossProfitLongTrades());
                    case 3:
                        return dialog.formatCurrency(dialog.sprManager.getAvgGrossProfitShortTrades());
                    default:
                        return "";
                }
            case 26:
                switch (iCol) {
                    case 0:
                        return Language.getString("AVG_LOSING_TRADE");
                    case 1:
                        return dialog.formatCurrency(dialog.sprManager.getAvgGrossLossAllTrades());
                    case 2:
                        return dialog.formatCurrency(dialog.sprManager.getAvgGrossLossLongTrades());
                    case 3:
                        return dialog.formatCurrency(dialog.sprManager.getAvgGrossLossShortTrades());
                    default:
                        return "";
                }
            case 27:
                switch (iCol) {
                    case 0:
                        return Language.getString("RATIO_AVG_WIN_LOSS");
                    case 1:
                        return StrategyPerformanceReportDialog.formatRatio(dialog, dialog.sprManager.getRatioAvgWonAvgLossAllTrades());
                    case 2:
                        return StrategyPerformanceReportDialog.formatRatio(dialog, dialog.sprManager.getRatioAvgWonAvgLossLongTrades());
                    case 3:
                        return StrategyPerformanceReportDialog.formatRatio(dialog, dialog.sprManager.getRatioAvgWonAvgLossShortTrades());
                    default:
                        return "";
                }
            // Rows 28 and 29 show the single best and worst trades as currency, and rows 30 and 31
            // express each as a share of gross profit or gross loss through the percent formatter.
            case 28:
                switch (iCol) {
                    case 0:
                        return Language.getString("LARGEST_WINNING_TRADE");
                    case 1:
                        return dialog.formatCurrency(dialog.sprManager.getLargestWinningTradeAllTrades());
                    case 2:
                        return dialog.formatCurrency(dialog.sprManager.getLargestWinningTradeLongTrades());
                    case 3:
                        return dialog.formatCurrency(dialog.sprManager.getLargestWinningTradeShortTrades());
                    default:
                        return "";
                }
            case 29:
                switch (iCol) {
                    case 0:
                        return Language.getString("LARGEST_LOSING_TRADE");
                    case 1:
                        return dialog.formatCurrency(dialog.sprManager.getLargestLosingTradeAllTrades());
                    case 2:
                        return dialog.formatCurrency(dialog.sprManager.getLargestLosingTradeLongTrades());
                    case 3:
                        return dialog.formatCurrency(dialog.sprManager.getLargestLosingTradeShortTrades());
                    default:
                        return "";
                }
            case 30:
                switch (iCol) {
                    case 0:
                        return Language.getString("LARGEST_WINNER_PRECENT");
                    case 1:
                        return dialog.formatNumberOrPercent(dialog.sprManager.getRatioLargestWinnerGrossProfitAllTrades(), true);
                    case 2:
                        return dialog.formatNumberOrPercent(dialog.sprManager.getRatioLargestWinnerGrossProfitLongTrades(), true);
                    case 3:
                        return dialog.formatNumberOrPercent(dialog.sprManager.getRatioLargestWinnerGrossProfitShortTrades(), true);
                    default:
                        return "";
                }
            case 31:
                switch (iCol) {
                    case 0:
                        return Language.getString("LARGEST_LOSER_PRECENT");
                    case 1:
                        return dialog.formatNumberOrPercent(dialog.sprManager.getRatioLargestLoserGrossLossAllTrades(), true);
                    case 2:
                        return dialog.formatNumberOrPercent(dialog.sprManager.getRatioLargestLoserGrossLossLongTrades(), true);
                    case 3:
                        return dialog.formatNumberOrPercent(dialog.sprManager.getRatioLargestLoserGrossLossShortTrades(), true);
                    default:
                        return "";
                }
            case 32:
                return "";
            // Rows 33 to 35 relate the plain, "Select" and "Adjusted" net profit to the largest
            // loss, in the same order as the three profit groups above.
            case 33:
                switch (iCol) {
                    case 0:
                        return Language.getString("NET_PROFIT_AS_PERCENT_LOSS");
                    case 1:
                        return dialog.formatNumberOrPercent(dialog.sprManager.getRatioNetProfitLargestLossAllTrades(), true);
                    case 2:
                        return dialog.formatNumberOrPercent(dialog.sprManager.getRatioNetProfitLargestLossLongTrades(), true);
                    case 3:
                        return dialog.formatNumberOrPercent(dialog.sprManager.getRatioNetProfitLargestLossShortTrades(), true);
                    default:
                        return "";
                }
            case 34:
                switch (iCol) {
                    case 0:
                        return Language.getString("SELECT_NET_PROFIT");
                    case 1:
                        return dialog.formatNumberOrPercent(dialog.sprManager.getRatioSelectedNetProfitLargestLossAllTrades(), true);
                    case 2:
                        return dialog.formatNumberOrPercent(dialog.sprManager.getRatioSelectedNetProfitLargestLossLongTrades(), true);
                    case 3:
                        return dialog.formatNumberOrPercent(dialog.sprManager.getRatioSelectedNetProfitLargestLossShortTrades(), true);
                    default:
                        return "";
                }
            case 35:
                switch (iCol) {
                    case 0:
                        return Language.getString("ADJUST_NET_PRECT_LARGEST");
                    case 1:
                        return dialog.formatNumberOrPercent(dialog.sprManager.getRatioAdjustedNetProfitLargestLossAllTrades(), true);
                    case 2:
                        return dialog.formatNumberOrPercent(dialog.sprManager.getRatioAdjustedNetProfitLargestLossLongTrades(), true);
                    case 3:
                        return dialog.formatNumberOrPercent(dialog.sprManager.getRatioAdjustedNetProfitLargestLossShortTrades(), true);
                    default:
                        return "";
                }

            // Reached for any row outside 0 to 35, so a table that asks for more rows than
            // getRowCount reports gets blanks instead of an exception.
            default:
                return "";
        }
    }


    /**
     * Returns exactly what getStatValue returns, so the displayed content and the style decision
     * in getCellStyleAt can't disagree.
     */
    @Override
    public Object getValueAt(int iRow, int iCol) {
        return getStatValue(iRow, iCol);
    }

    /**
     * Every header cell gets the same shared title style from the dialog, whatever row or column
     * is asked for.
     */
    public CellStyle getHeaderStyleAt(int iRow, int iCol) {
        return StrategyPerformanceReportDialog.titleRightStyle;
    }

    /**
     * Returning true makes the JIDE grid ask getHeaderStyleAt for header styles; returning false
     * would leave the headers in the table's default look.
     */
    public boolean isHeaderStyleOn() {
        return true;
    }

    /**
     * Chooses a per-cell style from the shared static styles on the dialog. Label cells are
     * handled by language direction alone, and value cells are handled by the shape of their
     * formatted text.
     */
    public CellStyle getCellStyleAt(int iRow, int iCol) {
        // The label column never looks at its content. Left-to-right languages get the centred
        // style, and right-to-left languages get the dialog's redRightStyle.
        if (iCol == 0) {
            if (Language.isLTR())
                return StrategyPerformanceReportDialog.centerStyle;
            else
                return StrategyPerformanceReportDialog.redRightStyle;
        }

         // Rebuilds the cell text by calling getStatValue again, so sprManager is read and
         // formatted twice per visible cell, once for the value and once here. Any change to how a
         // row is formatted changes its colour too.
         Object data = getStatValue(iRow, iCol);

        // values wrapped in parentheses are negative amounts
        if(data instanceof String){
            // For example, if formatCurrency turned a net profit into "(250.00)", both tests pass
            // and the cell turns red. "250.00" fails the first test, and an empty spacer cell
            // fails it as well. A non-String count skips this check entirely.
            if(((String)data).startsWith("(") && ((String)data).endsWith(")"))
                return StrategyPerformanceReportDialog.redRightStyle;
        }

        // Covers positive or unparenthesised text, blank spacer cells and the non-String count
        // cells alike.
        return StrategyPerformanceReportDialog.rightStyle;
    }

    /**
     * Returning true makes the JIDE grid call getCellStyleAt for every cell; without it the red
     * marking of parenthesised values and the label alignment would not be applied.
     */
    public boolean isCellStyleOn() {
        return true;
    }
}
