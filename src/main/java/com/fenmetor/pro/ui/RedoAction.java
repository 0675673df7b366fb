/*
 * A Swing action that redoes the last undone edit in the context's shared undoManager. It then
 * refreshes both the undo and the redo action so their names and enabled states match the manager.
 */
package com.fenmetor.pro.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RedoAction
  extends AbstractAction {
  final UIContext context;
  
  public RedoAction(UIContext uiContext) {
    context = uiContext;
    putValue("Name", context.undoManager.getRedoPresentationName());
    // It starts disabled, and update enables it once canRedo returns true.
    setEnabled(false);
  }
  
  public void actionPerformed(ActionEvent ae) {
    if (isEnabled()) {
      context.undoManager.redo();
      context.undoAction.update();
      context.redoAction.update();
    }
    
  }
  
  public void update() {
    putValue("Name", context.undoManager.getRedoPresentationName());
    setEnabled(context.undoManager.canRedo());
  }
}
