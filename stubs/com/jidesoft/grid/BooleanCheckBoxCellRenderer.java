/*
 * Stand-in for the JIDE BooleanCheckBoxCellRenderer: shows a Boolean cell as a centred check box.
 */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws each Boolean cell as a centred check box, ticked only for Boolean.TRUE, in selection
 * colours.
 */
public class BooleanCheckBoxCellRenderer extends JCheckBox implements TableCellRenderer {

    public BooleanCheckBoxCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        setSelected(Boolean.TRUE.equals(value));
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return this;
    }
}
