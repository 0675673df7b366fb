/*
 * Listens for tab selection changes. Each change is handled on a new maximum-priority thread. The
 * previously selected workspace tab is saved, its selected internal frame is remembered in
 * context.frameMap by tab index, and its deactivation is scheduled after ten seconds through a
 * TrackingTimer registered with the context. The newly selected plugin or workspace is then
 * activated and any pending timer on it is stopped. The context's selection is updated, focus
 * returns to the remembered internal frame, and the new index is stored in lastIndex, where -1
 * means nothing was selected before.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.Component;

import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TabChangeListener
  implements ChangeListener
{
  int lastIndex;
  JTabbedPane tabbedPane;
  int screenIndex;
  final UIContext context;
  
  TabChangeListener(UIContext uiContext, JTabbedPane tabbedPane, int screenId)
  {
    context = uiContext;
    lastIndex = -1;
    this.tabbedPane = tabbedPane;
    screenIndex = screenId;
  }
  
  /**
   * Stores a DesktopContainer's selected internal frame in frameMap under the given index; if
   * several frames report selected, the last one iterated wins.
   */
  public void setTabStatus(Component component, int lastIndex)
  {
    if (component != null)
      for (JInternalFrame plugin : ((DesktopContainer)component).getPlugins())
      {
        if (plugin.isSelected())
        {
          context.frameMap.put(lastIndex, plugin);
        }
      }
  }
  
  public void stateChanged(ChangeEvent event)
  {
    Runnable tabChange = new Runnable()
    {
      public void run()
      {
        // The upper bound excludes the last tab, so leaving the final tab (for example index 4 of
        // 5 tabs) skips both saving and the delayed deactivation.
        if ((lastIndex >= 0) && (lastIndex < tabbedPane.getTabCount() - 1)) {
          Component comp = tabbedPane.getComponentAt(lastIndex);
          if (comp instanceof WorkspaceContainer) {
            ((WorkspaceContainer)comp).saveInBackground(false);
          }
          
          if (comp instanceof DesktopContainer) {
            setTabStatus(comp, lastIndex);
          }
          final Component component = comp;
          // deactivate the previously selected tab after a delay
          TrackingTimer timer = new TrackingTimer();
          // Deactivation is deferred 10000 ms, and the timer is stored per component so that a
          // quick return to this tab can be handled through stopTheTimer.
          timer.schedule(new FinishableTask()
          {
            public void run() {
              Thread.currentThread().setName("Deactivae from root ");
              if (component != null) {
                if ((component instanceof AbstractPlugin)) {
                  ((AbstractPlugin)component).setActiveOnRoot(false);
                  
                } else if ((component instanceof WorkspaceContainer)) {
                  ((WorkspaceContainer)component).setActiveOnRoot(false);
                }
              }
              isFinished = true;
            }
          }, 10000L);
          context.addComponentToTimerHash(component, timer);
        }
        context.setSelectedComponent(tabbedPane);
        int selectedIndex = tabbedPane.getSelectedIndex();
        Component component = tabbedPane.getSelectedComponent();
        int defaultWorkSpaceId = -1;
        try {
          // An IndexOutOfBoundsException is logged and leaves defaultWorkSpaceId at -1.
          defaultWorkSpaceId = WorkspaceContext.getWorkspaceSettingsObject().getDefaultWorkspace(screenIndex);
        }
        catch (IndexOutOfBoundsException e) {
          DFNLogger.error(getClass(), "", e);
        }
        
        try
        {
          if ((component instanceof AbstractPlugin)) {
            AbstractPlugin plugin = (AbstractPlugin)component;
            if (context.isTimerFinish(plugin)) {
              plugin.setActiveOnRoot(true);
            } else {
              context.stopTheTimer(plugin);
            }
            context.setSelectedPlugin(plugin);
            
          }
          else if ((component instanceof WorkspaceContainer)) {
            WorkspaceContainer container = (WorkspaceContainer)component;
            // On the first selection (lastIndex -1), the container's state is changed only when no
            // default workspace id above zero is set.
            if (lastIndex < 0) {
              if (defaultWorkSpaceId <= 0) {
                // If a timer is still pending and the container is still active, the timer is only
                // stopped. Otherwise any pending timer is stopped and the container is activated.
                if ((!context.isTimerFinish(container)) && (container.activeOnRoot)) {
                  context.stopTheTimer(container);
                }
                else {
                  if (!context.isTimerFinish(container)) {
                    context.stopTheTimer(container);
                  }
                  container.setActiveOnRoot(true);
                }
              }
            }
            else if ((!context.isTimerFinish(container)) && (container.activeOnRoot)) {
              context.stopTheTimer(container);
            }
            else {
              if (!context.isTimerFinish(container)) {
                context.stopTheTimer(container);
              }
              container.setActiveOnRoot(true);
            }
            
            context.setSelectedPlugin(container);
            context.setCurrentSelectedContainer(container);
          }
          
          // Because frameMap is keyed by tab index, this restores the frame that setTabStatus
          // saved when this tab was last left.
          JInternalFrame frame = (JInternalFrame)context.frameMap.get(selectedIndex);
          if (frame != null) {
            frame.requestFocus();
            frame.setSelected(true);
            frame.toFront();
          }
        } catch (Exception e) {
          DFNLogger.error(getClass(), "", e);
        }
        lastIndex = selectedIndex;
      }
    };
    Thread t = new Thread(tabChange, "SetActiveOnRoot");
    t.setPriority(Thread.MAX_PRIORITY);
    t.start();
  }
}
