/*
 * One listener per frame holds the desktop and that frame's saved DesktopFrame record. Each move
 * or resize event copies the component's current position or size into the record and marks the
 * desktop edited, unless the component is an internal frame that is maximized or iconified.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.ui.shared.DesktopFrame;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JInternalFrame;

/**
 * Keeps a frame's saved bounds in step with the frame while it is moved or resized in its normal
 * state.
 */
class ComponentBoundsListener extends ComponentAdapter {
    final DesktopContainer desktop;
    final DesktopFrame desktopFrame;

    ComponentBoundsListener(DesktopContainer desktop, DesktopFrame desktopFrame) {
        this.desktop = desktop;
        this.desktopFrame = desktopFrame;
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        Component frame = e.getComponent();
        if (isNormal(frame)) {
            desktopFrame.setLocationX(frame.getX());
            desktopFrame.setLocationY(frame.getY());
            desktop.setEdited(true);
        }
    }

    @Override
    public void componentResized(ComponentEvent e) {
        Component frame = e.getComponent();
        if (isNormal(frame)) {
            desktopFrame.setWidth(frame.getWidth());
            desktopFrame.setHeight(frame.getHeight());
            desktop.setEdited(true);
        }
    }

    private boolean isNormal(Component frame) {
        // Any component that is not an internal frame counts as normal; skipping maximized and
        // iconified states keeps full-desktop or icon bounds from overwriting the restored bounds
        // held in the record.
        return !(frame instanceof JInternalFrame) || (!((JInternalFrame) frame).isMaximum() && !((JInternalFrame) frame).isIcon());
    }
}
