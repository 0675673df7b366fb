/*
 * Turns the action command into an exchange short description through the window's parent plugin.
 * It then queues a reload of the window for that value on the Swing event thread.
 */
package com.fenmetor.announcement;

import com.fenmetor.pro.shared.DFNLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class AnnouncementAction implements ActionListener {

   final AnnouncementWindow window;

   AnnouncementAction(AnnouncementWindow announcementWindow) {
      this.window = announcementWindow;
   }

   public void actionPerformed(ActionEvent e) {
      String exchangeDes = this.window.parentPlugin.getExchangeShortDescription(e.getActionCommand());

      try {
         SwingUtilities.invokeLater(new ExchangeReloadTask(this, exchangeDes));
      } catch (Exception ex) {
         DFNLogger.error(AnnouncementWindow.class, "AnnouncementAction -> actionPerformed", ex);
      }

   }
}
