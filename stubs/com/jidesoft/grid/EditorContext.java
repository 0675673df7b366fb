/*
 * Stand-in for the JIDE EditorContext: the name of a special editor or renderer for a cell, given
 * by a ContextSensitiveTableModel and looked up in CellEditorManager / CellRendererManager.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.AbstractContext;

public class EditorContext extends AbstractContext {
    public EditorContext(String name) {
        super(name);
    }
}
