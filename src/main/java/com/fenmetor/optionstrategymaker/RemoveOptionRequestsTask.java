/*
 * Cancels option data requests for the panel's current stock by calling removeOptionRequests on
 * each OptionMap in the period "1" option tree. It needs panel.stock set and that chain present in
 * the store.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.pro.datastore.optionChain.OptionDataStore;
import com.fenmetor.pro.datastore.optionChain.OptionMap;
import com.fenmetor.pro.datastore.optionChain.OptionTimePeriod;

import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

class RemoveOptionRequestsTask implements Runnable {
    final OptionLegPanel panel;

    RemoveOptionRequestsTask(OptionLegPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        Collection collection = ((OptionTimePeriod) ((Hashtable) OptionDataStore.getOptionStore().get(panel.stock.getSymbolKey())).get("1")).getOptionTree().values();
        Iterator iterator = collection.iterator();
        // hasNext guards each step, so next is never called on an exhausted iterator even if
        // size() and the iterator disagree.
        for (int i = 0; i < collection.size(); i++) {
            if (iterator.hasNext()) {
                OptionMap optionMap = (OptionMap) iterator.next();
                optionMap.removeOptionRequests();
            }
        }
    }
}
