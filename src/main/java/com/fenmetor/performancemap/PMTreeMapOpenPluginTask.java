/*
 * Runs on its own thread to split a symbol key into symbol, exchange and contributor and look up
 * the matching search object. It then opens the plugin window named by the action's id and hides
 * the progress bar that PMTreeMapClosure6 showed.
 */
package com.fenmetor.performancemap;

import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

class PMTreeMapOpenPluginTask implements Runnable {

    final PMTreeMapClosure6 action;
    final String symbolKey;

    PMTreeMapOpenPluginTask(PMTreeMapClosure6 action, String symbolKey) {
        this.action = action;
        this.symbolKey = symbolKey;
    }

    public void run() {

        SymbolSearchObject so = null;
        so = SharedMethods.getSymbolSearchObject(SharedMethods.getSymbolFromKey(symbolKey), SharedMethods.getExchangeFromKey(symbolKey),
                SharedMethods.getContributorFromKey(symbolKey), true);

        action.pmTreeMap.parent.openNewPluginWindow(action.id, so);
        // The bar is hidden only after openNewPluginWindow returns, so an exception from that call
        // skips this line.
        ProgressPane.getSharedInstanceForScreen(action.pmTreeMap.parent.getScreenId ()).hide();
    }
}
