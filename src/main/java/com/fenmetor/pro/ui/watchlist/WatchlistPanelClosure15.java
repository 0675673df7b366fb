/*
 * Toggles the panel between the full view and the today-traded view, using the button's current
 * localized text as the state. When the text is the show-today-traded label, the view switches to
 * today-traded and the button then offers full view. Any other text switches back to full view.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.pro.shared.Language;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WatchlistPanelClosure15
implements ActionListener {
    final WatchlistPanel panel;

    WatchlistPanelClosure15(WatchlistPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (panel.btnViewMode.getText().equals(Language.getString("WATCHLIST_SHOW_TODAY_TRADED"))) {
            panel.btnViewMode.setText(Language.getString("WATCHLIST_FULL_VIEW"));
            panel.setViewMode(WatchlistPanel.FULL_MARKET_TODAY_TRADED);
        } else {
            panel.btnViewMode.setText(Language.getString("WATCHLIST_SHOW_TODAY_TRADED"));
            panel.setViewMode(WatchlistPanel.FULL_MARKET_FULL_VIEW);
        }
    }
}
