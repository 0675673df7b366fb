/*
 * Column settings menu action that starts a new ColumnSettingsThread. It passes itself so the
 * thread can reach the popup listener and from there the window.
 */
package com.fenmetor.announcement;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColumnSettingsActionListener implements ActionListener {

   final AnnouncementWindowClosure popupListener;

   ColumnSettingsActionListener(AnnouncementWindowClosure annPopupListener) {
      this.popupListener = annPopupListener;
   }

   public void actionPerformed(ActionEvent e) {
      ColumnSettingsThread targetRunnable = new ColumnSettingsThread(this);
      targetRunnable.start();
   }
}
