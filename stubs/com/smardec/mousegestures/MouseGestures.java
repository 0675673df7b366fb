/*
 * Stand-in for the mouse-gesture library's recogniser (com.smardec.mousegestures.MouseGestures):
 * while started, it watches every mouse drag in the program made with the right button and turns
 * it into moves: each time the pointer has gone GRID pixels further along its main axis, that
 * direction (L, R, U or D) is added, unless it repeats the last one. Listeners hear each new move
 * and, on release, the whole gesture.
 */
package com.smardec.mousegestures;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MouseGestures {

    private final List<MouseGesturesListener> listeners = new CopyOnWriteArrayList<MouseGesturesListener>();
    private final AWTEventListener watcher = new AWTEventListener() {
        public void eventDispatched(AWTEvent event) {
            if (event instanceof MouseEvent) {
                mouseEvent((MouseEvent) event);
            }
        }
    };
    /** How far, in pixels, the pointer must go in one direction to make a move. */
    private static final int GRID = 30;
    private boolean started;

    private Point anchor;
    private final StringBuilder gesture = new StringBuilder();

    public void addMouseGesturesListener(MouseGesturesListener listener) {
        listeners.add(listener);
    }

    public synchronized void start() {
        if (!started) {
            Toolkit.getDefaultToolkit().addAWTEventListener(watcher, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
            started = true;
        }
    }

    public synchronized void stop() {
        if (started) {
            Toolkit.getDefaultToolkit().removeAWTEventListener(watcher);
            started = false;
            anchor = null;
            gesture.setLength(0);
        }
    }

    private void mouseEvent(MouseEvent e) {
        switch (e.getID()) {
            case MouseEvent.MOUSE_PRESSED:
                if (e.getButton() == MouseEvent.BUTTON3) {
                    anchor = e.getLocationOnScreen();
                    gesture.setLength(0);
                }
                break;
            case MouseEvent.MOUSE_DRAGGED:
                if (anchor != null && (e.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0) {
                    moved(e.getLocationOnScreen());
                }
                break;
            case MouseEvent.MOUSE_RELEASED:
                if (anchor != null && e.getButton() == MouseEvent.BUTTON3) {
                    String done = gesture.toString();
                    anchor = null;
                    gesture.setLength(0);
                    if (!done.isEmpty()) {
                        for (MouseGesturesListener l : listeners) {
                            l.processGesture(done);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void moved(Point p) {
        int dx = p.x - anchor.x;
        int dy = p.y - anchor.y;
        if (Math.abs(dx) < GRID && Math.abs(dy) < GRID) {
            return;
        }
        char move = Math.abs(dx) >= Math.abs(dy) ? (dx > 0 ? 'R' : 'L') : (dy > 0 ? 'D' : 'U');
        anchor = p;
        if (gesture.length() == 0 || gesture.charAt(gesture.length() - 1) != move) {
            gesture.append(move);
            String current = gesture.toString();
            for (MouseGesturesListener l : listeners) {
                l.gestureMovementRecognized(current);
            }
        }
    }
}
