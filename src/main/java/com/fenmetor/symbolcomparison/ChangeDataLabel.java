/*
 * Adds no behaviour: a StockDataLabel under its own type name.
 */
package com.fenmetor.symbolcomparison;

import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

public class ChangeDataLabel extends StockDataLabel {
}
