/*
 * Fills the chain's month list from the store's time periods for one period key, and first
 * requests them if the symbol or that key is missing. It shows a red-bordered progress pane,
 * appends each period to the month model and then tells the option table that its data changed.
 */
package com.fenmetor.optionchain;

import com.fenmetor.pro.datastore.optionChain.OptionDataStore;
import com.fenmetor.pro.datastore.optionChain.OptionTimePeriod;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;

class OptionChainClosure5 implements Runnable {

    final String timePeriodKey;
    final OptionChain chain;

    OptionChainClosure5(OptionChain chain, String timePeriodKey) {
        this.chain = chain;
        this.timePeriodKey = timePeriodKey;
    }

    public void run() {
        this.chain.progressPane.showProgressPane();
        this.chain.progressPane.getOverlayablePanel().setBorder(BorderFactory.createLineBorder(Color.RED));
        if (OptionDataStore.getOptionStore().get(this.chain.symbolKey9) == null || ((Hashtable) OptionDataStore.getOptionStore().get(this.chain.symbolKey9)).get(this.timePeriodKey) == null) {
            OptionDataStore.getOptionData(this.chain.exchange, this.chain.symbol, this.chain.instrumentType, 0, (String) null, 1, this.timePeriodKey);
        }

        // The entry must be in the store once getOptionData returns. Periods are added to whatever
        // the month model already holds.
        Vector timePeriodList = ((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.chain.symbolKey9)).get(this.timePeriodKey)).getTimePeriodList();

        for (int i = 0; i < timePeriodList.size(); ++i) {
            this.chain.monthModel.addElement(timePeriodList.get(i));
        }

        this.chain.optionTableModel.fireTableDataChanged();
    }

}
