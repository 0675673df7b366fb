/*
 * Serves transaction records to a table. Columns 0 to 14 map to transaction fields, and price,
 * commission and total value are converted to the panel's base currency at the current rate.
 * Negative column indices are side channels for renderers: -1 and -990 report the stored decimal
 * count as is, -5000 reports it or 2 when unset, -4000 falls back to the symbol's own count, -500
 * always reports no highlight, -5 returns the record itself and -100 its stock key. The decimal
 * count starts at -1, meaning unset, and is changed through setValueAt on column -990 or through
 * setDecimalPlaces. Any failed lookup yields an empty string.
 */
package com.fenmetor.portfoliosimulator.tablemodels;

import com.fenmetor.portfoliosimulator.PortfolioSimulatorPanel;
import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataObjectInterface;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.portfoliosimulator.PortfolioTransaction;
import com.fenmetor.pro.portfoliosimulator.TransactionUtils;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.dfntable.DfnTableModel;
import com.fenmetor.pro.ui.dfntable.DfnTableObject;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.util.List;

/**
 * A table model that can be used to display transaction records
 * <p>
 * Table columns are,
 * symbol, exchange, description, date, type, currency, exchange rate, holding, price,
 * commission, total value, memo, portfolio name, company code and short description
 *
 */
public class TransactionTableModel extends DfnTableModel {

    /**
     * This list is shared with the caller and, through the constructor and setTransactionList,
     * with the superclass.
     */
    private List<PortfolioTransaction> transactions;
    /**
     * The panel's status keeper supplies the base currency used by the conversion columns.
     */
    private PortfolioSimulatorPanel context;
    /**
     * -1 means no model-wide decimal count is set; the -5000 and -4000 lookups then fall back to 2
     * or to the symbol's count.
     */
    private int decimalPlaces = -1;

    /**
     * Constructor for TransactionTableModel
     *
     * @param tableObject the table object
     * @param list        list of transaction records
     */
    public TransactionTableModel(DfnTableObject tableObject, List<PortfolioTransaction> list, PortfolioSimulatorPanel pContext) {
        super(tableObject, list);
        this.transactions = list;
        this.context = pContext;
    }

    /**
     * Method to return the value in a cell
     *
     * @param rowIndex    the row number
     * @param columnIndex the Column number
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            // decimal count columns
            if (columnIndex == -1 || columnIndex == -990) {
                return getDecimalPlaces();
            }

            // An out-of-range row throws here and ends in the blank result of the outer catch.
            PortfolioTransaction transactionRecord = transactions.get(rowIndex);
            if (transactionRecord == null) {
                return "";
            }

            // setting the custom value
            setCustomValue(transactionRecord);

            switch (columnIndex) {
                case 0:
                    return transactionRecord.getSymbol();

                case 1:
                    // If the store has no exchange for the record's code, the failing call ends in
                    // a blank cell through the outer catch.
                    return ExchangeStore.getSharedInstance().getExchange(transactionRecord.getExchange()).getDisplayCode();

                case 2:
                    return transactionRecord.getDescription();

                case 14:
                    return transactionRecord.getShortDescription();

                case 3:
                    return transactionRecord.getTxnDate();

                case 4:
                    return TransactionUtils.getTransactionType(transactionRecord.getTxnType());

                case 5:
                    return transactionRecord.getCurrency();

                case 6:
                    // The rate from the record's currency to the base currency is looked up again
                    // on every call. Columns 8 to 10 multiply by the same rate; for example, a
                    // price of 20.0 at a rate of 3.75 shows as 75.0.
                    return TransactionUtils.getCurrencyConversionRate(transactionRecord.getCurrency(), context.getStatusKeeper().getBaseCurrency());

                case 7:
                    return transactionRecord.getHolding();

                case 8:
                    return transactionRecord.getPrice() * TransactionUtils.getCurrencyConversionRate(transactionRecord.getCurrency(), context.getStatusKeeper().getBaseCurrency());

                case 9:
                    return transactionRecord.getCommission() * TransactionUtils.getCurrencyConversionRate(transactionRecord.getCurrency(), context.getStatusKeeper().getBaseCurrency());

                case 10:
                    return transactionRecord.getTotalValue() * TransactionUtils.getCurrencyConversionRate(transactionRecord.getCurrency(), context.getStatusKeeper().getBaseCurrency());

                case 11:
                    return transactionRecord.getMemo();

                case 12:
                    return transactionRecord.getPfName();

                case -100:
                    return transactionRecord.getStockKey();

                case -5:
                    return transactionRecord;

                case -500:
                    // No transaction row is flagged, so renderers that read this flag draw their
                    // emphasis border only on the last row.
                    return false;
                case -5000: {
                    try {
                        int dePl = 2;
                        // Example: with decimalPlaces at -1 this returns 2; after
                        // setDecimalPlaces(3) it returns 3. A value of 0 counts as set.
                        if (getDecimalPlaces() > -1) {
                            dePl = getDecimalPlaces();
                        }
                        return dePl;
                    } catch (Exception e) {
                        DFNLogger.error(getClass(), "", e);
                        return 2;
                    }
                }
                case 13:
                    return transactionRecord.getCompanyCode();
                case -4000: {
                    try {
                        int dePl = 2;
                        if (getDecimalPlaces() > -1) {
                            dePl = getDecimalPlaces();
                        } else {
                            // Order of precedence: a set model-wide count wins, then the symbol
                            // search entry's decimal count. If no entry is found, the unset value
                            // -1 is returned.
                            if (transactionRecord != null) {
                                SymbolSearchObject symbolSearchEntry = null;
                                if (transactionRecord.getSymbolKey() != null) {
                                    symbolSearchEntry = SharedMethods.getSymbolSearchObjectFromSearchKey(transactionRecord.getSymbolKey());
                                    if (symbolSearchEntry != null) {
                                        return symbolSearchEntry.getDecimalCount();
                                    }
                                }

                            }
                            dePl = getDecimalPlaces();
                        }
                        return dePl;
                    } catch (Exception e) {
                        DFNLogger.error(getClass(), "", e);
                        return 2;
                    }
                }

                default:
                    return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only the -990 pseudo-column is writable; writes to real columns are ignored. A value that is
     * null or not an Integer is dropped without error.
     */
    public void setValueAt(Object value, int row, int col) {
        if (col == -990) {
            try {
                setDecimalPlaces((int) value);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Method to get the number of rows in the model
     */
    public int getRowCount() {
        try {
            return transactions.size();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Method to return the data list
     */
    @Override
    public List<? extends DataObjectInterface> getDataList() {
        return transactions;
    }

    /**
     * method to set the list of transactions
     *
     * @param list the updated list of transactions
     */
    public void setTransactionList(List<PortfolioTransaction> list) {
        transactions = list;
        super.setDataList(list);
    }

    @Override
    public DataObject getSelectedDataObject(int rowIndex) {
        return transactions.get(rowIndex);
    }

    /**
     * Returns the raw stored count, which stays -1 until one is set.
     */
    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }
}
