/*
 * A background worker that loads one screen's workspaces into that screen's tab pane while a
 * progress bar is shown, and hides the progress pane when loading ends.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.ProgressPane;
import com.fenmetor.pro.workspace.WorkSpaceLoader;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

class UIContextClosure6
  extends SwingWorker<Boolean, Void>
{
  final UIContext context;
  final int screenIndex;
  
  UIContextClosure6(UIContext uiContext, int screenId)
  {
    context = uiContext;screenIndex = screenId;
  }
  
  protected Boolean doInBackground()
  {
    Thread.currentThread().setName("UI Context Progresspane");
    // The progress bar is shown through invokeLater because doInBackground runs off the event
    // dispatch thread.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        ProgressPane.getSharedInstanceForScreen(screenIndex).showProgressBar();
      }
    });
    try
    {
      WorkSpaceLoader.getSharedInstance().loadWorkSpaces(screenIndex, context.tabs[screenIndex], false);
    }
    catch (Exception e)
    {
      DFNLogger.error(UIContext.class, "Error--", e);
    }
    // It returns true even when loading threw and was logged, so done hides the progress pane in
    // both cases.
    return Boolean.valueOf(true);
  }
  
  protected void done()
  {
    boolean flag = false;
    try
    {
      flag = get().booleanValue();
    }
    catch (Exception e)
    {
      DFNLogger.error(UIContext.class, "Error--", e);
    }
    if (flag)
    {
      ProgressPane.getSharedInstanceForScreen(screenIndex).hide();
    }
  }
}
