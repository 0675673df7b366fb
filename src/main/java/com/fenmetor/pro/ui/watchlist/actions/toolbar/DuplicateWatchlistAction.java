/*
 * Toolbar action that asks the user to confirm, then hands watchlist duplication to the static
 * duplicate method of the same-named class in the parent actions package. Dialog texts come from
 * Language keys, and any exception is logged.
 */
package com.fenmetor.pro.ui.watchlist.actions.toolbar;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class DuplicateWatchlistAction implements ActionListener {
    private WatchlistMediator mediator;

    public DuplicateWatchlistAction(WatchlistMediator mediator) {
        this.mediator = mediator;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            String body = Language.getString("WATCHLIST_DUPLICATE_MSG_BODY");

            // The dialog is parented to the watchlist panel; closing it returns CLOSED_OPTION,
            // which counts as No.
            int result = JOptionPane.showConfirmDialog(mediator.getWatchlistPanel(), body, Language.getString("WATCHLIST_DUPLICATE_MSG_TITLE"),
                    JOptionPane.YES_NO_OPTION);
            if (result == JOptionPane.YES_OPTION) {
                // Fully qualified because this toolbar class has the same simple name.
                com.fenmetor.pro.ui.watchlist.actions.DuplicateWatchlistAction.duplicate(mediator);
            }
        } catch (Exception ex) {
            DFNLogger.error(getClass(), "shouldn't happen", ex);
        }
    }
}
