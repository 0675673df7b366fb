package com.fenmetor.easysearch;

import javax.swing.SwingUtilities;

/**
 * Runs after each key typed while a symbol is searched. Text after the first space filters the
 * modules for the symbols found; otherwise the modules and workspaces matching the text are
 * offered next to the symbol results.
 */
class SymbolSearchThread extends Thread {

    final EasySearchPopup popup;

    SymbolSearchThread(EasySearchPopup popup) {
        super("Easy search - symbols");
        this.popup = popup;
    }

    @Override
    public void run() {
        String text = popup.getSearchField().getText();
        int space = text.indexOf(' ');
        // A space at index 0 is not a separator, so text starting with a space is searched whole.
        if (space > 0) {
            EasySearchPopup.searchFilter = text.substring(space + 1).trim();
            popup.filterSymbols();
        } else {
            // Clears earlier module rows so they do not build up with each keystroke.
            popup.getSymbolList().getModulesList().clear();
            popup.addModuleResults();
            popup.addWorkspaceResults();
        }
        // The popup is refitted on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                popup.refreshPopup2();
            }
        });
    }
}
