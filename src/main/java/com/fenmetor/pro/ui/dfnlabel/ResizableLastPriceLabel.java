package com.fenmetor.pro.ui.dfnlabel;

/**
 * Resizable label for the last trade price and its currency in the quote windows; the windows set
 * its font and colour themselves.
 */
public class ResizableLastPriceLabel extends DfnResizableDataLabel {
}
