/*
 * Pushes the key of the newly selected currency combo item to the owning panel's status keeper as
 * its base currency.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.shared.KeyValue;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class BaseCurrencyItemListener implements ItemListener
{

	final CurrencyPanel2 currencyPanel;
    
    BaseCurrencyItemListener(CurrencyPanel2 currencypanel1)
    {
        super();
        this.currencyPanel = currencypanel1;
    }

    @Override
    public void itemStateChanged(ItemEvent itemevent)
    {
        // A combo box also fires a DESELECTED event for the previous item, so acting on SELECTED
        // alone sets the base currency once per change.
        if(itemevent.getStateChange() == ItemEvent.SELECTED)
        {
            String s = (String)((KeyValue)currencyPanel.owner.portfolioComboBox.getSelectedItem()).getKey();
            if(s != null && currencyPanel.owner.statusKeeper != null)
            {
            	currencyPanel.owner.statusKeeper.setBaseCurrency(s);
            }
        }
    }
}
