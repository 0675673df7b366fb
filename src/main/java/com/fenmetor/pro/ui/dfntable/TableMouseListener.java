/*
 * A mouse listener for a DfnTable that opens its context menus when the right button is released,
 * unless the shared workspace is read-only. It reads the table's flags and menus directly and
 * handles two sources. On the table body, it may first select the row under the cursor and then
 * shows the menu component and the menu toolbar. On the header, it shows the toolbar and then the
 * header menu.
 */
package com.fenmetor.pro.ui.dfntable;

import com.fenmetor.pro.shared.SharedMethods;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class TableMouseListener extends MouseAdapter {
    final DfnTable dfnTable;

    TableMouseListener(DfnTable dfnTable) {
        this.dfnTable = dfnTable;
    }

    public void mouseReleased(final MouseEvent e) {
        // Queued with invokeLater, so the menus open after the current event has been dispatched
        // to the other listeners.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if(e.getButton() ==  MouseEvent.BUTTON3) {
                    if(!SharedMethods.isReadOnlySharedWorkspace()){
                        if (e.getSource().equals(dfnTable.table) && (dfnTable.showTableMenuComponent || dfnTable.showTableMenuToolBar)) {
                            if (dfnTable.enableRightClickRowSelection) {
                                // Runs before any menu is shown, so the row under the click is
                                // already selected when the menus appear.
                                dfnTable.setRightClickRowSelection(e.getX(), e.getY());
                            }
                            if (dfnTable.showTableMenuComponent && dfnTable.getTableMenuComponent() != null) {
                                dfnTable.tableMenuComponent.show(e.getComponent(), e.getX(), e.getY());
                            }
                            if (dfnTable.showTableMenuToolBar && dfnTable.getTableMenuToolBar() != null) {
                                if (dfnTable.showTableMenuComponent && dfnTable.getTableMenuComponent() != null) {
                                    // Links the toolbar to the menu's popup before the toolbar is
                                    // shown, but only when the menu component is also enabled and
                                    // present.
                                    dfnTable.getTableMenuToolBar().setParentPopUp(dfnTable.tableMenuComponent.getActualPopUpMenu());
                                }
                                Point p = e.getLocationOnScreen();
                                // Uses screen coordinates and raises the toolbar by 60 pixels, so
                                // a release at (500, 300) shows it at (500, 240).
                                dfnTable.tableMenuToolBar.showPopup(p.x , p.y - 60);
                            }
                        } else if (e.getSource().equals(dfnTable.table.getTableHeader()) && dfnTable.showTableHeaderMenuComponent) {//HEADER
                            if (dfnTable.showTableMenuToolBar && dfnTable.getTableMenuToolBar() != null) {
                                if (dfnTable.showTableMenuComponent && dfnTable.getTableMenuComponent() != null) {
                                    dfnTable.getTableMenuToolBar().setParentPopUp(dfnTable.tableMenuComponent.getActualPopUpMenu());
                                }
                                Point p = e.getLocationOnScreen();
                                dfnTable.tableMenuToolBar.showPopup(p.x, p.y - 60);
                            }
                            // The header menu opens at the click point inside the header, after
                            // the toolbar.
                            dfnTable.getTableHeaderMenuComponent().show(e.getComponent(), e.getX(), e.getY());
                        }
                    }
                }
            }
        });
    }
}
