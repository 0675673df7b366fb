package com.fenmetor.pro.ui;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

class UndoableEditHandler
  implements UndoableEditListener
{
  final UIContext context;
  
  UndoableEditHandler(UIContext uiContext)
  {
    context = uiContext;
  }
  
  /**
   * Both actions are refreshed, because a new edit can enable undo and clear any redo history.
   */
  public void undoableEditHappened(UndoableEditEvent e)
  {
    UndoableEdit edit = e.getEdit();
    context.undoManager.addEdit(edit);
    context.undoAction.update();
    context.redoAction.update();
  }
}
