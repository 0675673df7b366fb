/*
 * Edits a table cell as a check box and writes each toggle straight into the UserPermissionsPanel
 * under the "USER_SELECTED" column. The table first calls getTableCellEditorComponent, which sets
 * the row, label and checked state. A click then runs the action listener, which pushes the new
 * state to the panel and notifies registered CellEditorListeners so the table ends editing. Colors
 * live in static fields shared by every instance and change only through applyTheme.
 */
package com.fenmetor.workspacesharing.editors;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.workspacesharing.UserPermissionsPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public class CheckBoxCellEditor extends JCheckBox implements TableCellEditor {

    /**
     * Row last handed to getTableCellEditorComponent; the click handler writes to this row, so a
     * click must follow that call to reach the right row.
     */
    int row;
    UserPermissionsPanel model;
    protected transient ChangeEvent changeEvent = null;

    /**
     * Read once when the class loads; applyTheme replaces all three, and the new colors take
     * effect from the next getTableCellEditorComponent call.
     */
    private static Color backgroundColor = Theme.getColor("backgroundColor");
    private static Color foregroundColor = Theme.getColor("foregroundColor");
    private static Color selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");

    public CheckBoxCellEditor(UserPermissionsPanel model) {
        this.model= model;
        this.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // isSelected() here is the check box's own state after the click, not the table's
                // selection flag.
                CheckBoxCellEditor.this.model.setValueAt(isSelected(), row, "USER_SELECTED");
                fireEditingStopped();
            }

        });
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int currentRow, int column) {

        row = currentRow;

        // A null value leaves the label from the previous edit in place; a non-null value must be
        // a String or the cast throws.
        if (value != null) {
            this.setText((String) value);
        }

        // The checked state is read from the table model at column -1 rather than from value, and
        // it must be a non-null Boolean or the cast and unboxing throw.
        this.setSelected((Boolean)table.getModel().getValueAt(currentRow, -1));
        if (isSelected) {
            this.setBackground(selectedRowColor);
        } else {
            this.setBackground(backgroundColor);
        }
        this.setForeground(foregroundColor);
        return this;
    }

    @Override
    public Object getCellEditorValue() {
        return this.isSelected();
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    @Override
    public boolean stopCellEditing() {
        // Reports success without firing editingStopped; listeners hear that an edit ended only
        // through the click handler.
        return true;
    }

    @Override
    public void cancelCellEditing() {

    }

    @Override
    public void addCellEditorListener(CellEditorListener l) {
        listenerList.add(CellEditorListener.class, l);
    }

    @Override
    public void removeCellEditorListener(CellEditorListener l) {
        listenerList.remove(CellEditorListener.class, l);
    }

    protected void fireEditingStopped() {

        // EventListenerList stores pairs of listener class and listener, so the loop steps back
        // two at a time from the last pair and calls the most recently added listener first; one
        // ChangeEvent is created lazily and reused for every notification.
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == CellEditorListener.class) {
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((CellEditorListener) listeners[i + 1]).editingStopped(changeEvent);
            }
        }
    }

    /**
     * Static, so one call rethemes every instance; each component picks up the new colors when it
     * is set up for its next edit.
     */
    public static void applyTheme(){

        backgroundColor = Theme.getColor("backgroundColor");
        foregroundColor = Theme.getColor("foregroundColor");
        selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");

    }

    @Override
    public boolean isCellEditable(EventObject e) {
        return true;
    }

}
