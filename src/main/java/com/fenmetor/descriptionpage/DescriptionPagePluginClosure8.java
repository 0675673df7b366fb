/*
 * Runnable that applies the plugin's active-on-root state: when active it records that activation
 * ran, fires any pending initial symbol and clears it so it fires only once, then sends requests;
 * otherwise it removes requests.
 */
package com.fenmetor.descriptionpage;

class DescriptionPagePluginClosure8
        implements Runnable {
    final DescriptionPagePlugin plugin;

    DescriptionPagePluginClosure8(DescriptionPagePlugin plugin) {
        this.plugin = plugin;
    }

    public void run() {
        if (this.plugin.isActiveOnRoot) {
            this.plugin.isActiveOnRootCalled = true;
            if (this.plugin.initialSymbolSearchObject != null) {
                this.plugin.fireSymbolChanged(this.plugin.initialSymbolSearchObject);
                this.plugin.initialSymbolSearchObject = null;
            }
            this.plugin.sendRequests();
        } else {
            this.plugin.removeRequests();
        }
    }
}
