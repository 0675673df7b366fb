/*
 * The action for a module menu item. It opens plugin pluginId on the popup's screen, using the
 * current symbol if there is one, otherwise the symbol in the selected table row, and otherwise no
 * symbol at all. Afterwards it clears the search text, focuses the search field again and hides
 * the popup.
 */
package com.fenmetor.pro.ui.globalsearch;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModuleOpenListener implements ActionListener {

    final String pluginId;
    final GlobalSearchPopup popup;

    ModuleOpenListener(GlobalSearchPopup popup, String moduleId) {
        this.popup = popup;
        this.pluginId = moduleId;
    }

    public void actionPerformed(ActionEvent e) {
        SymbolSearchObject ssObject = popup.searchPanel.getCurrentSymbolSearchObject(false);

        try {
            // A selected row that holds something other than a SymbolSearchObject leaves ssObject
            // null, and a lookup failure is logged, so the module then opens without a symbol.
            if (ssObject == null && popup.searchPanel.getSymbolList().get(popup.searchPanel.getDataTable().getSelectedRow()) instanceof SymbolSearchObject) {
                ssObject = (SymbolSearchObject) popup.searchPanel.getSymbolList().get(popup.searchPanel.getDataTable().getSelectedRow());
            }
        }
        catch (Exception ex) {
            DFNLogger.error(getClass(), "", ex);
        }
        // A symbol whose key is null or empty counts as no symbol.
        if (ssObject != null && !SharedMethods.isNullOrEmptyString(ssObject.getSymbolKey())) {
            ModuleLauncher.openNewModuleWithSymbol(pluginId, null, ssObject, popup.screenId);
        }
        else {
            ModuleLauncher.openNewModule(pluginId, popup.screenId);
        }

        popup.searchPanel.clearSearchFieldText();
        popup.searchPanel.focusSearchField();
        popup.setVisible(false);
    }
}
