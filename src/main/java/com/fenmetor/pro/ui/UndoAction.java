/*
 * A Swing action that undoes the last edit in the context's shared undoManager. It then refreshes
 * both the undo and the redo action so their labels and enabled states follow the manager.
 */
package com.fenmetor.pro.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class UndoAction
  extends AbstractAction {
  final UIContext context;
  
  public UndoAction(UIContext uiContext) {
    context = uiContext;
    putValue("Name", context.undoManager.getUndoPresentationName());
    // It starts disabled, and update enables it once canUndo returns true.
    setEnabled(false);
  }
  
  public void actionPerformed(ActionEvent ae) {
    if (isEnabled()) {
      context.undoManager.undo();
      context.undoAction.update();
      context.redoAction.update();
    }
    
  }
  
  public void update() {
    putValue("Name", context.undoManager.getUndoPresentationName());
    setEnabled(context.undoManager.canUndo());
  }
}
