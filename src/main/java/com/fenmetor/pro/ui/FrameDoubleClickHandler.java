/*
 * Returns a maximized component to its tab when the user double-clicks inside the internal frame
 * that TabMouseHandler built. The component is added back as a selected tab of its original tabbed
 * pane and the frame is hidden. On the screen's selected tab, the desktop pane is then replaced by
 * the workspace container saved in owner.owner.parentContainer2.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;

class FrameDoubleClickHandler extends MouseAdapter {

    final Component component;
    final JTabbedPane tabbedPane;
    final int index;
    final String title;
    final JInternalFrame frame;
    final JDesktopPane desktop;
    final TabMouseHandler owner;

    FrameDoubleClickHandler(final TabMouseHandler owner, Component component, JTabbedPane tabbedPane, int index, String title, JInternalFrame frame, JDesktopPane desktop) {
        this.owner = owner;
        this.component = component;
        this.tabbedPane = tabbedPane;
        this.index = index;
        this.title = title;
        this.frame = frame;
        this.desktop = desktop;
    }

    @Override
    public void mouseClicked(MouseEvent me) {
        if (me.getClickCount() == 2) {
            Component com = component;
            if (com instanceof AbstractPlugin) {
                // The state is captured before createFreshCopy, and a FrameMaximizeRestorer thread
                // applies it to the copy.
                if (((AbstractPlugin) com).isNewCopyNeededOnMaximizing()) {
                    Object[] status = ((AbstractPlugin) com).getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE);
                    com = ((AbstractPlugin) com).createFreshCopy("", "");
                    AbstractPlugin obj = (AbstractPlugin) com;
                    FrameMaximizeRestorer restorer = new FrameMaximizeRestorer(this, obj, status);
                    Thread t = new Thread(restorer);
                    t.setPriority(Thread.MAX_PRIORITY);
                    t.start();
                }
            }

            // Both branches append the component as the last tab and select it, so index does not
            // decide where it lands.
            if (tabbedPane.getTabCount() == 0 || index == tabbedPane.getTabCount()) {
                tabbedPane.addTab(title, com);
                tabbedPane.setSelectedComponent(com);
                tabbedPane.repaint();
                tabbedPane.updateUI();
            } else {
                tabbedPane.addTab(title, com);
                tabbedPane.setSelectedComponent(com);
                tabbedPane.repaint();
                tabbedPane.updateUI();
            }
            frame.setVisible(false);
            // This reverses the swap made when maximizing: the saved workspace goes back at the
            // selected screen tab and the desktop pane is removed.
            int selectedTab = UIContext.getSharedInstance().getSelectedTab(owner.owner.screenId);
            UIContext.getSharedInstance().getTab(owner.owner.screenId).setComponentAt(selectedTab, owner.owner.parentContainer2);
            UIContext.getSharedInstance().getTab(owner.owner.screenId).remove(desktop);
            // In preview mode the selected component is left unchanged.
            if (!owner.owner.inPreviewMode) {
                UIContext.getSharedInstance().setSelectedComponent(owner.owner.getParentContainer());
            }
            owner.owner.parentContainer2.setVisible(true);
        }
    }
}
