/*
 * Runnable that shows the screen's progress bar, builds the scan request JSON from the UI's
 * scripts and params text, logs it, and sends it through runScanRequest before hiding the bar.
 */
package com.fenmetor.technicalscanner;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.ProgressPane;

/** Runs the scan while the progress bar is shown. */
class TechnicalScannerUIClosure6 implements Runnable {

    final TechnicalScannerUI ui;

    TechnicalScannerUIClosure6(TechnicalScannerUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        // The cast to AbstractPlugin reaches screenId, so the same screen's ProgressPane is shown
        // here and hidden after the request.
        ProgressPane.getSharedInstanceForScreen(((AbstractPlugin) this.ui).screenId).showProgressBar();
        String json = TechnicalScannerUI.buildScanRequestJson(this.ui, this.ui.scriptsText, this.ui.paramsText);
        DFNLogger.log(TechnicalScannerUI.class, "outputJson | " + json);
        TechnicalScannerUI.runScanRequest(this.ui, json);
        ProgressPane.getSharedInstanceForScreen(((AbstractPlugin) this.ui).screenId).hide();
    }
}
