/*
 * Draws and edits a Boolean table cell as a radio button, acting as both renderer and editor. Each
 * instance owns one JRadioButton that both getter methods reconfigure and return. The row colours
 * are static, so all instances share them. Clicking the button ends editing at once, which lets
 * the table read the new value through getCellEditorValue.
 */
package com.fenmetor.Chart.Template;

import com.fenmetor.pro.shared.Theme;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class RadioCellEditor extends AbstractCellEditor implements TableCellRenderer, TableCellEditor, ActionListener {

    private JRadioButton radioButton;
    /**
     * Theme colours shared by every instance; updateUI reloads them, and each constructor calls
     * it.
     */
    private static Color evenRowColor;
    private static Color oddRowColor;
    private static Color selectedRowColor;

    public static void updateUI() {
        evenRowColor = Theme.getColor("TABLE_ROW_EVEN_BG_COLOR");
        oddRowColor = Theme.getColor("TABLE_RAW_ODD_BG_COLOR");
        selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");
    }

    public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean isSelected, boolean isFocusOwner, int rowIndex, int colIndex) {

        // Row indexes 0, 2, 4 get oddRowColor and 1, 3, 5 get evenRowColor; a selected row
        // overrides both.
        if (rowIndex % 2 == 0) {
            radioButton.setBackground(oddRowColor);
        } else {
            radioButton.setBackground(evenRowColor);
        }
        if (isSelected) {
            radioButton.setBackground(selectedRowColor);
        }
        // Anything other than Boolean.TRUE, including null, shows as unselected.
        radioButton.setSelected(Boolean.TRUE.equals(obj));
        return radioButton;
    }

    /**
     * Stopping the edit on each click commits the value immediately instead of waiting for focus
     * to leave the cell.
     */
    public void actionPerformed(ActionEvent e) {
        stopCellEditing();
    }

    public Component getTableCellEditorComponent(JTable jtable, Object obj, boolean isSelected, int rowIndex, int colIndex) {
        if (rowIndex % 2 == 0) {
            radioButton.setBackground(oddRowColor);
        } else {
            radioButton.setBackground(evenRowColor);
        }
        if (isSelected) {
            radioButton.setBackground(selectedRowColor);
        }
        radioButton.setSelected(Boolean.TRUE.equals(obj));
        return radioButton;
    }

    /**
     * Returns the button's current state, autoboxed to Boolean to match the column class.
     */
    public Object getCellEditorValue() {
        return radioButton.isSelected();
    }

    public RadioCellEditor()
    {
        initComponents();
    }
    private void initComponents()
    {
        radioButton = new JRadioButton();
        radioButton.addActionListener(this);
        updateUI();
    }
}
