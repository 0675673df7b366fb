/*
 * Uses the base price panel unchanged, apart from making clearFields a no-op.
 */
package com.fenmetor.orderwindow.subpanels.pricepanels;

import com.fenmetor.orderwindow.OrderWindow;

public class SambaPricePanel extends OWPricePanel {

    public SambaPricePanel(OrderWindow orderWindow) {
        super(orderWindow);
    }

    // leaves the symbol field untouched
    @Override
    public void clearFields() {
    }

}
