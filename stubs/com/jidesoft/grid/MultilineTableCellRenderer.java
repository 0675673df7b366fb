/*
 * Stand-in for the JIDE MultilineTableCellRenderer: renders a cell's text over several lines,
 * wrapped at words. CONTEXT is the editor context that selects it.
 */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

public class MultilineTableCellRenderer extends JTextArea implements TableCellRenderer {
    public static final EditorContext CONTEXT = new EditorContext("Multiline");

    public MultilineTableCellRenderer() {
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
        setFont(table.getFont());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setText(value == null ? "" : value.toString());
        return this;
    }
}
