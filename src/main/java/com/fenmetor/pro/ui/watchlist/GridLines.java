/*
 * Enumerates four grid-line choices: horizontal, vertical, both or none.
 */
package com.fenmetor.pro.ui.watchlist;

public enum GridLines {
    HORIZONTAL,
    VERTICAL,
    BOTH,
    NONE
}
