/*
 * Forwards a clicked popup item to the popup owner's menuActionPerformed, passing the item's id
 * and its row and column counts. When the owner is a flex sheet container, it first finds where
 * the target component sits in the split panes and sends that position through setNextXNextY. This
 * way the owner knows which slot the action applies to.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.DFNLogger;
import com.jidesoft.swing.JideSplitPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

class MenuActionListener implements ActionListener {

    int rows, columns;
    JComponent component;
    String menuId;
    final RightClickMenu menu;

    MenuActionListener(RightClickMenu menu, JComponent target, String id, int rows, int columns) {
        this.menu = menu;
        this.component = target;
        this.rows = rows;
        this.columns = columns;
        this.menuId = id;
    }

    public void actionPerformed(ActionEvent e) {
        // Assumes the target sits inside a split pane that is itself a pane of the container's
        // split pane. The grandparent's index in the desktop gives the outer position and the
        // parent's index in that pane gives the inner position. If the hierarchy is different, the
        // casts throw ClassCastException.
        if (menu.owner instanceof FlexSheetContainer) {
            JideSplitPane desktop = (JideSplitPane) ((FlexSheetContainer) menu.owner).getContainerComponent();
            int indexOfDesk = desktop.indexOfPane(component.getParent().getParent());
            JideSplitPane panel = (JideSplitPane) component.getParent().getParent();
            int indexOfPanel = panel.indexOfPane(component.getParent());
            ((FlexSheetContainer) menu.owner).setNextXNextY(indexOfDesk, indexOfPanel);
            menu.owner.menuActionPerformed(menuId, rows, columns);
        } else {
            DFNLogger.log(RightClickMenu.class, "...............Start rightClickMenuAccessible.menuActionPerformed..............................");
            menu.owner.menuActionPerformed(menuId, rows, columns);
            DFNLogger.log(RightClickMenu.class, "...............End rightClickMenuAccessible.menuActionPerformed..............................");
        }
    }

}
