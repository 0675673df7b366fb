package com.fenmetor.easysearch;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The close label of the easy search header: clears the search and hides the popup, ready for a
 * new symbol.
 */
class EasySearchCloseListener extends MouseAdapter {

    final EasySearchPopup popup;

    EasySearchCloseListener(EasySearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Clears both result lists and the shared static search state, so the next search starts
        // in symbol mode with no filter and no chosen symbol.
        popup.getSymbolList().clear();
        popup.getSymbolList().getModulesList().clear();
        popup.getSearchField().setText("");
        EasySearchPopup.searchFilter = "";
        EasySearchPopup.selectedSymbol = null;
        EasySearchPopup.searchMode = SearchMode.SYMBOL;
        popup.getPopup().hidePopupImmediately();
    }
}
