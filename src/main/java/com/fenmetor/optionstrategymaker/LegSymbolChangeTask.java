/*
 * Switches an option leg panel to a newly searched symbol on a background thread. It moves the
 * real-time quote subscription to the new symbol and loads the stock into the panel and the parent
 * UI. It then polls the option store every 30 ms until period "1" of the chain has expiries and
 * strikes for the selected expiry, filling the panel's month and strike lists. Failures show a
 * no-data or invalid-symbol dialog. Every exit path hides the screen's progress pane, and every
 * path except the invalid-symbol return binds the trade price and change labels to the new symbol
 * key.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.datastore.optionChain.OptionDataStore;
import com.fenmetor.pro.datastore.optionChain.OptionMap;
import com.fenmetor.pro.datastore.optionChain.OptionTimePeriod;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.ComboItem;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.jidesoft.dialog.JideOptionPane;

import java.util.Hashtable;
import java.util.SortedMap;

class LegSymbolChangeTask extends Thread {
    final SymbolSearchObject searchObject;
    final OptionLegPanel panel;

    LegSymbolChangeTask(OptionLegPanel panel, SymbolSearchObject searchObject) {
        this.panel = panel;
        this.searchObject = searchObject;
    }

    @Override
    public void run() {
        changeSymbol: {
            try {
                // The subscription changes only when the symbol differs: the first selection just
                // subscribes, and re-selecting the same symbol leaves the existing quote request
                // in place.
                if (panel.stock == null) {
                    RealTimePriceDataContext.sendQuoteRequest(searchObject.getSymbol(), searchObject.getExchange(), searchObject.getContributorCode(), searchObject.getInsType());
                } else if (!panel.stock.getSymbol().equals(searchObject.getSymbol())) {
                    RealTimePriceDataContext.removeQuoteRequest(panel.stock.getSymbol(), panel.stock.getExchange(), panel.stock.getContributor(), panel.stock.getInstrumentType());
                    RealTimePriceDataContext.sendQuoteRequest(searchObject.getSymbol(), searchObject.getExchange(), searchObject.getContributorCode(), searchObject.getInsType());
                }
                StockDataStore stockDataStore = (StockDataStore) DataStoreContext.get(3);
                // panel.stock now holds the new symbol. The comparison below checks it against the
                // parent's previous stock, which setStock replaces only afterwards.
                panel.stock = stockDataStore.get(searchObject.getExchange(), searchObject.getContributorCode(), searchObject.getSymbol());

                /**
                 * When we change the currently selected symbol to a different symbol we clear the entire table.
                 */
                if (panel.parentUI.getStock() != null && !panel.stock.getSymbol().equals(panel.parentUI.getStock().getSymbol())) {
                    panel.clearAllData();
                }

                // When this leg's quantity is blank, the second and third option panels get a
                // quantity of 1; this leg's own field is left unchanged.
                if (panel.txtQty.getText().equals("")) {
                    panel.parentUI.getOptionPanel2().txtQty.setText("1");
                    panel.parentUI.getOptionPanel3().txtQty.setText("1");
                }

                panel.parentUI.setStock(panel.stock);
                // Proceeds if period "1" of the chain is already cached for the symbol key. Only
                // otherwise is getOptionData called, and a true result from it also starts
                // polling. If neither holds, the symbol is reported invalid below.
                if ((OptionDataStore.getOptionStore().get(searchObject.getSymbolKey()) != null && ((Hashtable) OptionDataStore.getOptionStore().get(searchObject.getSymbolKey())).get("1") != null) || OptionDataStore.getOptionData(searchObject.getExchange(), searchObject.getSymbol(), searchObject.getInsType(), 0, null, 0, null)) {
                    // noOfTries counts waits for an empty option tree and also retries after
                    // exceptions, so both share one limit. noOfTries2 counts waits while the tree
                    // has expiries but none is ready, and recordTree_noOfTries counts waits for
                    // strikes.
                    int noOfTries = 0;
                    int noOfTries2 = 0;
                    int recordTree_noOfTries = 0;
                    while (true) {
                        // Exceptions here, for instance from a null store entry right after the
                        // request, are retried by the catch below instead of ending the task.
                        try {
                            waitForData:
                            while (true) {
                                if (!((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(searchObject.getSymbolKey())).get("1")).getOptionTree().isEmpty()) {
                                    String firstKey = ((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(searchObject.getSymbolKey())).get("1")).getOptionTree().firstKey();

                                    // Expiries count as ready once isNewItemAdded is set or the
                                    // first expiry's ALL_LIMIT is positive. Otherwise the flag is
                                    // cleared and the loop waits another 30 ms.
                                    if (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(searchObject.getSymbolKey())).get("1")).isNewItemAdded || (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(searchObject.getSymbolKey())).get("1")).getOptionTree().get(firstKey)).getALL_LIMIT() > 0) {
                                        panel.setMonths(searchObject, ((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(searchObject.getSymbolKey())).get("1")).getOptionTree().keySet().toArray());
                                        // Strikes come from the record tree of whichever expiry is
                                        // selected in cmbExpDate after setMonths has run.
                                        SortedMap recordTree = (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(searchObject.getSymbolKey())).get("1")).getOptionTree().get(((ComboItem) panel.cmbExpDate.getSelectedItem()).getId())).getRecordTree(false);
                                        // Re-reads the record tree up to 200 more times, 30 ms
                                        // apart; this counter is never reset, so a later pass gets
                                        // fewer retries.
                                        do {
                                            if (!recordTree.isEmpty()) {
                                                OptionLegPanel.populateStrikePrices(panel, recordTree.keySet().toArray(), true);
                                                break waitForData;
                                            }
                                            Thread.sleep(30);
                                            recordTree = (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(searchObject.getSymbolKey())).get("1")).getOptionTree().get(((ComboItem) panel.cmbExpDate.getSelectedItem()).getId())).getRecordTree(false);
                                        } while (recordTree_noOfTries++ < 200);
                                        JideOptionPane.showMessageDialog(panel.parentUI, Language.getString("MSG_NO_DATA").replace("[SYMBOL]", searchObject.getSymbol()),
                                                String.format(Language.getString("ALERT_MESSAGE")), JideOptionPane.INFORMATION_MESSAGE);
                                        // This break ends waitForData, not the do-while, so a
                                        // strike timeout still hides the progress pane and binds
                                        // the labels.
                                        break;
                                    }
                                    ((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(searchObject.getSymbolKey())).get("1")).isNewItemAdded = false;
                                    Thread.sleep(30);
                                    // Because of the post-increment test, the dialog appears on
                                    // the 201st wait, about 201 × 30 ms ≈ 6 s.
                                    if (noOfTries2++ >= 200) {
                                        JideOptionPane.showMessageDialog(panel.parentUI, Language.getString("MSG_NO_DATA").replace("[SYMBOL]", searchObject.getSymbol()),
                                                String.format(Language.getString("ALERT_MESSAGE")), JideOptionPane.INFORMATION_MESSAGE);
                                        break;
                                    }
                                } else {
                                    Thread.sleep(30);
                                    if (noOfTries++ >= 200) {
                                        JideOptionPane.showMessageDialog(panel.parentUI, Language.getString("MSG_NO_DATA").replace("[SYMBOL]", searchObject.getSymbol()),
                                                String.format(Language.getString("ALERT_MESSAGE")), JideOptionPane.INFORMATION_MESSAGE);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Thread.sleep(30);
                            // Each exception uses one try from noOfTries and restarts the outer
                            // loop. Once the shared count passes 200, the no-data dialog is shown
                            // and control falls through to hide the progress pane.
                            if (noOfTries++ < 200) {
                                continue;
                            }
                            JideOptionPane.showMessageDialog(panel.parentUI, Language.getString("MSG_NO_DATA").replace("[SYMBOL]", searchObject.getSymbol()),
                                    String.format(Language.getString("ALERT_MESSAGE")), JideOptionPane.INFORMATION_MESSAGE);
                        }
                        ProgressPane.getSharedInstanceForScreen(panel.parentUI.getScreenId()).hide();
                        break changeSymbol;
                    }
                }
                // Reached only when the chain is neither cached nor requestable. This path returns
                // before the labels are rebound, so they keep their previous symbol key.
                JideOptionPane.showMessageDialog(panel.parentUI, String.format(Language.getString("MSG_INVALID_SYMBOL")),
                        String.format(Language.getString("ALERT_MESSAGE")), JideOptionPane.INFORMATION_MESSAGE);
                ProgressPane.getSharedInstanceForScreen(panel.parentUI.getScreenId()).hide();
                return;
            } catch (Exception e) {
                // After logging, control leaves the changeSymbol block and still runs the label
                // binding below.
                DFNLogger.error(OptionStrategyMakerUI.class, "Exception in changing symbol", e);
                ProgressPane.getSharedInstanceForScreen(panel.parentUI.getScreenId()).hide();
            }
        }
        ((StockDataStore) DataStoreContext.get(3)).get(searchObject.getSymbolKey());
        panel.tradePriceLabel.setSymbolKey(searchObject.getSymbolKey());
        panel.changeLabel.setSymbolKey(searchObject.getSymbolKey());
        panel.pctChangeLabel.setSymbolKey(searchObject.getSymbolKey());
    }
}
