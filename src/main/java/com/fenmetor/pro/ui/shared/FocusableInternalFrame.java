package com.fenmetor.pro.ui.shared;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Internal frame of a desktop. When it becomes active the focus goes to the component it shows,
 * so keys reach the plugin at once. It records whether its plugin is attached to it (false while
 * the plugin is detached into its own window).
 * <p>
 * A frame used as a background (the speed dial) can be brought above the other frames and sent
 * back again with transparent(); setTransparent(true) marks it as being in front, so the next
 * transparent() sends it back.
 */
public class FocusableInternalFrame extends JInternalFrame {

    /** Layer the frame is raised to while in front of the plugin frames. */
    private static final int FRONT_LAYER = JLayeredPane.PALETTE_LAYER.intValue();

    private boolean attached = true;
    private boolean inFront = false;
    private int backLayer;

    public FocusableInternalFrame() {
        super();
        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameActivated(InternalFrameEvent e) {
                focusContent();
            }
        });
    }

    private final void focusContent() {
        Container content = getContentPane();
        // Only the first child of the content pane is focused; an empty content pane is left as it
        // is.
        if (content.getComponentCount() > 0) {
            Component component = content.getComponent(0);
            if (component.isFocusable()) {
                // requestFocusInWindow does not pull focus from another window.
                component.requestFocusInWindow();
            }
        }
    }

    public boolean isAttached() {
        return attached;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }

    /**
     * Only records the state; the layer does not change until transparent() runs.
     */
    public void setTransparent(boolean inFront) {
        this.inFront = inFront;
    }

    /**
     * Sends the frame back to its own layer when it is in front, or raises it above the plugin
     * frames when it is not.
     */
    public void transparent() {
        if (inFront) {
            // Only a frame this method raised has a layer to go back to.
            if (getLayer() == FRONT_LAYER) {
                setLayer(backLayer);
            }
            inFront = false;
        } else {
            // The current layer is saved before raising, so the next call can restore it.
            backLayer = getLayer();
            setLayer(FRONT_LAYER);
            // Also puts the frame first within FRONT_LAYER.
            moveToFront();
            inFront = true;
        }
        repaint();
    }
}
