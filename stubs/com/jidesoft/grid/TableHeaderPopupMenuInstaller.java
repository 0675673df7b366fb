/*
 * Stand-in for the JIDE TableHeaderPopupMenuInstaller: shows a pop-up menu on the table header,
 * filled by the registered customizers, when the pop-up trigger is pressed there.
 */
package com.jidesoft.grid;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public class TableHeaderPopupMenuInstaller {
    private final JTable _table;
    private final List<TableHeaderPopupMenuCustomizer> _customizers = new ArrayList<TableHeaderPopupMenuCustomizer>();

    public TableHeaderPopupMenuInstaller(JTable table) {
        _table = table;
        MouseAdapter listener = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        };
        if (table.getTableHeader() != null) {
            table.getTableHeader().addMouseListener(listener);
        }
    }

    public void addTableHeaderPopupMenuCustomizer(TableHeaderPopupMenuCustomizer customizer) {
        _customizers.add(customizer);
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger() || !(e.getSource() instanceof JTableHeader)) {
            return;
        }
        JTableHeader header = (JTableHeader) e.getSource();
        JPopupMenu popup = new JPopupMenu();
        int column = header.columnAtPoint(e.getPoint());
        for (TableHeaderPopupMenuCustomizer customizer : _customizers) {
            customizer.customizePopupMenu(header, popup, column);
        }
        if (popup.getComponentCount() > 0) {
            popup.show(header, e.getX(), e.getY());
        }
    }
}
