/*
 * Edits an expiry date in a table cell with a JIDE date combo box whose selectable range runs from
 * the moment of construction to the end of the year two years later. The table first calls
 * getTableCellEditorComponent, which records the row and shows the cell's date. Choosing a date
 * runs the action listener, which writes the date to the UserPermissionsPanel under "EXPIRY_DATE"
 * and notifies CellEditorListeners so the table ends editing.
 */
package com.fenmetor.workspacesharing.editors;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.workspacesharing.UserPermissionsPanel;
import com.jidesoft.combobox.DateExComboBox;
import com.jidesoft.combobox.DefaultDateModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

public class DateCellEditor extends DateExComboBox implements TableCellEditor{

    int row;
    UserPermissionsPanel model;
    protected transient ChangeEvent changeEvent = null;

    private static Color foregroundColor = Theme.getColor("foregroundColor");

    /**
     * The supplied date model is changed in place: its minimum and maximum dates are set here, so
     * any other component sharing that model sees the same range.
     */
    public DateCellEditor(final UserPermissionsPanel model, final DefaultDateModel defaultDateModel) {
        super(defaultDateModel);
        this.model= model;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        //This line will set minimum date as todays date
        defaultDateModel.setMinDate(calendar);

        // Example: built on any day of year Y, the year first moves to Y+2, then the day of year
        // is set to that year's last day (366 in a leap year, 365 otherwise), giving December 31
        // of Y+2 with the current time of day kept.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 2);
        calendar.set(Calendar.DAY_OF_YEAR, calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
        //This line will set maximum date to the last day of the year two years ahead
        defaultDateModel.setMaxDate(calendar);

        // Values outside the model's range are not accepted, and the popup's None and Today
        // buttons are hidden.
        setInvalidValueAllowed(false);
        setCalendar(Calendar.getInstance());
        setLocale(Locale.getDefault());
        setShowNoneButton(false);
        setShowTodayButton(false);
        this.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                DateCellEditor.this.model.setValueAt(getDate(), row, "EXPIRY_DATE");
                fireEditingStopped();
            }
        });
    }


    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int currentRow, int column) {
        row = currentRow;

        // value must be a Date or null; any other type makes the cast throw.
        this.setDate((Date)value);
        return this;
    }

    @Override
    public Object getCellEditorValue() {
        return this.getDate();
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        return true;
    }

    @Override
    public boolean stopCellEditing() {
        // Reports success without notifying listeners; notification comes only from the action
        // listener after a date is chosen.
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

        // Walks EventListenerList pairs from the end, calling the newest listener first and
        // sharing one lazily created ChangeEvent.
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
     * Unlike the other editors this is an instance method: it updates the shared static foreground
     * and also applies it to this component at once, since getTableCellEditorComponent never sets
     * colors.
     */
    public void applyTheme() {

        foregroundColor = Theme.getColor("foregroundColor");

        setForeground(foregroundColor);

    }


    @Override
    public boolean isCellEditable(EventObject e) {
        return true;
    }
}
