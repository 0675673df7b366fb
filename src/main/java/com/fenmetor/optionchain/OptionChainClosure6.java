/*
 * Raises the number of option rows shown for the month and option type selected in the combos,
 * then refreshes the table. In near-the-money mode it raises the near-the-money limit, otherwise
 * the all-strikes limit. The store must already hold the symbol, type and month entries.
 */
package com.fenmetor.optionchain;

import com.fenmetor.pro.datastore.optionChain.OptionDataStore;
import com.fenmetor.pro.datastore.optionChain.OptionMap;
import com.fenmetor.pro.datastore.optionChain.OptionTimePeriod;
import com.fenmetor.pro.shared.KeyValue;

import java.util.Hashtable;

class OptionChainClosure6 implements Runnable {

    final OptionChain chain;

    OptionChainClosure6(OptionChain chain) {
        this.chain = chain;
    }

    public void run() {
        String month = (String) ((KeyValue) this.chain.monthCombo.getSelectedItem()).getKey();
        String optionType = (String) ((KeyValue) this.chain.optionTypeCombo.getSelectedItem()).getKey();
        if (!this.chain.nearTheMoney) {
            (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.chain.symbolKey9)).get(optionType)).getOptionTree().get(month)).increaseAllLimit();
        } else {
            (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.chain.symbolKey9)).get(optionType)).getOptionTree().get(month)).increaseNearTheMoneyLimit();
        }

        this.chain.optionTableModel.fireTableDataChanged();
    }

}
