/*
 * Orders exchange codes by the long description that ExchangeStore holds for each, so the dialog's
 * TreeMap lists exchanges alphabetically by name rather than by code.
 */
package com.fenmetor.pro.ui.shared.watchlistselectiondialog;

import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.shared.DFNLogger;

import java.util.Comparator;

class ExchangeNameComparator implements Comparator<String> {
    final WatchlistSelectionDialog owner;

    ExchangeNameComparator(WatchlistSelectionDialog wsd) {
        owner = wsd;
    }

    public int compare(String o1, String o2) {
        try {
            return (ExchangeStore.getSharedInstance().getExchange(o1).getLongDescription().compareTo(ExchangeStore.getSharedInstance().getExchange(o2).getLongDescription()));
        } catch (Exception e) {
            DFNLogger.error(this.getClass(), "ExchangeStore.getSharedInstance().getExchange(o1).getLongDescription()  returns null...", e);
            // Reached when the lookup or comparison throws, such as on a null description: two
            // nulls compare the codes, one null compares that side's code against the other side's
            // description, and any other case returns 0, which a TreeMap treats as the same key.
            if ((ExchangeStore.getSharedInstance().getExchange(o1).getLongDescription() == null) &&
                    (ExchangeStore.getSharedInstance().getExchange(o2).getLongDescription() == null)) {
                return o1.compareTo(o2);
            } else if (ExchangeStore.getSharedInstance().getExchange(o1).getLongDescription() == null) {
                return o1.compareTo(ExchangeStore.getSharedInstance().getExchange(o2).getLongDescription());
            } else if (ExchangeStore.getSharedInstance().getExchange(o2).getLongDescription() == null) {
                return ExchangeStore.getSharedInstance().getExchange(o1).getLongDescription().compareTo(o2);
            } else {
                return 0;
            }
        }
    }
}
