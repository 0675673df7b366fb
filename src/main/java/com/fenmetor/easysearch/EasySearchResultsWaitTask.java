package com.fenmetor.easysearch;

import com.fenmetor.pro.shared.DFNLogger;

import java.util.ArrayList;

import javax.swing.SwingUtilities;

/**
 * Waits, for at most five seconds, until the running symbol search has delivered its results,
 * then drops duplicate rows from the symbol list and refits the popup to the combined symbol,
 * module and workspace results.
 */
class EasySearchResultsWaitTask implements Runnable {

    private static final int MAX_WAIT_MILLIS = 5000;
    private static final int STEP_MILLIS = 50;

    final EasySearchPopup popup;

    EasySearchResultsWaitTask(EasySearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        try {
            // Polls every 50 ms while a new search is running, so at most 100 sleeps over 5
            // seconds. After that the popup is refitted anyway.
            for (int waited = 0; popup.isNewSearchBegin() && waited < MAX_WAIT_MILLIS; waited += STEP_MILLIS) {
                Thread.sleep(STEP_MILLIS);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the task without refitting.
            DFNLogger.error(EasySearchPopup.class, "", e);
            return;
        }
        // The list and the popup are changed only on the Swing thread, and a copy of the list is
        // passed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                EasySearchPopup.dropDuplicateSymbols(popup, new ArrayList<Object>(popup.getSymbolList().getList()));
                popup.refreshPopup2();
            }
        });
    }
}
