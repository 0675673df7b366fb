/*
 * Hides its popup menu on any mouse click; the stored toolbar is not used by the click handling.
 */
package com.fenmetor.prochart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class ToolPopupCloseListener extends MouseAdapter {

    final JPopupMenu menu;
    final BottomToolBar owner;

    @Override
    public void mouseClicked(MouseEvent event) {
        menu.setVisible(false);
    }

    ToolPopupCloseListener(BottomToolBar bottomToolBar, JPopupMenu jpopupmenu) {
        super();
        owner = bottomToolBar;
        menu = jpopupmenu;
    }
}
