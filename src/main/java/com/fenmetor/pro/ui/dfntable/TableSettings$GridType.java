package com.fenmetor.pro.ui.dfntable;

/**
 * Which grid lines a table draws.
 */
public enum TableSettings$GridType {
    HORIZONTAL,
    VERTICAL,
    BOTH,
    NONE
}
