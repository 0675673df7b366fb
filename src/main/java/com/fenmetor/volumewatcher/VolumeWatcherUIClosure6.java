/*
 * An exchange panel that, when the user confirms a symbol list, first sends a bulk quote request
 * and then a request for the same ordered symbols with a null first argument.
 */
package com.fenmetor.volumewatcher;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNExchangePanel;

import java.util.List;

class VolumeWatcherUIClosure6 extends DFNExchangePanel {
    final VolumeWatcherUI volumeWatcherUI;

    VolumeWatcherUIClosure6(VolumeWatcherUI enclosingInstance, AbstractPlugin plugin, boolean supportBulkSubscription, boolean isIndex) {
        super(plugin, supportBulkSubscription, isIndex);
        volumeWatcherUI = enclosingInstance;
    }

    @Override
    public void OKActionPerformedForComponent(final List<String> orderedSymbolList, final String exchangeStr) {
        volumeWatcherUI.sendBulkQuoteRequest(orderedSymbolList);
        volumeWatcherUI.sendRequest(null, orderedSymbolList);
    }
}
