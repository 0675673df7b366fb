/*
 * Duplicates the parent watchlist. When the panel reports it is already a duplicate, a
 * DuplicateWatchListDialog is shown for the current screen with the panel's title and mediator.
 * Otherwise the user confirms in a yes/no dialog, and on yes DuplicateWatchlistAction copies the
 * watchlist through the mediator. Exceptions are logged.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.watchlist.WatchlistPanel;
import com.fenmetor.pro.ui.watchlist.actions.DuplicateWatchlistAction;
import com.fenmetor.pro.ui.watchlist.WatchlistMediator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class WatchListFeatureComponentClosure9 implements ActionListener {
    final WatchListFeatureComponent featureComponent;

    WatchListFeatureComponentClosure9(final WatchListFeatureComponent featureComponent) {
        this.featureComponent = featureComponent;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        try {
            WatchlistPanel watchlistPanel = (WatchlistPanel) this.featureComponent.parentPlugin;
            WatchlistMediator mediator = watchlistPanel.getMediator();

            if (watchlistPanel.isDuplicated()) {
                new DuplicateWatchListDialog(UIContext.getSharedInstance().getCurrentScreenId(), watchlistPanel.getTitle(), mediator).showDialog();
            } else {
                int n = JOptionPane.showConfirmDialog(mediator.getWatchlistPanel(),
                        Language.getString("WATCHLIST_DUPLICATE_MSG_BODY"),
                        Language.getString("WATCHLIST_DUPLICATE_MSG_TITLE"), JOptionPane.YES_NO_OPTION);
                // OK_OPTION and YES_OPTION share the value 0 in JOptionPane, so this matches the
                // Yes button; No or closing the dialog returns another value and nothing happens.
                if (n == JOptionPane.OK_OPTION) {
                    DuplicateWatchlistAction.duplicate(mediator);
                }
            }
        } catch (Exception ex) {
            DFNLogger.error(WatchListFeatureComponent.class, ex.getMessage(), ex);
        }
    }
}
