/*
 * Stand-in for the JIDE TableModelWrapperUtils: walks a chain of table model wrappers (quick
 * filter, filterable, sortable, group) down to the model the caller built, mapping row indexes
 * through every level on the way.
 */
package com.jidesoft.grid;

import javax.swing.table.TableModel;

public class TableModelWrapperUtils {

    /** Maps a row of model through all its wrappers to the row of the innermost model (-1 if none). */
    public static int getActualRowAt(TableModel model, int row) {
        while (model instanceof TableModelWrapper && row >= 0) {
            if (model instanceof DefaultTableModelWrapper) {
                row = ((DefaultTableModelWrapper) model).getActualRowAt(row);
            }
            model = ((TableModelWrapper) model).getActualModel();
        }
        return row;
    }

    /** The innermost model under all wrappers. */
    public static TableModel getActualTableModel(TableModel model) {
        while (model instanceof TableModelWrapper && ((TableModelWrapper) model).getActualModel() != null) {
            model = ((TableModelWrapper) model).getActualModel();
        }
        return model;
    }

    /** The first model of the chain, model itself included, that is an instance of type; null if none. */
    public static TableModel getActualTableModel(TableModel model, Class<?> type) {
        while (model != null) {
            if (type.isInstance(model)) {
                return model;
            }
            model = model instanceof TableModelWrapper ? ((TableModelWrapper) model).getActualModel() : null;
        }
        return null;
    }

    /** Maps a row of top down to the row of target, a model in its chain; -1 when not reached. */
    static int getRowAt(TableModel top, int row, TableModel target) {
        TableModel model = top;
        while (model != null && row >= 0) {
            if (model == target) {
                return row;
            }
            if (model instanceof DefaultTableModelWrapper) {
                row = ((DefaultTableModelWrapper) model).getActualRowAt(row);
            }
            model = model instanceof TableModelWrapper ? ((TableModelWrapper) model).getActualModel() : null;
        }
        return -1;
    }

    /** The tree row that a row of model stands for, found at the tree model level of the chain. */
    static Row getRowAt(TableModel model, int row) {
        while (model != null && row >= 0) {
            if (model instanceof TreeTableModel || model instanceof DefaultGroupTableModel
                    || (model instanceof ITreeTableModel && !(model instanceof TableModelWrapper))) {
                Object r = ((ITreeTableModel<?>) model).getRowAt(row);
                return r instanceof Row ? (Row) r : null;
            }
            if (model instanceof DefaultTableModelWrapper) {
                row = ((DefaultTableModelWrapper) model).getActualRowAt(row);
            }
            model = model instanceof TableModelWrapper ? ((TableModelWrapper) model).getActualModel() : null;
        }
        return null;
    }

    /** The root node of the tree model in the chain, null if there is none. */
    static Object getRoot(TableModel model) {
        while (model != null) {
            if (model instanceof TreeTableModel || model instanceof DefaultGroupTableModel) {
                return ((ITreeTableModel<?>) model).getRoot();
            }
            model = model instanceof TableModelWrapper ? ((TableModelWrapper) model).getActualModel() : null;
        }
        return null;
    }
}
