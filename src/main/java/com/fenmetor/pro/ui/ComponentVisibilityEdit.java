/*
 * Undoable edit for hiding a panel: undo shows the panel and redo hides it again, each then
 * calling updateUI on the container.
 */
package com.fenmetor.pro.ui;

import javax.swing.JComponent;
import javax.swing.undo.AbstractUndoableEdit;

public class ComponentVisibilityEdit extends AbstractUndoableEdit
{
    JComponent panel;
    JComponent container;

    public ComponentVisibilityEdit( JComponent panel, JComponent container )
    {
        this.panel = panel;
        this.container = container;
    }

    public void undo()
    {
        panel.show();
        container.updateUI();
    }

    /**
     * Always true and never delegates to the superclass, so no done or undone state is tracked
     * between calls.
     */
    public boolean canUndo()
    {
        return true;
    }

    public void redo()
    {
        panel.hide();
        container.updateUI();
    }

    public boolean canRedo()
    {
        return true;
    }

    public String getPresentationName()
    {
        return "";
    }
}
