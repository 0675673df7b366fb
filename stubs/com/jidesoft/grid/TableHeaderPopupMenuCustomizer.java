/*
 * Stand-in for the JIDE TableHeaderPopupMenuCustomizer interface: adds items to the pop-up menu
 * of a table header before it shows.
 */
package com.jidesoft.grid;

import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

public interface TableHeaderPopupMenuCustomizer {
    void customizePopupMenu(JTableHeader header, JPopupMenu popup, int clickingColumn);
}
