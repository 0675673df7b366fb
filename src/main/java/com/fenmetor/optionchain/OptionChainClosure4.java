/*
 * Loads one expiry's option tree for the selected option type and raises how many strikes the
 * table shows. If the tree's request flags are not all set, it shows a red-bordered progress pane,
 * flags the tree, drops the chain's current option requests and requests the expiry's data. It
 * then polls on the running thread until expiry days arrive. Afterwards it raises either the
 * all-strikes limit or the near-the-money limit and passes the near-the-money mode to the table
 * model.
 */
package com.fenmetor.optionchain;

import com.fenmetor.pro.datastore.optionChain.OptionDataStore;
import com.fenmetor.pro.datastore.optionChain.OptionMap;
import com.fenmetor.pro.datastore.optionChain.OptionTimePeriod;
import com.fenmetor.pro.shared.KeyValue;

import java.awt.Color;
import java.util.Hashtable;

import javax.swing.BorderFactory;

class OptionChainClosure4 implements Runnable {

    final String optionTreeKey;
    final OptionChain chain;

    OptionChainClosure4(OptionChain chain, String optionTreeKey) {
        this.chain = chain;
        this.optionTreeKey = optionTreeKey;
    }

    public void run() {
        String optionType = (String) ((KeyValue) this.chain.optionTypeCombo.getSelectedItem()).getKey();
        // Each lookup goes through the store by the chain's symbol key, then by option type, then
        // into the tree by expiry key. Every level must already exist, or a NullPointerException
        // is thrown. The block runs when any of the three flags is still false.
        if (!(((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.chain.symbolKey9)).get(optionType)).getOptionTree().get(this.optionTreeKey)).isRecordsRequested() || !(((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.chain.symbolKey9)).get(optionType)).getOptionTree().get(this.optionTreeKey)).isNearTheMoneyRequested() || !(((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.chain.symbolKey9)).get(optionType)).getOptionTree().get(this.optionTreeKey)).isAllRequested()) {
            this.chain.progressPane.showProgressPane();
            this.chain.progressPane.getOverlayablePanel().setBorder(BorderFactory.createLineBorder(Color.RED));
            (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.chain.symbolKey9)).get(optionType)).getOptionTree().get(this.optionTreeKey)).setRecordsRequested(true);
            (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.chain.symbolKey9)).get(optionType)).getOptionTree().get(this.optionTreeKey)).setBaseSymbolKey(this.chain.getSymbolKey());
            // The chain's current option requests are removed before this expiry's data is
            // requested.
            this.chain.removeOptionRequests2();
            OptionDataStore.getOptionData(this.chain.exchange, this.chain.symbol, this.chain.instrumentType, 1, this.optionTreeKey, 0, (String) ((KeyValue) this.chain.optionTypeCombo.getSelectedItem()).getKey());
            (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.chain.symbolKey9)).get(optionType)).getOptionTree().get(this.optionTreeKey)).setAllRequested(true);

            // wait until the expiry data has arrived before hiding the progress pane
            int waitCount = 0;
            while (this.chain.progressPane.IsVisible()) {
                // Checks every 30 ms on this thread until expiry days appear, and gives up after
                // about 15 seconds. It must not run on the event dispatch thread.
                if ((((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.chain.symbolKey9)).get(optionType)).getOptionTree().get(this.optionTreeKey)).getExpiryDays() != null
                        || waitCount++ > 500) {
                    this.chain.progressPane.hideProgressPane();
                }
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                }
            }
        }

        // When nearTheMoney is false the all-strikes limit grows; when it is true the
        // near-the-money limit grows.
        if (!this.chain.nearTheMoney) {
            (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.chain.symbolKey9)).get(optionType)).getOptionTree().get(this.optionTreeKey)).increaseAllLimit();
        } else {
            (((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(this.chain.symbolKey9)).get(optionType)).getOptionTree().get(this.optionTreeKey)).increaseNearTheMoneyLimit();
        }

        this.chain.optionTableModel.setNearTheMoney(this.chain.nearTheMoney);
    }

}
