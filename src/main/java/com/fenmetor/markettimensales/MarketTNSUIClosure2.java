/*
 * Action listener that copies the successive-trades check box state into the table each time it
 * fires, so the table follows the box rather than toggling.
 */
package com.fenmetor.markettimensales;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarketTNSUIClosure2 implements ActionListener{
	final MarketTNSUI marketTNSUI;

	MarketTNSUIClosure2(MarketTNSUI marketTNSUI) {
		this.marketTNSUI = marketTNSUI;
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.marketTNSUI.table.setSuccessiveTradesEnable(this.marketTNSUI.successiveTradesCheckBox.isSelected());	
	}
	

}
