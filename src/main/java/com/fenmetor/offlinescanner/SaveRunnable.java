/*
 * Save task queued by the save button's listener; it calls btnSaveActionPerformed through that
 * listener's plugin reference.
 */
package com.fenmetor.offlinescanner;

class SaveRunnable implements Runnable {
    
    final OfflineScannerPluginClosure7 listener;

    SaveRunnable(OfflineScannerPluginClosure7 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.plugin.btnSaveActionPerformed();
    }
}
