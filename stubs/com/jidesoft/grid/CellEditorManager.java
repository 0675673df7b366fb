/*
 * Stand-in for the JIDE CellEditorManager: the editors registered for editor contexts; a
 * JideTable uses them for cells whose ContextSensitiveTableModel names such a context.
 */
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellEditor;

public class CellEditorManager {
    private static final Map<EditorContext, TableCellEditor> EDITORS = new HashMap<EditorContext, TableCellEditor>();

    /** Registers the editors this stand-in has for its own contexts. */
    public static synchronized void initDefaultEditor() {
        // Registers only the check-box editor; JIDE registers editors for many types.
        if (!EDITORS.containsKey(BooleanCheckBoxCellEditor.CONTEXT)) {
            EDITORS.put(BooleanCheckBoxCellEditor.CONTEXT, new BooleanCheckBoxCellEditor());
        }
    }

    static synchronized TableCellEditor getEditor(EditorContext context) {
        initDefaultEditor();
        return EDITORS.get(context);
    }
}
