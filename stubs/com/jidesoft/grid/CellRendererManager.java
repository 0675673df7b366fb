/*
 * Stand-in for the JIDE CellRendererManager: the renderers registered for editor contexts; a
 * JideTable uses them for cells whose ContextSensitiveTableModel names such a context.
 */
package com.jidesoft.grid;

import java.util.HashMap;
import java.util.Map;

import javax.swing.table.TableCellRenderer;

public class CellRendererManager {
    private static final Map<EditorContext, TableCellRenderer> RENDERERS = new HashMap<EditorContext, TableCellRenderer>();

    /** Registers the renderers this stand-in has for its own contexts. */
    public static synchronized void initDefaultRenderer() {
        // Registers only these two; JIDE registers renderers for many types.
        if (!RENDERERS.containsKey(MultilineTableCellRenderer.CONTEXT)) {
            RENDERERS.put(MultilineTableCellRenderer.CONTEXT, new MultilineTableCellRenderer());
        }
        if (!RENDERERS.containsKey(BooleanCheckBoxCellEditor.CONTEXT)) {
            RENDERERS.put(BooleanCheckBoxCellEditor.CONTEXT, new BooleanCheckBoxCellRenderer());
        }
    }

    static synchronized TableCellRenderer getRenderer(EditorContext context) {
        initDefaultRenderer();
        return RENDERERS.get(context);
    }
}
