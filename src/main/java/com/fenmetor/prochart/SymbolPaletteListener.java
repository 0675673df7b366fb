/*
 * On a click, passes its index and toolbar to BottomToolBar.applyPaletteSymbol and then hides the
 * popup menu it was built with.
 */
package com.fenmetor.prochart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class SymbolPaletteListener extends MouseAdapter {

    final int index;
    final JPopupMenu menu;
    final BottomToolBar owner;

    @Override
    public void mouseClicked(MouseEvent event) {
        BottomToolBar.applyPaletteSymbol(owner, index);
        menu.setVisible(false);
    }

    SymbolPaletteListener(BottomToolBar bottomToolBar, int i, JPopupMenu jpopupmenu) {
        super();
        owner = bottomToolBar;
        index = i;
        menu = jpopupmenu;
    }
}
