/*
 * Holds the plugin that a menu item opens and hands the opening to OpenPluginTask through
 * SwingUtilities.invokeLater. The stocks field is filled by that task, not here.
 */
package com.fenmetor.pro.ui.watchlist.actions;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.plugins.AbstractPlugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;

import javax.swing.SwingUtilities;

class OpenPluginListener implements ActionListener {
    AbstractPlugin plugin;

    HashSet<Stock> stocks;

    final WatchlistRightClickMenu owner;

    OpenPluginListener(WatchlistRightClickMenu owner, AbstractPlugin a) {
        this.owner = owner;
        plugin = a;
    }

    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new OpenPluginTask(this));
    }
}
