/*
 * Requests the time periods for the option type selected in the combo, then appends the periods
 * stored under the given store and period keys to the month model and refreshes the month combo.
 * Both keys must be in the store once the request returns, and the periods are added to any
 * already in the model.
 */
package com.fenmetor.optionchain;

import com.fenmetor.pro.datastore.optionChain.OptionDataStore;
import com.fenmetor.pro.datastore.optionChain.OptionTimePeriod;
import com.fenmetor.pro.shared.KeyValue;

import java.util.Hashtable;
import java.util.Vector;

class OptionChainClosure8 implements Runnable {

    final String storeKey;
    final String timePeriodKey;
    final OptionChain chain;

    OptionChainClosure8(OptionChain chain, String storeKey, String timePeriodKey) {
        this.chain = chain;
        this.storeKey = storeKey;
        this.timePeriodKey = timePeriodKey;
    }

    public void run() {
        OptionDataStore.getOptionData(this.chain.exchange, this.chain.symbol, this.chain.instrumentType, 0, (String) null, 1, (String) ((KeyValue) this.chain.optionTypeCombo.getSelectedItem()).getKey());
        Vector timePeriodList = ((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.storeKey)).get(this.timePeriodKey)).getTimePeriodList();

        for (int i = 0; i < timePeriodList.size(); ++i) {
            this.chain.monthModel.addElement(timePeriodList.get(i));
        }

        this.chain.monthCombo.updateUI();
    }

}
