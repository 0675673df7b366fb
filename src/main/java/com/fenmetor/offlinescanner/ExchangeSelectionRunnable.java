/*
 * Runs on the Swing event thread after an exchange selection changes. It reads the plugin's
 * exchange combo and either disables the sector combo or loads the sectors for the one selected
 * exchange.
 */
package com.fenmetor.offlinescanner;

class ExchangeSelectionRunnable implements Runnable {
    
    final OfflineScannerPluginClosure4 listener;

    ExchangeSelectionRunnable(OfflineScannerPluginClosure4 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Object[] selObjects = listener.plugin.cmbExchange.getSelectedObjects();
            // Sectors load only when exactly one exchange is selected; zero or several selections
            // disable the sector combo. Any exception is caught and dropped, so nothing propagates
            // back to the event queue.
            if (selObjects.length > 1 || selObjects.length <= 0) {
                listener.plugin.disableSectorCombo();
            } else {
                String exchange = selObjects[0].toString();
                listener.plugin.loadSectorList(exchange);
            }
        } catch (Exception ex) {
        }
    }
}
