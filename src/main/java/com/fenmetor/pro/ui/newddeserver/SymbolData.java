package com.fenmetor.pro.ui.newddeserver;

/**
 * Symbol record of the DDE server's stock topics.
 */
public class SymbolData {
}
