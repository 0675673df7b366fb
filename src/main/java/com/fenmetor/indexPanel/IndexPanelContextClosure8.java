/*
 * Worker thread that builds a symbol key from the context's selected index and exchange and opens
 * a chart module on that symbol for the context's screen id.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

/**
 * Opens a chart of the selected index off the event thread.
 */
class IndexPanelContextClosure8 extends Thread {
    final IndexPanelContext context;

    IndexPanelContextClosure8(IndexPanelContext context) {
        // The thread name shows up in thread dumps and logs.
        super("Open index chart");
        this.context = context;
    }

    @Override
    public void run() {
        try {
            String exchange = context.getSelectedExchangeKey();
            // The selected exchange is passed as both the exchange and the third argument of
            // getSymbolKey.
            String symbolKey = SharedMethods.getSymbolKey(context.getSelectedIndex(), exchange, exchange);
            ModuleLauncher.openNewModuleWithSymbol("ID_PRO_CHART", null, SharedMethods.getSymbolSearchObjectFromSearchKey(symbolKey), context.getScreenId());
        } catch (Exception e) {
            DFNLogger.error(IndexPanelContext.class, "", e);
        }
    }
}
