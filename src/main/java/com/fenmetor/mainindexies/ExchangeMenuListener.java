/*
 * Maps an exchange menu's action command to a short description through the parent plugin, then
 * queues a reload of the owning MainIndexies with that value on the Swing event thread.
 */
package com.fenmetor.mainindexies;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class ExchangeMenuListener implements ActionListener {
   final MainIndexies owner;

   ExchangeMenuListener(MainIndexies mainIndexies) {
      this.owner = mainIndexies;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      try {
         String exchangeName = this.owner.parentPlugin.getExchangeShortDescription(event.getActionCommand());
         SwingUtilities.invokeLater(new ExchangeReloadTask(this, exchangeName));
      } catch (Exception e) {
         // A failed lookup is only logged, and no reload is queued.
         DFNLogger.error(ExchangeMenuListener.class, "", e);
      }

   }
}
