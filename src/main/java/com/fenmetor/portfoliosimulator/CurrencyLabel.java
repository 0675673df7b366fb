/*
 * A JLabel marked as UIResource and centred vertically that keeps the currency panel that created
 * it. The optional string becomes its starting text.
 */
package com.fenmetor.portfoliosimulator;

import javax.swing.JLabel;
import javax.swing.plaf.UIResource;

class CurrencyLabel extends JLabel implements UIResource {

	final CurrencyPanel2 currencyPanel;
    
    CurrencyLabel(CurrencyPanel2 currencypanel1) {
        super();
        this.currencyPanel = currencypanel1;
        setVerticalAlignment(JLabel.CENTER);
    }

    CurrencyLabel(CurrencyPanel2 currencypanel1, String s) {
        super(s);
        this.currencyPanel = currencypanel1;
        setVerticalAlignment(JLabel.CENTER);
    }
}
