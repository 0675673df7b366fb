package com.fenmetor.pro.ui.shared;

/**
 * Background frame of a desktop, such as the one holding the speed dial; it stays in place when the
 * other frames are moved for the navigator.
 */
public class DesktopInternalFrame extends FocusableInternalFrame {

    /**
     * The same as FocusableInternalFrame; only the type differs.
     */
    public DesktopInternalFrame() {
        super();
    }
}
