/*
 * Stand-in for the JIDE BooleanCheckBoxCellEditor: edits a Boolean cell with a centred check box
 * that commits on each click. CONTEXT is the editor context that selects it.
 */
package com.jidesoft.grid;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;

public class BooleanCheckBoxCellEditor extends DefaultCellEditor {
    public static final EditorContext CONTEXT = new EditorContext("BooleanCheckBox");

    public BooleanCheckBoxCellEditor() {
        super(new JCheckBox());
        ((JCheckBox) getComponent()).setHorizontalAlignment(SwingConstants.CENTER);
    }
}
