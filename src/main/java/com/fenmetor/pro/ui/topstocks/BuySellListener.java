/*
 * Action listener for the buy and sell menu items. Each click queues a BuySellTask on the Swing
 * event thread, and that task reads this listener's owner menu and order plugin.
 */
package com.fenmetor.pro.ui.topstocks;

import com.fenmetor.pro.plugins.AbstractPlugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class BuySellListener implements ActionListener {
   AbstractPlugin plugin;
   final TopStocksMenu owner;

   BuySellListener(TopStocksMenu owner, AbstractPlugin plugin) {
      this.owner = owner;
      this.plugin = plugin;
   }

   public void actionPerformed(ActionEvent e) {
      // Deferred with invokeLater so the click handler returns first; the task reads the owner's
      // selectedStock when it runs, not when the click arrives.
      SwingUtilities.invokeLater(new BuySellTask(this));
   }
}
