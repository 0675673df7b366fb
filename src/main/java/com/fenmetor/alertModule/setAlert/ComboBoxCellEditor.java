/*
 * Turns an AlertComboBox into a JTable cell editor that sends its own stop and cancel events to
 * registered CellEditorListeners. For each edit, the table calls getTableCellEditorComponent. That
 * call records the row in the shared static selRow, shows either the combo or an empty panel
 * depending on whether the value is null, and treats ADD_NEW as a request to append a blank
 * AlertObject to the underlying SetAlertTableModel. Choosing an item ends the edit, and parameter
 * editors also report the chosen key and row to the shared SetAlert. Colors and border are read
 * from ComboBoxCellRenderer's static fields.
 */
package com.fenmetor.alertModule.setAlert;

import com.fenmetor.alertModule.AlertObject;
import com.fenmetor.pro.shared.Theme;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

/**
 * Editor for the combo box in the cell.
 * 
 */
public class ComboBoxCellEditor extends AlertComboBox implements TableCellEditor {

	/**
	 * Created by the first stop or cancel notification, then reused for every later one, with this
	 * editor as the source.
	 */
	protected transient ChangeEvent changeEvent = null;
	private boolean isParameters;
	private static boolean isSelect;
	/**
	 * Static, so all editor instances share it: it holds the row from the most recent
	 * getTableCellEditorComponent call, and the item listener reads it.
	 */
	static int selRow;
	private JPanel dummyPanel = new JPanel();
	/**
	 * Records whether the last edited value was null, so getCellEditorValue returns null instead
	 * of the combo's leftover selection.
	 */
	private boolean valueIsNull;
	/**
	 * Static, so each constructor call replaces it, and every editor reports to the SetAlert
	 * passed in most recently.
	 */
	static SetAlert alert;

	public ComboBoxCellEditor(boolean isParameters, boolean middleAlign, SetAlert alert) {
		super(isParameters, middleAlign);
		this.isParameters = isParameters;
		ComboBoxCellEditor.alert = alert;

		comboBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				// Any combo action, such as picking an item, ends the edit at once so the table
				// takes getCellEditorValue.
				fireEditingStopped();
			}
		});

		final boolean isParam = this.isParameters;

		comboBox.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent itemevent) {

				if (itemevent.getStateChange() == ItemEvent.SELECTED) {
					if (isParam) {
						// Only parameter editors notify SetAlert, and only on the SELECTED half of
						// a change, so one new choice reports once. The key comes from the list
						// entry at the selected index, paired with the row stored by
						// getTableCellEditorComponent.
						ComboBoxCellEditor.alert.parameterChanged(list[comboBox.getSelectedIndex()].getKey(), selRow);
					}
				}
			}
		});

	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

		setBackground(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));
		dummyPanel.setBackground(Theme.getColor("TABLE_SELECTED_ROW_COLOR"));

		// Set before setSelectedItem below, because that selection can fire the item listener,
		// which reads selRow.
		ComboBoxCellEditor.selRow = row;
		valueIsNull = value == null;
		Border border = ComboBoxCellRenderer.border;
		
		if (this instanceof JComponent) {
			((JComponent) this).setBorder(border);
		}

		if (dummyPanel instanceof JComponent) {
			((JComponent) dummyPanel).setBorder(border);
		}

		if (value != null) {

			if (value.toString().equals("ADD_NEW")) {
				// The table's model may be a wrapper, so it is unwrapped to reach the
				// SetAlertTableModel that holds the rows.
				SetAlertTableModel tableModel = (SetAlertTableModel) TableModelWrapperUtils.getActualTableModel(table.getModel());
				tableModel.addRow(new AlertObject());
			} else {
				comboBox.setSelectedItem(value);
				comboBox.setBackground(ComboBoxCellRenderer.CELL_BG_COLOR);
				comboBox.setForeground(ComboBoxCellRenderer.DEFAULT_FONT);
			}

			return this;

		} else {
			// A null cell gets a plain panel instead of the combo, and valueIsNull makes the edit
			// yield null.
			return dummyPanel;
		}
	}

	public Object getCellEditorValue() {
		return valueIsNull ? null : comboBox.getSelectedItem();
	}

	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	public boolean stopCellEditing() {
		fireEditingStopped();
		return true;
	}

	public boolean isCellEditable(EventObject anEvent) {
		return true;
	}

	public void cancelCellEditing() {
		fireEditingCanceled();
	}

	public void addCellEditorListener(CellEditorListener l) {
		listenerList.add(CellEditorListener.class, l);
	}

	public void removeCellEditorListener(CellEditorListener l) {
		listenerList.remove(CellEditorListener.class, l);
	}

	public CellEditorListener[] getCellEditorListeners() {
		return listenerList.getListeners(CellEditorListener.class);
	}

	protected void fireEditingStopped() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CellEditorListener.class) {
				if (changeEvent == null)
					changeEvent = new ChangeEvent(this);
				((CellEditorListener) listeners[i + 1]).editingStopped(changeEvent);
			}
		}
	}

	protected void fireEditingCanceled() {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == CellEditorListener.class) {
				if (changeEvent == null)
					changeEvent = new ChangeEvent(this);
				((CellEditorListener) listeners[i + 1]).editingCanceled(changeEvent);
			}
		}
	}

}
