/*
 * Action listener for the items of the invoke submenu. Each click queues a PluginInvokeTask on the
 * Swing event thread, which uses this listener's owner menu and the plugin it was built for.
 */
package com.fenmetor.pro.ui.topstocks;

import com.fenmetor.pro.plugins.AbstractPlugin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class PluginInvokeListener implements ActionListener {
   AbstractPlugin plugin;
   final TopStocksMenu owner;

   PluginInvokeListener(TopStocksMenu owner, AbstractPlugin plugin) {
      this.owner = owner;
      this.plugin = plugin;
   }

   public void actionPerformed(ActionEvent e) {
      // Deferred so the click returns first; the task reads the owner's selectedStock only when it
      // runs.
      SwingUtilities.invokeLater(new PluginInvokeTask(this));
   }
}
