/*
 * Copies the horizontal button's selected state into the chooser's shared choice whenever either
 * fill radio button is clicked.
 */
package com.fenmetor.multicolumnwatchlist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FillModeListener implements ActionListener {

	final FillModeChooser owner;

	FillModeListener(FillModeChooser owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.choice.isHorizontal = owner.horizontalButton.isSelected();
	}

}
