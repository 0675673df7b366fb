/*
 * Adds each undoable edit to the context's undoManager, then refreshes the undo and redo actions
 * so their names and enabled states reflect the new edit.
 */
package com.fenmetor.pro.ui;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

class UndoableEditHandler
  implements UndoableEditListener
{
  final UIContext context;
  
  UndoableEditHandler(UIContext uiContext)
  {
    context = uiContext;
  }
  
  public void undoableEditHappened(UndoableEditEvent e)
  {
    context.undoManager.addEdit(e.getEdit());
    context.undoAction.update();
    context.redoAction.update();
  }
}
