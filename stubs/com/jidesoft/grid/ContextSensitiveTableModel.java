/*
 * Stand-in for the JIDE ContextSensitiveTableModel interface: a table model that picks, per cell,
 * the value class, converter context and editor context used to edit and render it.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;

import javax.swing.table.TableModel;

public interface ContextSensitiveTableModel extends TableModel {
    ConverterContext getConverterContextAt(int rowIndex, int columnIndex);

    EditorContext getEditorContextAt(int rowIndex, int columnIndex);

    Class<?> getCellClassAt(int rowIndex, int columnIndex);
}
