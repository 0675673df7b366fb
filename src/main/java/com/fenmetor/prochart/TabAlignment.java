package com.fenmetor.prochart;

/**
 * TabAlignment identifies the direction that the tabs aligns
 */
public enum TabAlignment {

    /**
     * Constant for aligning the tabs leftwards
     */
    Left,

    /**
     * Constant for aligning the tabs rightwards
     */
    Right,
}
