package com.fenmetor.pro.ui;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * When a frame is added to the desktop its title bar becomes a drag source, so the frame's
 * component can be dragged onto another container; removing a frame marks the desktop edited.
 */
class DesktopFrameContainerListener extends ContainerAdapter {
    final DesktopContainer desktop;

    DesktopFrameContainerListener(DesktopContainer desktop) {
        this.desktop = desktop;
    }

    @Override
    public void componentAdded(ContainerEvent e) {
        if (e.getChild() instanceof JInternalFrame) {
            JInternalFrame frame = (JInternalFrame) e.getChild();
            // Frames on a negative layer, and frames whose UI is not a BasicInternalFrameUI, get
            // no drag source.
            if (frame.getLayer() >= 0 && frame.getUI() instanceof BasicInternalFrameUI) {
                JComponent titlePane = ((BasicInternalFrameUI) frame.getUI()).getNorthPane();
                // getNorthPane can return null, for example when the frame is shown without a
                // title bar.
                if (titlePane != null) {
                    // The desktop is the gesture listener, and only a move action is offered.
                    DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(titlePane, DnDConstants.ACTION_MOVE, desktop);
                }
            }
        }
    }

    @Override
    public void componentRemoved(ContainerEvent e) {
        // Any removed child counts as an edit, including frames closed by the user.
        desktop.setEdited(true);
    }
}
