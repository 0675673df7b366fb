/*
 * On a click, passes its stored index and toolbar to BottomToolBar.applyPaletteElliotSymbol, then
 * hides the popup menu it was built with.
 */
package com.fenmetor.prochart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Same as SymbolPaletteListener, but the click goes to a different toolbar handler.
 */
class ElliotPaletteListener extends MouseAdapter {

    final int index;
    final JPopupMenu menu;
    final BottomToolBar owner;

    @Override
    public void mouseClicked(MouseEvent event) {
        BottomToolBar.applyPaletteElliotSymbol(owner, index);
        menu.setVisible(false);
    }

    /**
     * Index, popup and toolbar are fixed at construction, so each palette entry needs its own
     * listener instance.
     */
    ElliotPaletteListener(BottomToolBar bottomToolBar, int i, JPopupMenu jpopupmenu) {
        super();
        owner = bottomToolBar;
        index = i;
        menu = jpopupmenu;
    }
}
