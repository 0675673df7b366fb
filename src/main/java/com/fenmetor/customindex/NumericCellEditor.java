/*
 * Edits a table cell as plain text in one reused text field that accepts only digits and backspace
 * while typing, and ends the edit when the field loses focus.
 */
package com.fenmetor.customindex;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * table cell editor for numeric values
 */

public class NumericCellEditor extends AbstractCellEditor implements TableCellEditor {

    JTextField textField = new JTextField();

    public NumericCellEditor() {
        textField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyTyped(KeyEvent e) {
                if (!Character.isDigit(e.getKeyChar()) && e.getKeyChar() != KeyEvent.VK_BACK_SPACE) {
                    e.consume();
                }
            }
        });

        textField.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {

            }

            @Override
            public void focusLost(FocusEvent e) {
                fireEditingStopped();
            }

        });

    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // The value must not be null, since toString is called on it; an int from the model, such
        // as 150, is shown as "150".
        textField.setText(value.toString());
        return textField;
    }

    /**
     * Returns the raw String, which the table model must parse itself.
     */
    public Object getCellEditorValue() {
        return textField.getText();
    }
}
