/*
 * Handles one thumbnail of the quick access preview, where id is the workspace component id. The
 * id is resolved first as a plugin, then as a container, and the host of what it finds is taken.
 * Only a host that is a JInternalFrame is restored and brought forward. A component on a page tab
 * or in a flex sheet cell only closes the popup.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.workspace.WorkspaceContext;
import com.jidesoft.popup.JidePopup;

import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;

/**
 * A click on a thumbnail of the quick access preview closes the preview and brings that
 * component's frame to the front.
 */
class PreviewThumbnailClickListener extends MouseAdapter {
    final DesktopContainer desktop;
    final int id;
    final JidePopup popup;

    PreviewThumbnailClickListener(DesktopContainer desktop, int id, JidePopup popup) {
        this.desktop = desktop;
        this.id = id;
        this.popup = popup;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // The popup is hidden before the lookup, so it closes even when id no longer resolves.
        popup.hidePopup();
        Container host = null;
        AbstractPlugin plugin = WorkspaceContext.getWorkspacePlugin(id);
        if (plugin != null) {
            host = plugin.getParentContainer();
        } else if (WorkspaceContext.getWorkspaceContainer(id) != null) {
            host = WorkspaceContext.getWorkspaceContainer(id).getParentContainer();
        }
        if (host instanceof JInternalFrame) {
            JInternalFrame frame = (JInternalFrame) host;
            try {
                // The frame is deiconified first, so the frame itself, not its desktop icon, comes
                // to the front. setIcon and setSelected can throw PropertyVetoException, which is
                // logged.
                if (frame.isIcon()) {
                    frame.setIcon(false);
                }
                frame.toFront();
                frame.setSelected(true);
            } catch (Exception ex) {
                DFNLogger.error(DesktopContainer.class, "", ex);
            }
        }
    }
}
