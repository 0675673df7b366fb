/*
 * Reacts to item events from the portfolio combo by looking up the account of the chosen portfolio
 * and handing that account's default currency to the RapidOrderEntry plugin through changedCur.
 */
package com.fenmetor.rapidorderentry;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class RapidOrderComboAction implements ItemListener {
    AbstractPlugin plugin;

    public RapidOrderComboAction(AbstractPlugin plugin) {
	super();
	this.plugin = plugin;
    }

    /**
     * Action that handles portfolio combo in main RapidOrderEntry.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
	// Any plugin other than a RapidOrderEntry turns the event into a no-op.
	if (plugin instanceof RapidOrderEntry) {

	    RapidOrderEntry rapidOrderEntry = (RapidOrderEntry) plugin;
	    // The item must be a KeyValue whose key is the portfolio id, and the key is trimmed before
	    // the lookup.
	    String portfolioId = ((KeyValue<String>) e.getItem()).getKey().toString().trim();
	    String cur = DataStoreFactory.getSharedFactory().getAccountDataStore().getAccountOfPortfolio(portfolioId)
		    .getDefault_currency();

	    // No state check is made, so a combo change that fires both a deselect and a select event
	    // calls this twice, ending with the new portfolio's currency.
	    rapidOrderEntry.changedCur(cur);
	}

    }
}
