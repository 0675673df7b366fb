package com.fenmetor.easysearch;

import javax.swing.SwingUtilities;

/**
 * Runs once a symbol is chosen: the text after the first space filters the modules that can open
 * the symbol (all of them while it is empty), and the matching workspaces are offered with them.
 */
class ModuleSearchThread extends Thread {

    final EasySearchPopup popup;

    ModuleSearchThread(EasySearchPopup popup) {
        super("Easy search - modules");
        this.popup = popup;
    }

    @Override
    public void run() {
        String text = popup.getSearchField().getText();
        // The filter is the text after the first space, or the whole text when there is none. A
        // leading space already counts as a separator.
        int space = text.indexOf(' ');
        EasySearchPopup.searchFilter = space >= 0 ? text.substring(space + 1).trim() : text.trim();
        // Both lists are cleared first, so results from an earlier keystroke do not remain.
        popup.getSymbolList().clear();
        popup.getSymbolList().getModulesList().clear();
        // Modules are offered only once a symbol is chosen. Workspaces are always offered.
        if (EasySearchPopup.selectedSymbol != null) {
            popup.addMatchingModules();
        }
        popup.addWorkspaceResults();
        // The popup is refitted on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                popup.refreshPopup2();
            }
        });
    }
}
