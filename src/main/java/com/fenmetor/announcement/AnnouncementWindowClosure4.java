/*
 * On a double-click release, opens the body popup for the announcement table with the keyword
 * filter field's display model.
 */
package com.fenmetor.announcement;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AnnouncementWindowClosure4 extends MouseAdapter {

   final AnnouncementWindow window;

   AnnouncementWindowClosure4(AnnouncementWindow announcementWindow) {
      this.window = announcementWindow;
   }

   public void mouseReleased(MouseEvent e) {
      if(e.getClickCount() == 2) {
         this.window.createBodyPopup(this.window.announcementTable, this.window.keywordFilterField.getDisplayTableModel());
      }

   }
}
