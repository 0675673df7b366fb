/*
 * Symbol search field used as the symbol column's editor, letting the table replay Enter presses
 * into it and check whether its result drop-down is open.
 */
package com.fenmetor.historyanalyzer;

import com.fenmetor.symbolsearch.SymbolSearchUI;

import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 * SymbolSearchCell class used as a cell editor in HistoryAnalyzer table
 */
public class SymbolSearchCell extends SymbolSearchUI {

    /**
     * Replays the key as a press and then a release through the search's own key handlers.
     */
    public void dispatchKeyTypedEvent(KeyEvent event) {
        searchKeyPressed(event.getKeyCode());
        searchKeyReleased(event.getKeyCode());
    }

    public boolean isDropDownVisible() {
        return searchPopup != null && searchPopup.isVisible();
    }

    public JButton getAdvancedSearchButton() {
        return advancedSearchButton;
    }
}
