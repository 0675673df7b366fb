/*
 * Distinguishes the four kinds of row the watchlist tree can hold.
 */
package com.fenmetor.pro.ui.watchlist;

public enum RowType {
    stock,
    panel,
    groupHeader,
    symbolSearch
}
