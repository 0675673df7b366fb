/*
 * Renders row-header cells as bold, leading-aligned text indented by two spaces, and shows null as
 * an empty cell. getSharedInstance creates one renderer on its first call and returns that same
 * object to every later caller, so all tables using it share one component.
 */
package com.fenmetor.pro.ui.dfntable.DfnRenderers;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class DfnRowHeaderRenderer extends DfnDefaultTableRenderer {

    private static DfnRowHeaderRenderer instance = null;

    public static DfnRowHeaderRenderer getSharedInstance() {
        if (instance == null)
            instance = new DfnRowHeaderRenderer();
        return instance;
    }

    @Override
    public Component getTableCellRendererComponent(JTable dtmFinanciallViewTable, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        // The parent prepares colours and state first; the text, alignment and font set after it
        // replace whatever the parent chose.
        cell = (DefaultTableCellRenderer) super.getTableCellRendererComponent(dtmFinanciallViewTable, value, isSelected, hasFocus, row, column);
        if (value == null) {
            cell.setText("");
        } else {
            cell.setText("  " + value);
        }
        cell.setHorizontalAlignment(SwingConstants.LEADING);
        // deriveFont keeps the family and size of the current font and only changes the style to
        // bold.
        cell.setFont(cell.getFont().deriveFont(Font.BOLD));
        return cell;
    }
}
