/*
 * Supplies a settings panel with no options: init does nothing, and getProperties returns the
 * PropertyObject built for the scanner ID, with nothing added.
 */
package com.fenmetor.offlinescanner.propertypanels;

import com.fenmetor.offlinescanner.OfflineScannerUtilities.PriceScannerID;
import com.fenmetor.offlinescanner.PropertyObject;
import com.fenmetor.offlinescanner.PropertyPanel;

public class CommonPropertyPanel extends PropertyPanel{
	
	private PropertyObject propertyObject;

	public CommonPropertyPanel(PriceScannerID scannerID) {
		super(scannerID);
		propertyObject = new PropertyObject(scannerID);
	}

	@Override
	public PropertyObject getProperties() {
		return propertyObject;
	}

	@Override
	public void init() {
	}

}
