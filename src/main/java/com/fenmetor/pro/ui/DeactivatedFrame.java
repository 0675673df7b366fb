package com.fenmetor.pro.ui;

import com.fenmetor.pro.ui.shared.ComponentObject;
import com.fenmetor.pro.ui.shared.DesktopFrame;

import javax.swing.JInternalFrame;

/**
 * A desktop frame that was closed but can still be brought back with undo. UndoTimer closes it for
 * good once its undo time has passed.
 */
class DeactivatedFrame {
    final DesktopContainer desktop;
    private final int screenId;
    private final ComponentObject cmpObj;
    private final DesktopFrame frameObject;
    private final JInternalFrame frame;
    private final long deactivatedTime;

    /**
     * Keeps the frame together with its saved description and screen, so an undo can bring back
     * both on screenId.
     */
    DeactivatedFrame(DesktopContainer desktop, int screenId, ComponentObject cmpObj, DesktopFrame frameObject, JInternalFrame frame) {
        this.desktop = desktop;
        this.screenId = screenId;
        this.cmpObj = cmpObj;
        this.frameObject = frameObject;
        this.frame = frame;
        // Taken when the frame is closed, in milliseconds since the epoch. The undo period is
        // measured from this time.
        this.deactivatedTime = System.currentTimeMillis();
    }

    public int getScreenId() {
        return screenId;
    }

    public ComponentObject getCmpObj() {
        return cmpObj;
    }

    public DesktopFrame getFrameObject() {
        return frameObject;
    }

    public JInternalFrame getFrame() {
        return frame;
    }

    public long getDeactivatedTime() {
        return deactivatedTime;
    }
}
