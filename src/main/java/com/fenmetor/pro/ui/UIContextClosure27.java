/*
 * Mouse listener for the workspace tab strip that sets up the shared right-click menu of
 * UIContext. Releasing the right button turns the menu entries on or off for the tab under the
 * pointer and then shows the menu. A left double-click sets the entries the same way and then
 * opens the rename dialog. The last tab index is treated like empty space, and the saved state
 * that controls rename and save-as is read from the currently selected tab's component.
 */
package com.fenmetor.pro.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTabbedPane;

class UIContextClosure27 extends MouseAdapter {
    final JTabbedPane tabbedPane;
    final UIContext outerContext;
    
    UIContextClosure27(final UIContext outerContext, final JTabbedPane tabbedPane) {
        super();
        this.outerContext = outerContext;
        this.tabbedPane = tabbedPane;
    }
    
    @Override
    public void mouseClicked(final MouseEvent e) {
    }
    
    @Override
    public void mouseReleased(final MouseEvent evt) {
        // The menu is set up for the tab under the pointer before it shows.
        if (evt.getButton() == MouseEvent.BUTTON3) {
            // indexAtLocation returns -1 when the point is not over any tab.
            final int tabNo = this.tabbedPane.indexAtLocation(evt.getX(), evt.getY());
            // Rename starts disabled and is turned on only for a saved workspace, so the result of
            // an earlier click does not carry over.
            this.outerContext.rightClickMenu.enableRename(false);
            // With 5 tabs, index 4 is the last one and gets the same disabled menu as a click on
            // empty space.
            if (tabNo == -1 || tabNo == this.tabbedPane.getTabCount() - 1) {
                this.outerContext.rightClickMenu.enableMenus(false);
            }
            else {
                this.outerContext.rightClickMenu.enableMenus(true);
                if (this.tabbedPane.getSelectedComponent() instanceof WorkspaceContainer) {
                    if (((WorkspaceContainer)this.tabbedPane.getSelectedComponent()).isSaved()) {
                        this.outerContext.rightClickMenu.enableRename(true);
                        // A saved workspace can be renamed but cannot be saved as a template.
                        this.outerContext.rightClickMenu.disableSaveTemplate();
                    }
                    else if (!((WorkspaceContainer)this.tabbedPane.getSelectedComponent()).isOpenByTemplate()) {}
                    // An unsaved workspace has Save As disabled.
                    if (!((WorkspaceContainer)this.tabbedPane.getSelectedComponent()).isSaved()) {
                        this.outerContext.rightClickMenu.disableSaveAs();
                    }
                }
                this.outerContext.rightClickMenu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
            // The screen position is stored on the context for any right-button release, including
            // one where no menu is shown.
            this.outerContext.xOnScreen = evt.getXOnScreen();
            this.outerContext.yOnScreen = evt.getYOnScreen();
        }
        if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2) {
            final int tabNo = this.tabbedPane.indexAtLocation(evt.getX(), evt.getY());
            this.outerContext.rightClickMenu.enableRename(false);
            if (tabNo == -1 || tabNo == this.tabbedPane.getTabCount() - 1) {
                this.outerContext.rightClickMenu.enableMenus(false);
            }
            else {
                this.outerContext.rightClickMenu.enableMenus(true);
                if (this.tabbedPane.getSelectedComponent() instanceof WorkspaceContainer) {
                    if (((WorkspaceContainer)this.tabbedPane.getSelectedComponent()).isSaved()) {
                        this.outerContext.rightClickMenu.enableRename(true);
                        this.outerContext.rightClickMenu.disableSaveTemplate();
                    }
                    else if (!((WorkspaceContainer)this.tabbedPane.getSelectedComponent()).isOpenByTemplate()) {}
                    if (!((WorkspaceContainer)this.tabbedPane.getSelectedComponent()).isSaved()) {
                        this.outerContext.rightClickMenu.disableSaveAs();
                    }
                }
            }
            // The rename dialog is requested on every left double-click, after the menu state
            // above has been set.
            this.outerContext.rightClickMenu.showRenameDialog();
        }
    }
}
