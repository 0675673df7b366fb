/*
 * Container listener that updates UIContext's selection each time a component is removed from the
 * tab pane. When fewer than two tabs remain, the selection is cleared. Otherwise the component of
 * the newly selected tab decides what becomes the selected plugin, and for a workspace it also
 * becomes the current container.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.JTabbedPane;

class UIContextClosure30 extends ContainerAdapter {
    final JTabbedPane tabbedPane;
    final UIContext outerContext;
    
    UIContextClosure30(final UIContext outerContext, final JTabbedPane tabbedPane) {
        super();
        this.outerContext = outerContext;
        this.tabbedPane = tabbedPane;
    }
    
    @Override
    public void componentRemoved(final ContainerEvent e) {
        // A tab count of 0 or 1 clears both the selected component and the selected plugin.
        if (this.tabbedPane.getTabCount() < 2) {
            this.outerContext.setSelectedComponent(null);
            this.outerContext.setSelectedPlugin(null);
        }
        else {
            this.tabbedPane.getSelectedIndex();
            // Components that are an AbstractPlugin are handled here first, so the workspace
            // branch only sees components that are not.
            if (this.tabbedPane.getSelectedComponent() instanceof AbstractPlugin) {
                final AbstractPlugin plugin = (AbstractPlugin)this.tabbedPane.getSelectedComponent();
                this.outerContext.setSelectedPlugin(plugin);
            }
            else if (this.tabbedPane.getSelectedComponent() instanceof WorkspaceContainer) {
                final WorkspaceContainer container = (WorkspaceContainer)this.tabbedPane.getSelectedComponent();
                this.outerContext.setSelectedPlugin(container);
                this.outerContext.setCurrentSelectedContainer(container);
            }
            else {
                // Any other component type leaves nothing selected.
                this.outerContext.setSelectedComponent(null);
                this.outerContext.setSelectedPlugin(null);
            }
        }
    }
}
