package com.fenmetor.pro.ui.shared;

/**
 * An index panel of the main window; it is told when the navigator side bar collapses or expands.
 */
public interface IndexPanel {

    /**
     * collapsed is true after the side bar collapses, false after it expands.
     */
    void fireSideBarCollapsed(boolean collapsed);
}
