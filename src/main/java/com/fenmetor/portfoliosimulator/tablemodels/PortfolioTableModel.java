/*
 * Presents a flat list of holdings as table rows, followed by an optional cash row and a footer
 * row of totals. Both extra rows draw on the same list plus the parent panel's cash balance and
 * base currency. noOfExtraRows, kept in step by setIncludeCashBalance, tells getRowCount and
 * getValueAt how many rows follow the holdings, and getValueAt finds the row kind by comparing the
 * index against getRowCount. Monetary columns are scaled by each holding's conversion rate, and
 * negative column indexes return settings such as a decimal place count instead of cell data.
 */
package com.fenmetor.portfoliosimulator.tablemodels;

import com.fenmetor.portfoliosimulator.PortfolioSimulatorPanel;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.portfoliosimulator.PortfolioHolding;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;

import java.util.List;

public class PortfolioTableModel extends DfnTableModel {

    /**
     * Holdings shown one per row, in list order.
     */
    private List<PortfolioHolding> valuations;
    /**
     * Rows after the holdings: 1 for the footer alone, 2 when the cash row is included.
     */
    private int noOfExtraRows = 1;
    private boolean includeCashBalance = false;
    private PortfolioSimulatorPanel parent;
    /**
     * Decimal place override; -1 means none is set.
     */
    private int decimalPlaces = -1;

    public PortfolioTableModel(DfnTableObject dfnTableObject, List<PortfolioHolding> valuations, PortfolioSimulatorPanel parent) {
        super(dfnTableObject);
        this.valuations = valuations;
        this.parent = parent;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    /**
     * For a holding row, the holding is fetched and passed to setCustomValue before any column is
     * read, and a null entry gives an empty string for every column, settings columns included.
     * Later rows are matched by index: with 3 holdings and cash on, rows 0-2 are holdings, row 3
     * is cash and row 4 is the footer, out of 5 rows.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
	public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            PortfolioHolding dataObjectSimulator = null;
            if (rowIndex < (this.getRowCount() - noOfExtraRows)) {
                dataObjectSimulator = valuations.get(rowIndex);
                if (dataObjectSimulator == null) {
                    return "";
                }
                setCustomValue(dataObjectSimulator);
            }

            if (columnIndex == -1 || columnIndex == -990) {
                // Returns the override when set, otherwise -1.
                return getDecimalPlaces() > -1 ? getDecimalPlaces() : -1;
            }

            if (columnIndex >= 0) {
                if (rowIndex < (this.getRowCount() - noOfExtraRows)) {
                    try {
                        switch (columnIndex) {
                            case 0:
                                return dataObjectSimulator.getSymbol();
                            case 1:
                                return ExchangeStore.getSharedInstance().getExchange(dataObjectSimulator.getExchange()).getDisplayCode();
                            case 2:
                                return dataObjectSimulator.getDescription();
                            case 3:
                                return dataObjectSimulator.getCurrency();
                            case 4:
                                return dataObjectSimulator.getMktPrice();
                            case 5:
                                return dataObjectSimulator.getHolding();
                            case 6:
                                return dataObjectSimulator.getAvgCost();
                            case 7:
                                return dataObjectSimulator.getConvRate();
                            case 8:
                                return dataObjectSimulator.getCostBasis() * dataObjectSimulator.getConvRate();
                            case 9:
                                return dataObjectSimulator.getValuation() * dataObjectSimulator.getConvRate();
                            case 10:
                                return dataObjectSimulator.getTodaysGL() * dataObjectSimulator.getConvRate();
                            case 11:
                                return dataObjectSimulator.getPercntTodaysGL();
                            case 12:
                                return dataObjectSimulator.getUnrealizedGL() * dataObjectSimulator.getConvRate();
                            case 13:
                                return dataObjectSimulator.getPercntUnrealizedGL();
                            case 14:
                                // The base is getTotalValuation, which adds the cash balance when
                                // the cash row is included.
                                return dataObjectSimulator.getPercntHolding(this.getTotalValuation());
                            case 15:
                                return dataObjectSimulator.getCashDividends();
                            case 16:
                                return dataObjectSimulator.getCompanyCode();
                            case 17:
                                return dataObjectSimulator.getShortDescription();
                            case 18:
                                return dataObjectSimulator.getRealizedGL() * dataObjectSimulator.getConvRate();
                            case 19:
                                return dataObjectSimulator.getTotalGL() * dataObjectSimulator.getConvRate();
                            default:
                                return "";
                        }
                    } catch (Exception ex) {
                        return "";
                    }
                } else if (includeCashBalance && rowIndex == (this.getRowCount() - noOfExtraRows)) {

                    // Cash row: column 2 labels it with the base currency, columns 8 and 9 both
                    // show the parent's cash balance with no conversion rate, and column 14 shows
                    // its share of total valuation.
                    switch (columnIndex) {
                        case 2:
                        	return Language.getString("PS_CASH") + " (" + parent.getStatusKeeper().getBaseCurrency() + ")";
                        case 8:
                            return parent.getCashBalance();
                        case 9:
                            return parent.getCashBalance();
                        case 14:
                            return getCashPercentOfTotal();
                        default:
                            return "";
                    }

                } else if (rowIndex == (this.getRowCount() - 1)) {
                    // Footer: the cost basis and valuation totals include cash when the cash row
                    // is on, but the gain/loss and dividend totals never do, so the percent
                    // columns divide holding gains by a base that includes cash. Example: a cost
                    // basis of 900 plus cash of 100, with today's GL of 20, gives 20/1000*100 =
                    // 2.0.
                    switch (columnIndex) {
                        case 0:
                        case 1:
                            return "";
                        case 2:
                            return Language.getString("PS_CURRENCY") + " (" + parent.getStatusKeeper().getBaseCurrency() + ")";
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            return "";
                        case 8:
                            return getTotalCostBasis();
                        case 9:
                            return getTotalValuation();
                        case 10:
                            return getTotalTodaysGL();
                        case 11:
                            return percentOf(getTotalTodaysGL(), getTotalCostBasis());
                        case 12:
                            return getTotalUnrealizedGL();
                        case 13:
                            return percentOf(getTotalUnrealizedGL(), getTotalCostBasis());
                        case 14:
                            return 100d;
                        case 15:
                            return getTotalCashDividends();
                        case 18:
                            return getTotalRealizedGL();
                        case 19:
                            return getTotalGL();
                        default:
                            return "";
                    }
                } else {
                    return "";
                }
            } else {
                // Settings columns; several indexes mean something different from the grouped
                // model, where -300 is the stock key and -100 returns 3.
                switch (columnIndex) {
                    case -5000:
                        try {
                            return getDecimalPlaces() > -1 ? getDecimalPlaces() : 2;
                        } catch (Exception e) {
                            DFNLogger.error(this.getClass(), "", e);
                            return 2;
                        }

                    case -500:
                        // This flat layout never has a group row.
                        return false;

                    case -8000:
                        return isIncludeCashBalance();

                    // The holding is null on cash and footer rows, so -300 and -200 throw there
                    // and the outer catch returns an empty string.
                    case -300:
                        return dataObjectSimulator.getSymbolSearchObject().getDecimalCount();

                    case -200:
                        return dataObjectSimulator.getStockKey();

                    case -4000:
                        try {
                            // Override first, then the holding's symbol decimal count, then the
                            // unset override of -1.
                            return getDecimalPlaces() > -1 ? getDecimalPlaces() : (dataObjectSimulator != null ? (dataObjectSimulator.getSymbolSearchObject() != null ? dataObjectSimulator.getSymbolSearchObject().getDecimalCount() : getDecimalPlaces()) : getDecimalPlaces());
                        } catch (Exception e) {
                            DFNLogger.error(this.getClass(), "", e);
                            return 2;
                        }

                    case -100:
                        return 0;

                    default:
                        return super.getValueAt(rowIndex, columnIndex);
                }
            }

        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only column -990 is writable, and it sets the table-wide override; a null or non-Integer
     * value is dropped by the empty catch.
     */
    @SuppressWarnings("rawtypes")
    @Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
        if (columnIndex == -990) {
            try {
                setDecimalPlaces((Integer) value);
            } catch (Exception e) {
            }
        }
    }

    public int getNoOfExtraRows() {
        return noOfExtraRows;
    }

    public boolean isIncludeCashBalance() {
        return includeCashBalance;
    }

    /**
     * Keeps noOfExtraRows in step with the flag, because getRowCount and every row-kind test in
     * getValueAt depend on it.
     */
    public void setIncludeCashBalance(boolean includeCashBalance) {
        this.includeCashBalance = includeCashBalance;

        if (includeCashBalance) {
            noOfExtraRows = 2;
        } else {
            noOfExtraRows = 1;
        }
    }

    @Override
    public int getRowCount() {
        try {
            if (valuations.size() > 0) {
                return valuations.size() + noOfExtraRows;
            } else {
                return valuations.size();
            }
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public List<? extends DataObjectInterface> getDataList() {
        return valuations;
    }

    /**
     * Points both the local field and the superclass data list at the given list; the constructor
     * assigns only the local field.
     */
    public void setValuationList(List<PortfolioHolding> valuations) {
        this.valuations = valuations;
        super.setDataList(valuations);
    }

    @Override
    public DataObject getSelectedDataObject(int row) {
        return valuations.get(row);
    }

    public PortfolioSimulatorPanel getParent() {
        return parent;
    }

    /**
     * Adds the cash balance when the cash row is included, so both the column 14 shares and the
     * footer valuation count cash.
     */
    private final double getTotalValuation() {
        double total = 0;
        if (valuations.size() > 0) {
            for (int i = 0; i < valuations.size(); i++) {
                PortfolioHolding dataObjectSimulator = valuations.get(i);

                total += (dataObjectSimulator.getValuation() * dataObjectSimulator.getConvRate());
            }
        }

        if (includeCashBalance) {
            total += parent.getCashBalance();
        }

        return total;
    }

    /**
     * Also adds cash when included, which makes it the base for the footer's percent columns.
     */
    private final double getTotalCostBasis() {
        double total = 0;
        if (valuations.size() > 0) {
            for (int i = 0; i < valuations.size(); i++) {
                PortfolioHolding dataObjectSimulator = valuations.get(i);

                total += (dataObjectSimulator.getCostBasis() * dataObjectSimulator.getConvRate());
            }
        }

        if (includeCashBalance) {
            total += parent.getCashBalance();
        }

        return total;
    }

    private final double getTotalTodaysGL() {
        double total = 0;
        if (valuations.size() > 0) {
            for (int i = 0; i < valuations.size(); i++) {
                PortfolioHolding dataObjectSimulator = valuations.get(i);

                total += (dataObjectSimulator.getTodaysGL() * dataObjectSimulator.getConvRate());
            }
        }

        return total;
    }

    private final double getTotalUnrealizedGL() {
        double total = 0;
        if (valuations.size() > 0) {
            for (int i = 0; i < valuations.size(); i++) {
                PortfolioHolding dataObjectSimulator = valuations.get(i);

                total += (dataObjectSimulator.getUnrealizedGL() * dataObjectSimulator.getConvRate());
            }
        }

        return total;
    }

    /**
     * Returns 0 when the base is 0 instead of dividing by it.
     */
    private final double percentOf(double val, double of) {
        double returnVal = 0;
        if (of == 0) {
            return 0;
        } else {
            returnVal = (val / of) * 100;
        }

        return returnVal;
    }

    /**
     * Summed as stored, with no conversion rate, unlike the other totals.
     */
    private final double getTotalCashDividends() {
        double total = 0;
        if (valuations.size() > 0) {
            for (int i = 0; i < valuations.size(); i++) {
                PortfolioHolding dataObjectSimulator = valuations.get(i);

                total += dataObjectSimulator.getCashDividends();
            }
        }

        return total;
    }

    private final double getTotalRealizedGL() {
        double total = 0;
        if (valuations.size() > 0) {
            for (int i = 0; i < valuations.size(); i++) {
                PortfolioHolding dataObjectSimulator = valuations.get(i);

                total += (dataObjectSimulator.getRealizedGL() * dataObjectSimulator.getConvRate());
            }
        }

        return total;
    }

    /**
     * Built from the converted unrealized and realized totals, not from each holding's getTotalGL.
     */
    private final double getTotalGL() {
        return (getTotalUnrealizedGL() + getTotalRealizedGL());
    }

    /**
     * Cash share of a total valuation that includes the cash itself; holdings valued at 900 with
     * cash of 100 give 100/1000*100 = 10.0. A total of 0 or less gives 0.
     */
    private final double getCashPercentOfTotal() {
        double returnVal = 0;
        double totalVal = getTotalValuation();

        if (totalVal > 0) {
            returnVal = (parent.getCashBalance() / totalVal) * 100;
        }

        return returnVal;
    }
}
