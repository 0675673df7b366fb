/*
 * Edits a boolean cell as a centered radio button that can serve any column of the
 * UserPermissionsPanel table. Each getTableCellEditorComponent call records the row and shows the
 * cell's value. A click takes the target column from the table's currently selected column
 * identifier, writes the new state to the panel under that name and notifies CellEditorListeners.
 * Background colors are static, shared by every instance and refreshed through applyTheme.
 */
package com.fenmetor.workspacesharing.editors;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.workspacesharing.UserPermissionsPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public class RadioButtonCellEditor extends JRadioButton implements TableCellEditor {

    int row;
    UserPermissionsPanel model;
    protected transient ChangeEvent changeEvent = null;

    private static Color backgroundColor = Theme.getColor("backgroundColor");
    private static Color selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");

    public RadioButtonCellEditor(UserPermissionsPanel model) {
        this.model= model;
        this.addActionListener(new ActionListener() {


            @Override
            public void actionPerformed(ActionEvent e) {

                // The column is found at click time from the table's selection, so one instance
                // can edit several columns; its identifier must be a String, and that string
                // becomes the name passed to setValueAt.
                int columnIndex = RadioButtonCellEditor.this.model.getTable().getSelectedColumn();
                String columnName = (String) RadioButtonCellEditor.this.model.getTable().getColumnModel().getColumn(columnIndex).getIdentifier();
                RadioButtonCellEditor.this.model.setValueAt(isSelected(), row, columnName);
                fireEditingStopped();
            }

        });

    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int currentRow, int column) {

        row = currentRow;

        this.setHorizontalAlignment(SwingConstants.CENTER);
        // value must be a non-null Boolean or the cast and unboxing throw; unlike the check box
        // editor, the state comes from value itself and not from the model.
        this.setSelected((Boolean)value);


        // Only the background follows the table's selection flag; the foreground is never set
        // here.
        if (isSelected) {
            this.setBackground(selectedRowColor);
        } else {
            this.setBackground(backgroundColor);
        }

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
        // Success is reported without notifying listeners; notification happens only after a
        // click.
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

        // EventListenerList holds class and listener pairs, so the loop walks back two at a time,
        // newest listener first, and reuses one lazily created ChangeEvent.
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

    @Override
    public boolean isCellEditable(EventObject e) {
        return true;
    }

    /**
     * Updates both static colors for every instance; they apply from the next
     * getTableCellEditorComponent call.
     */
    public static void applyTheme(){

        backgroundColor = Theme.getColor("backgroundColor");
        selectedRowColor = Theme.getColor("TABLE_SELECTED_ROW_COLOR");

    }

}
