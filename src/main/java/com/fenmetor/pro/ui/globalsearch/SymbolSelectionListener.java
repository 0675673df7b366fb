/*
 * The default item's action. When a new search has begun and a row is selected, it turns that row
 * into a symbol, stores it as the current symbol and fires a symbol change. Either way it then
 * selects the current symbol, tells the selected plugin when the symbol has a key, and clears the
 * search text, focuses the field again and hides the popup.
 */
package com.fenmetor.pro.ui.globalsearch;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolSelectionListener implements ActionListener {

    final GlobalSearchPopup popup;

    SymbolSelectionListener(GlobalSearchPopup popup) {
        this.popup = popup;
    }


    public void actionPerformed(ActionEvent e) {

        Object symbol;
        if (popup.searchPanel.isNewSearchBegin()) {

            // Marks that search text was entered before any row check, so the flag is set even
            // when no row is selected.
            popup.searchPanel.isSearchTextEntered = true;
            int selectedRow = popup.searchPanel.getDataTable().getSelectedRow();

            // a selectedRow of -1 would make the list lookup throw
            if (selectedRow > -1) {
                // Clearing the flag makes a repeated action skip this block and use the symbol
                // already stored.
                popup.searchPanel.isNewSearchBegin = false;

                if (!popup.searchPanel.getSymbolList().isEmpty()) {
                    // A String entry is treated as a header, and the entry after it is used. For
                    // example, if row 2 holds a header, element 3 becomes the symbol. The cast
                    // below expects that element to be a SymbolSearchObject.
                    if (popup.searchPanel.getSymbolList().get(selectedRow) instanceof String) {
                        symbol = popup.searchPanel.getSymbolList().get(selectedRow + 1);
                    }
                    else {
                        symbol = popup.searchPanel.getSymbolList().get(selectedRow);

                    }
                    popup.searchPanel.setCurrentSymbolSearchObject((SymbolSearchObject) symbol);
                    popup.searchPanel.getSymbolListener().fireSymbolChanged(popup.searchPanel.getCurrentSymbolSearchObject(false));
                }
                else {
                    // An empty result list clears the current symbol, so the steps below run with
                    // null.
                    popup.searchPanel.setCurrentSymbolSearchObject(null);

                }
            }
        }
        // This runs whether or not a symbol was just resolved, so it uses whatever current symbol
        // the panel already holds.
        popup.searchPanel.selectSymbol(popup.searchPanel.getCurrentSymbolSearchObject(false));
        SymbolSearchObject ssObject = popup.searchPanel.getCurrentSymbolSearchObject(false);

        if (ssObject != null && !SharedMethods.isNullOrEmptyString(ssObject.getSymbolKey())) {
            popup.searchPanel.fireSelectedPluginSymbolKeyChanged(ssObject);
        }

        popup.searchPanel.clearSearchFieldText();
        popup.searchPanel.focusSearchField();
        popup.setVisible(false);
    }
}
