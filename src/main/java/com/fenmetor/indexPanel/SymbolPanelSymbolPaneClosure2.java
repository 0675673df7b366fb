/*
 * Handles mouse clicks on a symbol pane. Each click rebinds the set-symbol item to open the global
 * popup at the clicked component. A right click shows a menu: with a stock set, it shows the
 * module-invoker items plus the remove and set items; with no stock, it shows a popup holding only
 * the set item. Any other click opens the global popup when no stock is set, or otherwise opens a
 * detail quote for the pane's key on the owner's screen.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.pro.ui.shared.TWMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

class SymbolPanelSymbolPaneClosure2 implements MouseListener {
    final SymbolPane symbolPane;
    /**
     * This holds the listener this handler last attached to setSymbol, so the next click can
     * remove it before adding a new one.
     */
    private ActionListener setSymbolListener;

    SymbolPanelSymbolPaneClosure2(final SymbolPane symbolPane) {
        this.symbolPane = symbolPane;
    }

    @Override
    public void mouseClicked(final MouseEvent me) {
        // The component is captured as final so the set-symbol listener anchors the popup to the
        // component that was clicked.
        final JComponent comp = (JComponent)me.getComponent();
        // Each click replaces the listener on the set-symbol item, so choosing it runs
        // showGlobalPopUp once.
        if (this.setSymbolListener != null) {
            this.symbolPane.setSymbol.removeActionListener(this.setSymbolListener);
        }
        this.setSymbolListener = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent ae) {
                symbolPane.showGlobalPopUp(comp);
            }
        };
        this.symbolPane.setSymbol.addActionListener(this.setSymbolListener);
        // right click opens the context menu
        if (me.getButton() == MouseEvent.BUTTON3) {
            if (this.symbolPane.stock != null) {
                // Items are built and added only while moduleInvokerMenuItems is null, so later
                // right clicks reuse the menu that is already filled.
                if (this.symbolPane.moduleInvokerMenuItems == null) {
                    this.symbolPane.moduleInvokerMenuItems = this.symbolPane.owner.getModuleInvokerMenu(this.symbolPane.stock, this.symbolPane.pane);
                    for (TWMenuItem item : this.symbolPane.moduleInvokerMenuItems) {
                        this.symbolPane.menuList.add(item);
                    }
                    this.symbolPane.menuList.addSeparator();
                    this.symbolPane.menuList.add(this.symbolPane.removeSymbol);
                    this.symbolPane.menuList.add(this.symbolPane.setSymbol);
                }
                // A Swing component has only one parent, and an earlier right click with no stock
                // may have moved setSymbol into setSymbolPopup, so it is added back here before
                // the menu is shown.
                this.symbolPane.menuList.add(this.symbolPane.setSymbol);
                this.symbolPane.menuList.show(me.getComponent(), me.getX(), me.getY());
            }
            else {
                this.symbolPane.setSymbolPopup.add(this.symbolPane.setSymbol);
                this.symbolPane.setSymbolPopup.show(me.getComponent(), me.getX(), me.getY());
            }
        }
        else if (this.symbolPane.stock == null) {
            this.symbolPane.showGlobalPopUp(comp);
        }
        else {
            ModuleLauncher.openNewModuleWithSymbol("ID_DETAIL_QUOTE", null, SharedMethods.getSymbolSearchObjectFromSearchKey(this.symbolPane.key), this.symbolPane.owner.screenId);
        }
    }

    @Override
    public void mousePressed(final MouseEvent me) {
    }

    @Override
    public void mouseReleased(final MouseEvent me) {
    }

    @Override
    public void mouseEntered(final MouseEvent me) {
    }

    @Override
    public void mouseExited(final MouseEvent me) {
    }
}
