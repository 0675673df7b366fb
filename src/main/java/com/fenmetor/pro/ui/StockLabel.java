/*
 * A label that adds no behaviour of its own: each constructor passes its arguments to the matching
 * StockDataLabel constructor, and the no-argument one relies on the implicit parent call.
 */
package com.fenmetor.pro.ui;

import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

import javax.swing.Icon;

public class StockLabel extends StockDataLabel {
    
    public StockLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }

    public StockLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    public StockLabel(String text) {
        super(text);
    }

    public StockLabel(Icon image, int horizontalAlignment) {
        super(image, horizontalAlignment);
    }

    public StockLabel(Icon image) {
        super(image);
    }

    public StockLabel() {
    }
}
