package com.fenmetor.prochart;

/**
 * This enum encapsulates different behaviors when there are more number of tabs than
 * display area
 */
public enum TabOverflowMode {
    /**
     * Will provide a simple scrolling effect when tabs reach the end of line.
     */
    ScrollTabLayout,

    /**
     * Will wrap tabs to next lines when tabs reach the end of line.
     */
    WrapTabLayout
}
