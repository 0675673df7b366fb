package com.fenmetor.pro.ui.shared.screenlock;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Watches for the user being idle: when no key or mouse input has reached the program for the
 * given number of minutes, the lock action runs. Input before that starts the count again; after
 * the lock the count waits for restartTimer (called on unlock).
 */
public class ScreenLocker implements AWTEventListener {

    private static final long INPUT_EVENTS = AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK
            | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK;

    private final Frame frame;
    private final Action lockAction;
    private final Timer timer;
    private volatile boolean locked;

    public ScreenLocker(Frame frame, Action lockAction, int minutes) {
        this.frame = frame;
        this.lockAction = lockAction;
        // Zero or negative minutes count as one; 5 minutes gives a 300000 ms delay.
        this.timer = new Timer(Math.max(1, minutes) * 60000, e -> lock());
        // Fires once; after a lock only restartTimer or start sets it going again.
        this.timer.setRepeats(false);
    }

    public void start() {
        locked = false;
        Toolkit.getDefaultToolkit().addAWTEventListener(this, INPUT_EVENTS);
        timer.restart();
    }

    public void stop() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);
        timer.stop();
    }

    /**
     * Starts counting idle time again, after the screen has been unlocked.
     */
    public void restartTimer() {
        locked = false;
        timer.restart();
    }

    public void eventDispatched(AWTEvent event) {
        // While locked, input does not restart the count, so the lock action runs once per lock.
        if (!locked) {
            timer.restart();
        }
    }

    private final void lock() {
        locked = true;
        // The Swing timer already fires on the event thread; invokeLater runs the action once the
        // current event is done.
        SwingUtilities.invokeLater(() -> lockAction.actionPerformed(new ActionEvent(frame, ActionEvent.ACTION_PERFORMED, "lock")));
    }
}
