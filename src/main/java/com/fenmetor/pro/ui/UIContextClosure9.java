/*
 * Listens to the collapsible navigator pane. It records the collapsed state in the workspace
 * settings (0 for expanded, 1 for collapsed). It then notifies every navigator state listener on
 * the event dispatch thread, passing true when collapsed.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

import javax.swing.SwingUtilities;

class UIContextClosure9
  implements CollapsiblePaneListener
{
  final UIContext context;
  
  UIContextClosure9(UIContext uiContext)
  {
    context = uiContext;
  }
  
  /**
   * Only the finished expand and collapse events act; the in-progress events are ignored.
   */
  public void paneExpanding(CollapsiblePaneEvent event) {}
  
  public void paneExpanded(CollapsiblePaneEvent event)
  {
    // The setting is written before the notification is queued, so listeners running later through
    // invokeLater can read the new value.
    WorkspaceContext.getWorkspaceSettingsObject().setNavigatorCollapsed(0);
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        for (NavigatorStateListener tmpNavigatorStateListener : context.iNavigatorListeners) {
          tmpNavigatorStateListener.changeNavigatorState(false);
        }
      }
    });
  }
  
  public void paneCollapsing(CollapsiblePaneEvent event) {}
  
  public void paneCollapsed(CollapsiblePaneEvent event)
  {
    WorkspaceContext.getWorkspaceSettingsObject().setNavigatorCollapsed(1);
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        for (NavigatorStateListener tmpNavigatorStateListener : context.iNavigatorListeners) {
          tmpNavigatorStateListener.changeNavigatorState(true);
        }
      }
    });
  }
}
