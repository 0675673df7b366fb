/*
 * Window listener for a plugin shown in its own frame. When that window is closing, it hides the
 * plugin and restores the main applet frame chosen by frameIndex, which must be a valid index into
 * appletFrames.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.plugins.AbstractPlugin;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class UIContextClosure39 extends WindowAdapter {
    final AbstractPlugin plugin;
    final int frameIndex;
    final UIContext outerContext;
    
    UIContextClosure39(final UIContext outerContext, final AbstractPlugin plugin, final int frameIndex) {
        super();
        this.outerContext = outerContext;
        this.plugin = plugin;
        this.frameIndex = frameIndex;
    }
    
    @Override
    public void windowClosing(final WindowEvent e) {
        this.plugin.hidePlugin();
        // The main frame comes back maximized and in front.
        this.outerContext.appletFrames[this.frameIndex].setExtendedState(Frame.MAXIMIZED_BOTH);
        // toFront is called after maximizing, so the restored frame is also raised above other
        // windows.
        this.outerContext.appletFrames[this.frameIndex].toFront();
    }
}
