/*
 * Cell editor for the operator column that edits through one shared combo box of OperatorComboItem
 * entries. When a cell opens, the box selects the item whose description matches the value shown.
 * When editing ends, the chosen value is written to the condition of the parent's selected row and
 * passed to the condition store, and the description becomes the cell value.
 */
package com.fenmetor.pro.ui.watchlist.conditionalwatchlist;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

public class ConditionListTableEditor extends DefaultCellEditor {
    private JComboBox operators;
    private int lastColumn = 0;
    private ConditionalWatchlistsUI parent;

    public ConditionListTableEditor(ConditionalWatchlistsUI parent, JComboBox operators) {
        super(operators);

        this.parent = parent;
        this.operators = operators;
        this.operators.setSelectedIndex(0);
    }

    public Object getCellEditorValue() {

        // store the chosen operator on the condition of the selected row
        ConditionDataObject conditionDataObject;
        // Takes the parent's selected row, not the edited row, so the table selection must be on
        // the row being edited.
        conditionDataObject = ((ArrayList<ConditionDataObject>) ConditionalWatchlistStore.getSharedInstance().getConditionalWatchlists().get(parent.getConditionalWatchlistId())).get(parent.getSelectedRow());

        conditionDataObject.setOperator(((OperatorComboItem) operators.getSelectedItem()).getValue());
        parent.getConditionStore().addCondition(conditionDataObject, parent.getSelectedRow());
        return ((OperatorComboItem) operators.getSelectedItem()).getDescription();
    }

    /**
     * The shared combo box is returned showing the operator whose description matches the cell's
     * current value.
     */
    public Component getTableCellEditorComponent(JTable tb, Object value, boolean aFlag, int row, int column) {
        // If no item matches, for example when value is null, the previous selection stays.
        for (int i = 0; i < operators.getItemCount(); i++) {
            Object item = operators.getItemAt(i);
            if (value != null && item instanceof OperatorComboItem && value.equals(((OperatorComboItem) item).getDescription())) {
                operators.setSelectedIndex(i);
                break;
            }
        }
        return operators;
    }

    public boolean isCellEditable(EventObject anEvent) {
        return super.isCellEditable(anEvent);
    }
}
