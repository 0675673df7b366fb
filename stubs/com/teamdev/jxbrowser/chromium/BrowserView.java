/*
 * Stand-in for the embedded web browser's view: holds the Swing component (a scroll pane around
 * the Browser's HTML pane) that callers add to their panels.
 */
package com.teamdev.jxbrowser.chromium;

import javax.swing.JComponent;

public class BrowserView {

    private final JComponent component;

    BrowserView(JComponent component) {
        this.component = component;
    }

    public JComponent getComponent() {
        return component;
    }
}
