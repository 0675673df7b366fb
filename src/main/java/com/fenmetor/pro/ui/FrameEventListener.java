/*
 * Serves as both the internal frame listener and the property change listener for one frame of a
 * desktop, paired with that frame's saved DesktopFrame. Closing resolves the frame's
 * ComponentObject and passes it to desktop.deactivateFrame. Activation reports the frame to
 * desktop.setSelectedFrame. Maximize and iconify changes rewrite the saved state and mark the
 * desktop edited, so the change is saved with the layout.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Watches one frame of a desktop. Closing the frame hides it on the desktop's undo list, activating
 * it selects its plugin or container, and maximizing or iconifying it is recorded in its saved
 * frame state (1 maximized, 2 iconified, 0 normal).
 */
class FrameEventListener extends InternalFrameAdapter implements PropertyChangeListener {
    final DesktopContainer desktop;
    final DesktopFrame desktopFrame;

    FrameEventListener(DesktopContainer desktop, DesktopFrame desktopFrame) {
        this.desktop = desktop;
        this.desktopFrame = desktopFrame;
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
        JInternalFrame frame = e.getInternalFrame();
        // The saved frame's component is used first. The fallback looks only at the content pane's
        // first child, and only a plugin or a nested container yields an object. When neither
        // source gives one, closing does nothing here.
        ComponentObject object = desktopFrame.getComponent();
        if (object == null && frame.getContentPane().getComponentCount() > 0) {
            Component component = frame.getContentPane().getComponent(0);
            if (component instanceof AbstractPlugin) {
                object = ((AbstractPlugin) component).getComponentObject();
            } else if (component instanceof WorkspaceContainer) {
                object = ((WorkspaceContainer) component).getComponentObject();
            }
        }
        if (object != null) {
            desktop.deactivateFrame(desktop.getScreenId(), object, desktopFrame, frame);
        }
    }

    @Override
    public void internalFrameActivated(InternalFrameEvent e) {
        desktop.setSelectedFrame(0, e.getInternalFrame());
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        JInternalFrame frame = (JInternalFrame) evt.getSource();
        String property = evt.getPropertyName();
        // All other property changes are ignored.
        if (JInternalFrame.IS_MAXIMUM_PROPERTY.equals(property) || JInternalFrame.IS_ICON_PROPERTY.equals(property)) {
            // Icon is tested before maximum, so a frame that is both iconified and maximized is
            // saved as 2.
            if (frame.isIcon()) {
                desktopFrame.setState(2);
            } else if (frame.isMaximum()) {
                desktopFrame.setState(1);
            } else {
                desktopFrame.setState(0);
            }
            // Every maximize or iconify change marks the desktop edited, including a change back
            // to 0.
            desktop.setEdited(true);
        }
    }
}
