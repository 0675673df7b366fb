/*
 * Handles a right-button release by showing a popup with a single column settings item at the
 * click point.
 */
package com.fenmetor.announcement;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

class AnnouncementWindowClosure extends MouseAdapter {

   final AnnouncementWindow window;

   AnnouncementWindowClosure(AnnouncementWindow announcementWindow) {
      this.window = announcementWindow;
   }

   /**
    * Read-only shared workspaces get no column settings menu.
    */
   public void mouseReleased(MouseEvent e) {
      if(e.getButton() == MouseEvent.BUTTON3 && !SharedMethods.isReadOnlySharedWorkspace()) {
         JidePopupMenu popupMenu = new JidePopupMenu();
         JMenuItem menuItemTableSettings = new JMenuItem(Language.getString("COLUMN_SETTINGS"));
         // Receives this object so it can reach the window's table through the window field.
         menuItemTableSettings.addActionListener(new ColumnSettingsActionListener(this));
         popupMenu.add(menuItemTableSettings);
         // Coordinates are the event's, relative to the component that was clicked.
         popupMenu.show((Component)e.getSource(), e.getX(), e.getY());
      }

   }
}
