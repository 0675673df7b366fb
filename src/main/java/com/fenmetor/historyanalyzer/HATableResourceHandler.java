/*
 * Backs the history analyzer table's editing: it lazily builds one symbol search cell and one date
 * combo box that are reused across edits, and it handles their events. A chosen symbol becomes a
 * new HARecord in the shared store and gets a quote subscription. A chosen date is checked against
 * the row's other date, written to the row and the shared store, and committed, and a history load
 * on a new thread then fills the start, end, high and low prices and refreshes the table. The
 * isDateComboCalled flag couples getSharedDateComboBox with actionPerformed so that the first
 * action after the combo is prepared is ignored, and finalizeResources drops the quote
 * subscriptions for every row in the table's data list.
 */
package com.fenmetor.historyanalyzer;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.SymbolHistoryDataStore;
import com.fenmetor.pro.datastore.VASDataObject;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.vas.VASDataContext;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Date;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

/**
 * Listens to the symbol search cell through fireSymbolChanged and to the date combo box through
 * actionPerformed, and both handlers defer their work to the Swing event thread.
 */
public class HATableResourceHandler implements SymbolSearchEventListener, ActionListener {

    HistoryAnalyzerTable analyzerTable;

    /**
     * Created on the first call of getSharedSymbolSearchCell and reused afterwards, and
     * fireSymbolChanged clears its text after each chosen symbol.
     */
    SymbolSearchCell symbolSearchComponent;

    /**
     * Created on the first call of getSharedDateComboBox, and actionPerformed reads its date and
     * its today-button state.
     */
    DFNDateComboBox cmbDate;

    /**
     * Set each time the date combo is prepared for a cell and cleared by the next actionPerformed,
     * which then returns without changing any row.
     */
    boolean isDateComboCalled = false;


    public HATableResourceHandler(HistoryAnalyzerTable analyzerTable) {
        this.analyzerTable = analyzerTable;
    }

    public HistoryAnalyzerTable getAnalyzerTable() {
        return analyzerTable;
    }

    /**
     * Builds the cell only once, so the listener and focus handling below are registered a single
     * time however many edits start.
     */
    public SymbolSearchCell getSharedSymbolSearchCell() {
        if (symbolSearchComponent == null) {
            symbolSearchComponent = new SymbolSearchCell();
            symbolSearchComponent.addSymbolEventListener(this);
            symbolSearchComponent.getSearchField().addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                }

                public void focusLost(FocusEvent e) {

                    try {
                        // When the advanced search button cannot take focus, losing focus ends the
                        // edit, and when it can, the edit stays open.
                        if (symbolSearchComponent.getAdvancedSearchButton().isFocusable()) {

                        } else {
                            analyzerTable.editingCanceled(new ChangeEvent(analyzerTable));
                        }
                    } catch (Exception ex) {
                        // If the button lookup throws, the edit is still cancelled so the editor
                        // does not stay open.
                        analyzerTable.editingCanceled(new ChangeEvent(analyzerTable));
                    }


                }
            });
            // Focus is requested later on the event queue, and only when the cell is first built,
            // because later calls return the existing cell without requesting focus.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    symbolSearchComponent.getSearchField().requestFocus();
                }
            });
        }
        return symbolSearchComponent;
    }

    /**
     * Returns the single date combo after loading it with the selected row's date for the column
     * being edited.
     */
    public DFNDateComboBox getSharedDateComboBox(String columnName) {

        if (cmbDate == null) {
            cmbDate = new DFNDateComboBox();
            cmbDate.setShowTodayButton(true);
            cmbDate.setShowNoneButton(false);
            cmbDate.setShowOKButton(true);
            cmbDate.setLocale(Locale.getDefault());
            cmbDate.addActionListener(this);
            cmbDate.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {

                }

                public void focusLost(FocusEvent e) {

                }
            });
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    cmbDate.requestFocus();
                }
            });
        }

        // Armed on every call, not only on creation, so the next action event from the combo is
        // swallowed by actionPerformed.
        isDateComboCalled = true;

        try {
            HARecord data = analyzerTable.getHistoryModel().getDataList().get(analyzerTable.getActualRowAt(analyzerTable.getSelectedRow()));
            // Columns are matched by their localized header text, and for any other column the
            // combo keeps whatever date it last held.
            if (columnName.equals(Language.getString("HA_FROM_DATE"))) {
                cmbDate.setDate(new Date(data.getLongValue(HistoryAnalyzerUtilities.FieldDefinition.FROM_DATE.getFieldId())));
            } else if (columnName.equals(Language.getString("HA_TO_DATE"))) {
                // An end date flagged as today shows the current date rather than the stored
                // timestamp.
                if (data.isEDIsToday()) {
                    cmbDate.setDate(new Date());
                } else {
                    cmbDate.setDate(new Date(data.getLongValue(HistoryAnalyzerUtilities.FieldDefinition.TO_DATE.getFieldId())));
                }
            }
        } catch (Exception e) {
            // Any failure while reading the selected row falls back to the current date.
            cmbDate.setDate(new Date());
        }
        return cmbDate;
    }

    /**
     * Unsubscribes the quote for the given symbol, and a null object is ignored.
     */
    private final void removeRequests(SymbolSearchObject soSearchObject) {

        if (soSearchObject != null) {
            RealTimePriceDataContext.removeQuoteRequest(soSearchObject.getSymbol(), soSearchObject.getExchange(), soSearchObject.getContributorCode(), soSearchObject.getInsType());
        }
    }

    /**
     * Counterpart of removeRequests, called by fireSymbolChanged when a symbol is added.
     */
    public void sendRequests(SymbolSearchObject soSearchObject) {

        if (soSearchObject != null) {
            RealTimePriceDataContext.sendQuoteRequest(soSearchObject.getSymbol(), soSearchObject.getExchange(), soSearchObject.getContributorCode(), soSearchObject.getInsType());
        }
    }

    /**
     * Builds a search object from each row's stock and drops its quote request, and a null data
     * list returns at once.
     */
    public void finalizeResources() {
        try {
            if(analyzerTable.getHistoryModel().getDataList() == null){
                return;
            }
            
            for (HARecord data : analyzerTable.getHistoryModel().getDataList()) {
                removeRequests(SharedMethods.getSymbolSearchObject(data.getStock().getSymbol(), data.getStock().getExchange(), data.getStock().getContributor(), false));
            }

        } catch (Exception e) {
            // An exception on any row ends the loop, so later rows keep their subscriptions, and
            // it is only logged.
            DFNLogger.error(HATableResourceHandler.class, "[finalizeResources()]", e);
        }
    }

    /**
     * Clears the four prices first so the row shows zeros until history arrives, then stores both
     * dates and today flags, and the case chosen decides whether a history load is needed.
     */
    public void processDateAction(final Date fromDate, final Date toDate, final HARecord record) {

        record.put(HistoryAnalyzerUtilities.FieldDefinition.START_PRICE.getFieldId(), 0.00);
        record.put(HistoryAnalyzerUtilities.FieldDefinition.END_PRICE.getFieldId(), 0.00);
        record.put(HistoryAnalyzerUtilities.FieldDefinition.HIGH.getFieldId(), 0.00);
        record.put(HistoryAnalyzerUtilities.FieldDefinition.LOW.getFieldId(), 0.00);

        DFNLogger.log(HATableResourceHandler.class, "Processing Date Action - From Date : " + fromDate + " To Date : " + toDate + " Symbol : " + record.getStock().getSymbol());

        // Both dates are today, so no history is requested and the table is only repainted with
        // the zeroed prices.
        if (HistoryAnalyzerUtilities.isToday(fromDate) && HistoryAnalyzerUtilities.isToday(toDate)) {
            record.setSDIsToday(true);
            record.put(HistoryAnalyzerUtilities.FieldDefinition.FROM_DATE.getFieldId(), fromDate.getTime());
            record.setEDIsToday(true);
            record.put(HistoryAnalyzerUtilities.FieldDefinition.TO_DATE.getFieldId(), toDate.getTime());
            analyzerTable.getHistoryModel().fireTableDataChanged();

        } else if (HistoryAnalyzerUtilities.isToday(toDate)) {
            // Only the end date is today, so sendHistoryRequest will fill the history high and low
            // fields instead of high, low and end price.
            record.setEDIsToday(true);
            record.put(HistoryAnalyzerUtilities.FieldDefinition.TO_DATE.getFieldId(), toDate.getTime());
            record.setSDIsToday(false);
            record.put(HistoryAnalyzerUtilities.FieldDefinition.FROM_DATE.getFieldId(), fromDate.getTime());
            // History is loaded on a new thread for each call, so the event thread that runs
            // actionPerformed is not held while data is fetched.
            Thread thread = new Thread() {
                public void run() {
                    sendHistoryRequest(fromDate, toDate, record);
                }
            };
            thread.start();

        } else {
            // Neither date is today, so the full range is requested, including the end price.
            record.setSDIsToday(false);
            record.put(HistoryAnalyzerUtilities.FieldDefinition.FROM_DATE.getFieldId(), fromDate.getTime());
            record.setEDIsToday(false);
            record.put(HistoryAnalyzerUtilities.FieldDefinition.TO_DATE.getFieldId(), toDate.getTime());
            Thread thread = new Thread() {
                public void run() {
                    sendHistoryRequest(fromDate, toDate, record);
                }
            };
            thread.start();
        }
    }

    /**
     * Changes only the start date: a start date of today needs no history and just refreshes,
     * while any other date clears high and low and reloads the range up to the stored end date.
     */
    private final void processFromDateAction(final Date fromDate, final HARecord record) {

        if (HistoryAnalyzerUtilities.isToday(fromDate)) {
            record.setSDIsToday(true);
            record.put(HistoryAnalyzerUtilities.FieldDefinition.FROM_DATE.getFieldId(), fromDate.getTime());
            analyzerTable.getHistoryModel().fireTableDataChanged();
        } else {
            record.setSDIsToday(false);
            record.put(HistoryAnalyzerUtilities.FieldDefinition.FROM_DATE.getFieldId(), fromDate.getTime());
            record.put(HistoryAnalyzerUtilities.FieldDefinition.HIGH.getFieldId(), 0.00);
            record.put(HistoryAnalyzerUtilities.FieldDefinition.LOW.getFieldId(), 0.00);
            Thread thread = new Thread() {
                public void run() {
                    // The end date is read inside the thread, so it is whatever the record holds
                    // when the thread runs.
                    Date toDate = new Date(record.getLongValue(HistoryAnalyzerUtilities.FieldDefinition.TO_DATE.getFieldId()));
                    sendHistoryRequest(fromDate, toDate, record);
                }
            };
            thread.start();
        }
    }

    /**
     * Changes only the end date and reuses the record's stored start date for any reload.
     */
    private final void processToDateAction(final Date toDate, final HARecord record) {

        final Date fromDate = new Date(record.getLongValue(HistoryAnalyzerUtilities.FieldDefinition.FROM_DATE.getFieldId()));
        if (HistoryAnalyzerUtilities.isToday(toDate)) {
            record.setEDIsToday(true);
            record.put(HistoryAnalyzerUtilities.FieldDefinition.TO_DATE.getFieldId(), toDate.getTime());

            // Both dates are today, so there is nothing to load and only a repaint.
            if (HistoryAnalyzerUtilities.isToday(fromDate)) {
                analyzerTable.getHistoryModel().fireTableDataChanged();
            } else {
                record.put(HistoryAnalyzerUtilities.FieldDefinition.HIGH.getFieldId(), 0.00);
                record.put(HistoryAnalyzerUtilities.FieldDefinition.LOW.getFieldId(), 0.00);
                Thread thread = new Thread() {
                    public void run() {
                        sendHistoryRequest(fromDate, toDate, record);
                    }
                };
                thread.start();
            }
        } else {
            record.setEDIsToday(false);
            record.put(HistoryAnalyzerUtilities.FieldDefinition.TO_DATE.getFieldId(), toDate.getTime());
            record.put(HistoryAnalyzerUtilities.FieldDefinition.HIGH.getFieldId(), 0.00);
            record.put(HistoryAnalyzerUtilities.FieldDefinition.LOW.getFieldId(), 0.00);
            Thread thread = new Thread() {
                public void run() {
                    sendHistoryRequest(fromDate, toDate, record);
                }
            };
            thread.start();
        }
    }

    /**
     * Runs on the caller's thread, which is the new thread started by the date handlers, and it
     * only touches the record when loadSymbolHistoryData returns true and the store holds an HSD
     * object for the symbol and exchange.
     */
    public void sendHistoryRequest(final Date fromDate, final Date toDate, final HARecord record) {

        Stock stockObject = record.getStock();
        if (VASDataContext.loadSymbolHistoryData(stockObject.getSymbol(), stockObject.getExchange(), fromDate, toDate)) {
            try {
                // 997 is the symbol history data store
                SymbolHistoryDataStore store = (SymbolHistoryDataStore) DataStoreContext.get(997);
                // A null result leaves the prices at the zeros written by the date handler.
                final VASDataObject symbolHistory = store.get(stockObject.getSymbol(), stockObject.getExchange(), "HSD");
                if (symbolHistory != null) {

                    // With today as end date, high and low go to HISTORY_HIGH and HISTORY_LOW and
                    // no end price is written, so HIGH, LOW and END_PRICE keep their zeros.
                    if (HistoryAnalyzerUtilities.isToday(toDate)) {
                        record.put(HistoryAnalyzerUtilities.FieldDefinition.HISTORY_HIGH.getFieldId(), symbolHistory.getDoubleValue("HIG"));
                        record.put(HistoryAnalyzerUtilities.FieldDefinition.HISTORY_LOW.getFieldId(), symbolHistory.getDoubleValue("LOW"));
                    } else {
                        record.put(HistoryAnalyzerUtilities.FieldDefinition.HIGH.getFieldId(), symbolHistory.getDoubleValue("HIG"));
                        record.put(HistoryAnalyzerUtilities.FieldDefinition.LOW.getFieldId(), symbolHistory.getDoubleValue("LOW"));
                        // A mode other than 0 or 1 writes no end price here and no start price
                        // below, so both stay at zero.
                        if (record.getMode() == 0) {
                            record.put(HistoryAnalyzerUtilities.FieldDefinition.END_PRICE.getFieldId(), symbolHistory.getDoubleValue("ED_CLS"));
                        } else if (record.getMode() == 1) {
                            record.put(HistoryAnalyzerUtilities.FieldDefinition.END_PRICE.getFieldId(), symbolHistory.getDoubleValue("ED_VWAP"));
                        }
                    }
                    // mode 0 uses closing prices, mode 1 uses VWAP
                    if (record.getMode() == 0) {
                        record.put(HistoryAnalyzerUtilities.FieldDefinition.START_PRICE.getFieldId(), symbolHistory.getDoubleValue("SD_CLS"));
                    } else if (record.getMode() == 1) {
                        record.put(HistoryAnalyzerUtilities.FieldDefinition.START_PRICE.getFieldId(), symbolHistory.getDoubleValue("SD_VWAP"));
                    }

                    // The table is refreshed from this same thread once all fields are written.
                    analyzerTable.getHistoryModel().fireTableDataChanged();

                }
            } catch (Exception e) {
                DFNLogger.error(HATableResourceHandler.class, "[sendHistoryRequest()]", e);
            }
        }
    }

    /**
     * Called by the symbol search cell when a symbol is chosen, and all work is deferred to the
     * event thread.
     */
    public void fireSymbolChanged(final SymbolSearchObject soSearchObject) {
        DFNLogger.log(HATableResourceHandler.class, "SymbolEventListener Called - Adding symbol " + soSearchObject.getSymbolKey());

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    analyzerTable.editingCanceled(new ChangeEvent(analyzerTable));

                    // Clears the search text so the shared cell starts empty at the next edit.
                    symbolSearchComponent.clearSearchFieldText();
                    sendRequests(soSearchObject);

                    // 3 is the stock data store
                    StockDataStore stockStore = (StockDataStore) DataStoreContext.get(3);
                    // Looks up the stock by the search object's key, and the new record is added
                    // to the shared store rather than directly to the table's data list.
                    Stock stockObject = stockStore.get(soSearchObject.getSymbolKey());

                    HARecord record = new HARecord(stockObject);

                    HASharedStore.getSharedInstance().addRecord(record);
                } catch (Exception e) {
                    DFNLogger.error(getClass(), "[fireSymbolChanged()]", e);
                }
            }
        });
    }

    /**
     * Handles a date picked in the combo, reading the selected row and column after the edit is
     * cancelled inside the deferred task.
     */
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    // The first action after getSharedDateComboBox is ignored and the flag reset,
                    // so only a later action updates the row.
                    if (isDateComboCalled) {
                        isDateComboCalled = false;
                        return;
                    }

                    analyzerTable.editingCanceled(new ChangeEvent(analyzerTable));

                    Date date = cmbDate.getDate();
                    // Dates later than now are ignored without any message.
                    if (date.after(new Date())) {
                        return;
                    }

                    final HARecord data = analyzerTable.getHistoryModel().getDataList().get(analyzerTable.getActualRowAt(analyzerTable.getSelectedRow()));

                    String columnName = analyzerTable.getColumnName(analyzerTable.getSelectedColumn());

                    if (columnName.equals(Language.getString("HA_FROM_DATE"))) {

                        // A start date after the stored end date is rejected with a dialog, for
                        // example an end date of 1,000 ms with a chosen 2,000 ms, while an equal
                        // date passes.
                        if (date.getTime() > data.getLongValue(HistoryAnalyzerUtilities.FieldDefinition.TO_DATE.getFieldId())) {
                            JOptionPane.showMessageDialog(analyzerTable, Language.getString("HA_MSG_FROMDATE_GREATER_TODATE"), "Information", JOptionPane.INFORMATION_MESSAGE);
                            return;
                        }

                        // The end date passed on is the stored one, so processDateAction may start
                        // a history load for the new range.
                        processDateAction(date, new Date(data.getLongValue(HistoryAnalyzerUtilities.FieldDefinition.TO_DATE.getFieldId())), data);
                        // The shared store is addressed by the selected row's data-list index, so it
                        // must keep the same order as the table's data list.
                        HASharedStore.getSharedInstance().getRecord(analyzerTable.getActualRowAt(analyzerTable.getSelectedRow())).put(HistoryAnalyzerUtilities.FieldDefinition.FROM_DATE.getFieldId(), date.getTime());

                        // The start flag is set again here and also honours the combo's today
                        // button, overriding what processDateAction derived from the date alone.
                        if (!(cmbDate.isTodaySelected() || HistoryAnalyzerUtilities.isToday(date))) {
                            data.setSDIsToday(false);
                        } else {
                            data.setSDIsToday(true);
                        }

                        // Both flags are copied to the shared store record before the commit so
                        // the committed record matches the row.
                        HASharedStore.getSharedInstance().getRecord(analyzerTable.getActualRowAt(analyzerTable.getSelectedRow())).setEDIsToday(data.isEDIsToday());
                        HASharedStore.getSharedInstance().getRecord(analyzerTable.getActualRowAt(analyzerTable.getSelectedRow())).setSDIsToday(data.isSDIsToday());
                        // Commits through HAPersistenceService after each accepted start date.
                        HAPersistenceService.commit();
                    } else if (columnName.equals(Language.getString("HA_TO_DATE"))) {

                        // An end date equal to the start date is accepted, and only an earlier one
                        // shows the dialog below.
                        if (date.getTime() >= data.getLongValue(HistoryAnalyzerUtilities.FieldDefinition.FROM_DATE.getFieldId())) {
                            processDateAction(new Date(data.getLongValue(HistoryAnalyzerUtilities.FieldDefinition.FROM_DATE.getFieldId())), date, data);
                            HASharedStore.getSharedInstance().getRecord(analyzerTable.getActualRowAt(analyzerTable.getSelectedRow())).put(HistoryAnalyzerUtilities.FieldDefinition.TO_DATE.getFieldId(), date.getTime());

                            if (!(cmbDate.isTodaySelected() || HistoryAnalyzerUtilities.isToday(date))) {
                                data.setEDIsToday(false);
                            } else {
                                data.setEDIsToday(true);
                            }

                            HASharedStore.getSharedInstance().getRecord(analyzerTable.getActualRowAt(analyzerTable.getSelectedRow())).setEDIsToday(data.isEDIsToday());
                            HASharedStore.getSharedInstance().getRecord(analyzerTable.getActualRowAt(analyzerTable.getSelectedRow())).setSDIsToday(data.isSDIsToday());
                            // Commits through HAPersistenceService after each accepted end date,
                            // mirroring the start-date branch.
                            HAPersistenceService.commit();
                        } else {
                            JOptionPane.showMessageDialog(analyzerTable, Language.getString("HA_MSG_TODATE_LESSER_FROMDATE"), "Information", JOptionPane.INFORMATION_MESSAGE);
                            return;
                        }
                    }
                } catch (Exception e) {
                    DFNLogger.error(getClass(), "[actionPerformed()]", e);
                }
            }
        });
    }
}
