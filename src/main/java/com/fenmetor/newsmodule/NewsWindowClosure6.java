/*
 * Shows a context menu with one column settings item on the component that received the event, at
 * the pointer position. Choosing the item starts a new thread that creates a DfnTableCustomizer
 * for the stored table.
 */
package com.fenmetor.newsmodule;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.dfntable.DfnTable;
import com.fenmetor.pro.ui.dfntable.DfnTableCustomizer;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

class NewsWindowClosure6 extends MouseAdapter {
    final NewsWindow window;
    final DfnTable table;

    NewsWindowClosure6(NewsWindow window, DfnTable table) {
        this.window = window;
        this.table = table;
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Only button 3 opens the menu; releases of other buttons are ignored.
        if (e.getButton() == MouseEvent.BUTTON3) {
            JidePopupMenu menu = new JidePopupMenu();
            JMenuItem item = new JMenuItem(Language.getString("COLUMN_SETTINGS"));
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // The customizer is created on its own thread, not on the event thread that
                    // delivers the menu action.
                    new Thread() {
                        @Override
                        public void run() {
                            new DfnTableCustomizer(NewsWindowClosure6.this.table);
                        }
                    }.start();
                }
            });
            menu.add(item);
            menu.show((Component) e.getSource(), e.getX(), e.getY());
        }
    }
}
