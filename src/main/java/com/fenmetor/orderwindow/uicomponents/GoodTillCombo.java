/*
 * A combo box over an OWComboModel that lets callers trigger JComboBox's selected-item-changed
 * notification on demand; the event argument is not used.
 */
package com.fenmetor.orderwindow.uicomponents;

import com.fenmetor.orderwindow.models.OWComboModel;

import javax.swing.JComboBox;
import javax.swing.event.ListDataEvent;

public class GoodTillCombo extends JComboBox {

	public GoodTillCombo(OWComboModel owComboModel) {
		super(owComboModel);
	}

	public void contentsChangedManually(ListDataEvent e) {
		super.selectedItemChanged();
	}

}
