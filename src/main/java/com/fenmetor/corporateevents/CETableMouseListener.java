/*
 * Turns the events calendar to the month and year of a clicked row's date. It finds the enclosing
 * CorporateEventsUI, reads the row's date value from the table model and parses it with the shared
 * formatter.
 */
package com.fenmetor.corporateevents;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.dfntable.DfnTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * A click on an event row turns the calendar of the events window to the month of the event's
 * start date.
 */
class CETableMouseListener extends MouseAdapter {

    private final DfnTable table;
    private final AbstractPlugin plugin;

    CETableMouseListener(DfnTable table, AbstractPlugin plugin) {
        this.table = table;
        this.plugin = plugin;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        JTable jTable = table.getTable();
        // rowAtPoint gives -1 when the click falls below the last row.
        int row = jTable.rowAtPoint(e.getPoint());
        // The listener holds only the table, so the window is found by walking up the table's
        // ancestors.
        CorporateEventsUI ui = (CorporateEventsUI) SwingUtilities.getAncestorOfClass(CorporateEventsUI.class, table);
        if (row < 0 || ui == null) {
            return;
        }
        try {
            // The view row index is passed to the model unchanged.
            Object date = jTable.getModel().getValueAt(row, -2);
            if (date != null) {
                Calendar cal = Calendar.getInstance();
                // A value that cannot be parsed ends up in the catch below and is logged, and the
                // calendar stays where it was.
                cal.setTime(CorporateEventsUtilities.format.parse(date.toString()));
                ui.getPanel().setDisplayedMonth(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
            }
        } catch (Exception ex) {
            DFNLogger.error(CETableMouseListener.class, "", ex);
        }
    }
}
