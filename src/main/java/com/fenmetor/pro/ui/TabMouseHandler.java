/*
 * Handles mouse events on a flex sheet's tabbed panes. A single click stores the clicked pane's
 * row and column, and its screen coordinates, on the owner. A double click maximizes the selected
 * component: it moves it into a maximized JInternalFrame on a new JDesktopPane, swaps that desktop
 * in for the screen's workspace, and keeps the workspace in owner.parentContainer2. A
 * FrameDoubleClickHandler on the frame reverses this swap. A right-button release shows the tab
 * menu, or the owner's preview menu in preview mode.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.errorreporter.ErrorReportPlugin;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.ui.shared.PageObject;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jidesoft.swing.JideSplitPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTabbedPane;

class TabMouseHandler extends MouseAdapter {

    private RightClickMenu tabMenu;
    final FlexSheetContainer owner;

    TabMouseHandler(final FlexSheetContainer owner, RightClickMenu m) {
        this.owner = owner;
        tabMenu = m;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 1) {
            // The casts require the tab pane to sit in a panel inside a row split pane inside the
            // owner's container. x is the row's position and y is the panel's position within that
            // row.
            int x = ((JideSplitPane) owner.containerComponent).indexOfPane(((JTabbedPane) e.getSource()).getParent().getParent());
            int y = ((JideSplitPane) ((JTabbedPane) e.getSource()).getParent().getParent()).indexOfPane(((JTabbedPane) e.getSource()).getParent());
            owner.setNextXNextY(x, y);
            DFNLogger.log(getClass(), "----------------------------------------------------- X: " + x + " ----------------- Y: " + y);
            owner.setXYOnScreen(e.getXOnScreen(), e.getYOnScreen());

        } else if (e.getClickCount() == 2) {

            // Show the selected tab maximized in an internal frame
            JTabbedPane plTabbedPane = (JTabbedPane) e.getSource();
            Component compReq = plTabbedPane.getSelectedComponent();
            // Nothing happens when no tab is selected.
            if (compReq != null) {
                final int compIndex = plTabbedPane.getSelectedIndex();
                final String title = plTabbedPane.getTitleAt(compIndex);
                // The page shown in the screen's selected tab gives the workspace container that
                // will be swapped out.
                final int selectedTab = UIContext.getSharedInstance().getSelectedTab(owner.screenId);
                PageObject cont = WorkspaceContext.getAllPages().get(owner.screenId).get(selectedTab);
                final WorkspaceContainer workspace = WorkspaceContext.getWorkspaceContainer(cont.getComponent().getId());
                final JDesktopPane desktopPane = new JDesktopPane();
                final JInternalFrame intFrame = new JInternalFrame();
                intFrame.setResizable(false);
                if (compReq instanceof AbstractPlugin) {
                    intFrame.setFrameIcon(((AbstractPlugin) compReq).getModuleImageIcon());
                    // The state is saved and the original tab removed before the copy is made, and
                    // a TabMaximizeRestorer thread applies the state to the copy. Other components
                    // leave the tab pane when added to the frame's content pane.
                    if (((AbstractPlugin) compReq).isNewCopyNeededOnMaximizing()) {
                        Object[] status = ((AbstractPlugin) compReq).getStatus(AbstractPlugin.StatusInvokeType.SAVE_STATE);
                        plTabbedPane.remove(compReq);
                        compReq = ((AbstractPlugin) compReq).createFreshCopy("", "");
                        AbstractPlugin obj = (AbstractPlugin) compReq;
                        TabMaximizeRestorer restorer = new TabMaximizeRestorer(this, obj, status);
                        Thread t = new Thread(restorer);
                        t.setPriority(Thread.MAX_PRIORITY);
                        t.start();
                    }
                } else if (compReq instanceof DesktopContainer) {
                    intFrame.setFrameIcon(Theme.getImageIcon("rightclick/desktop.png"));
                } else if (compReq instanceof FlexSheetContainer) {
                    intFrame.setFrameIcon(Theme.getImageIcon("rightclick/flex_sheet.png"));
                }
                final Component component = compReq;
                intFrame.getContentPane().add(component);
                JTabbedPane tab = UIContext.getSharedInstance().getTab(owner.screenId);
                // The frame is first sized and placed to match the screen tab, then maximized
                // inside the desktop.
                intFrame.setPreferredSize(new Dimension(tab.getWidth(), tab.getHeight()));
                intFrame.setLocation(tab.getLocationOnScreen());
                // The original index and title are handed over so the restoring double click can
                // put the component back.
                intFrame.getComponent(1).addMouseListener(new FrameDoubleClickHandler(this, component, plTabbedPane, compIndex, title, intFrame, desktopPane));
                intFrame.setVisible(true);
                intFrame.setTitle(title);
                desktopPane.add(intFrame);
                intFrame.pack();
                intFrame.toFront();
                try {
                    // If maximizing is vetoed, the error is logged, an ErrorReportPlugin is
                    // created, and the frame stays at its packed size.
                    intFrame.setMaximum(true);
                } catch (PropertyVetoException ex) {
                    DFNLogger.error(getClass(), "Internal Frame Focus Error", ex);
                    new ErrorReportPlugin();
                }
                // Saved so the restore can put the workspace back in place of the desktop.
                owner.parentContainer2 = workspace;
                UIContext.getSharedInstance().getTab(owner.screenId).setComponentAt(selectedTab, desktopPane);
                UIContext.getSharedInstance().getTab(owner.screenId).remove(workspace);
                desktopPane.setVisible(true);
                desktopPane.updateUI();
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (e.getButton() == MouseEvent.BUTTON3) {
            // Menu items are enabled only when the right click lands on a tab; indexAtLocation
            // gives -1 elsewhere.
            if (((JTabbedPane) e.getSource()).indexAtLocation(e.getX(), e.getY()) != -1) {
                tabMenu.enableMenus(true);
            } else {
                tabMenu.enableMenus(false);
            }
            if (!owner.inPreviewMode) {
                tabMenu.show(e.getComponent(), e.getX(), e.getY());
            } else {
                owner.getPreviewModeRightClick().show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }
}
