package com.fenmetor.pro.shared;

/**
 * Implemented by classes which instantiate a JFrame. 'disposeFrame()' should dispose that JFrame
 * and stop all timers/threads/... etc. owned by the class, so the frame can be rebuilt when the theme changes.
 */
public interface DisposeOnThemeChange {

    /**
     * Must also stop owned timers and threads, or they keep running after the frame is rebuilt.
     */
    void disposeFrame();
}
