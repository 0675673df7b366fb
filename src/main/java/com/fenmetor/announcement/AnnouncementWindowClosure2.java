/*
 * Toggles the window's filter collapse pane. The filter button shows the up icon when the pane is
 * expanded and the down icon when it is collapsed.
 */
package com.fenmetor.announcement;

import com.fenmetor.pro.shared.Theme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AnnouncementWindowClosure2 implements ActionListener {

   final AnnouncementWindow window;

   AnnouncementWindowClosure2(AnnouncementWindow announcementWindow) {
      this.window = announcementWindow;
   }

   public void actionPerformed(ActionEvent e) {
      try {
         if(this.window.collapsePane.isCollapsed()) {
            this.window.collapsePane.setCollapsed(false);
            this.window.filterButton.setIcon(Theme.getImageIcon("common/filter_up.png"));
         } else {
            this.window.collapsePane.setCollapsed(true);
            this.window.filterButton.setIcon(Theme.getImageIcon("common/filter_down.png"));
         }

         // Both components are refreshed so the new collapsed state and icon are repainted. Any
         // exception is swallowed, leaving whatever state was reached.
         this.window.window.updateUI();
         this.window.collapsePane.updateUI();
      } catch (Exception ex) {
         ;
      }

   }
}
