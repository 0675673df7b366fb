/*
 * Tracks the Shift key state in the mediator and reports row selection after keyboard navigation.
 * After an up or down arrow key, on the main or keypad keys, it records the selected row when
 * exactly one is selected. If that row is a stock row with a new symbol, it asks the watchlist
 * panel to fire its row-selected event.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.ui.watchlist.WatchlistMediator;
import com.fenmetor.pro.ui.watchlist.WatchlistRow;
import com.jidesoft.grid.Row;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class KeyNavigationListener implements KeyListener {

    private WatchlistMediator context;
    /**
     * Symbol of the last reported row; null until the first report. Moving back onto the same
     * symbol fires nothing.
     */
    private String lastSymbol = null;

    public KeyNavigationListener(WatchlistMediator context) {
        this.context = context;
    }

    @Override
    public void keyTyped(KeyEvent e) {

    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.isShiftDown()) {
            context.setShiftPressed(true);
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Runs on every release where Shift is no longer held, including the release of Shift
        // itself.
        if (!e.isShiftDown()) {
            context.setShiftPressed(false);
        }
        if ((e.getKeyCode() == KeyEvent.VK_DOWN) || (e.getKeyCode() == KeyEvent.VK_KP_DOWN)
                || (e.getKeyCode() == KeyEvent.VK_UP) || (e.getKeyCode() == KeyEvent.VK_KP_UP)) {
            if (context.getWatchlistTable().getSelectedRowCount() == 1) {
                Row selectedRow = context.getWatchlistTable().getRowAt(context.getWatchlistTable().getSelectedRow());
                // The last selected row is recorded for any single-row arrow move, even when the
                // row is not a stock row.
                context.getWatchlistTable().setLastSelectedRow(context.getWatchlistTable().getSelectedRow());
                if (selectedRow instanceof WatchlistRow && ((WatchlistRow) selectedRow).isStock()) {
                    if (!((WatchlistRow) selectedRow).getSymbol().equals(lastSymbol)) {
                        context.getWatchlistPanel().fireRowSelected();
                        lastSymbol = ((WatchlistRow) selectedRow).getSymbol();
                    }
                }
            }
        }
    }
}
