/*
 * Records that a child component was added to a parent, so Swing's undo framework can reverse it:
 * undo detaches the child and redo attaches it again, each followed by updateUI on the parent.
 */
package com.fenmetor.pro.ui;

import javax.swing.JComponent;
import javax.swing.undo.AbstractUndoableEdit;

public class ComponentAddEdit extends AbstractUndoableEdit {
    JComponent component;
    JComponent parent;
    
    public ComponentAddEdit(JComponent aComponent, JComponent aParent){
        component = aComponent;
        parent = aParent;
    }
    
    @Override
    public void undo() {
        parent.remove(component);
        parent.updateUI();
    }
    
    @Override
    public boolean canUndo() {
       return true;
    }
    
    @Override
    public void redo() {
        parent.add(component);
        parent.updateUI();
    }
    
    @Override
    public boolean canRedo() {
       return true;
    }
    
     /**
      * Returns an empty name, so the undo and redo labels built from it carry no description of
      * this edit.
      */
     @Override
    public String getPresentationName()
        {
           return "";
        }
    
}
