/*
 * Adapts the symbol search UI for use inside a table cell: it replays a key event as a press
 * followed by a release and exposes the popup state and the advanced search button. The
 * searchButtonFocused flag is only stored here for callers to set and read.
 */
package com.fenmetor.multicolumnwatchlist.cellcomponents;

import com.fenmetor.symbolsearch.SymbolSearchUI;

import java.awt.event.KeyEvent;

import javax.swing.JButton;

public class SymbolSearchCellUI extends SymbolSearchUI {
    private boolean searchButtonFocused = false;

    /**
     * Only the key code is used, and the press is always handled before the release.
     */
    public void dispatchKeyTypedEvent(KeyEvent ke) {
        searchKeyPressed(ke.getKeyCode());
        searchKeyReleased(ke.getKeyCode());
    }

    public boolean isDropDownVisible() {
        // This is false before the popup exists as well as while it is hidden.
        return searchPopup != null && searchPopup.isPopupVisible();
    }

    public JButton getAdvancedSearchButton() {
        return advancedSearchButton;
    }

    public boolean isSearchButtonFocused() {
        return searchButtonFocused;
    }

    public void setSearchButtonFocused(boolean searchButtonFocused) {
        this.searchButtonFocused = searchButtonFocused;
    }
}
