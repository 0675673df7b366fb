/*
 * Builds the settings panel for island top and bottom scans, with separate gap-up and gap-down
 * thresholds. init labels both fields and seeds each with 1.00. getProperties parses both as
 * floats into one reused PropertyObject under GAP_UP and GAP_DOWN.
 */
package com.fenmetor.offlinescanner.propertypanels;

import com.fenmetor.offlinescanner.OfflineScannerUtilities.PriceScannerID;
import com.fenmetor.offlinescanner.PropertyObject;
import com.fenmetor.offlinescanner.PropertyPanel;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ValueFormatter;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class IslandTopBottomPanel extends PropertyPanel{
	
	private JLabel lblGapUp;
	private JLabel lblGapDown;
	
	private JTextField txtGapUp;
	private JTextField txtGapDown;
	
	private PropertyObject propertyObject;

	public IslandTopBottomPanel(PriceScannerID scannerID) {
		super(scannerID);
        propertyObject = new PropertyObject(scannerID);
	}

	@Override
	public void init() {
		lblGapUp.setText(Language.getString("OS_GAP_UP"));
		lblGapDown.setText(Language.getString("OS_GAP_DOWN"));
		
		txtGapUp.setDocument(new ValueFormatter(7));
		txtGapUp.setText("1.00");
		
		txtGapDown.setDocument(new ValueFormatter(7));
		txtGapDown.setText("1.00");
		
	}

	@Override
	public PropertyObject getProperties() {
		// Either parse throws NumberFormatException on empty or non-numeric text; if GAP_DOWN
		// fails, GAP_UP has already been stored.
		propertyObject.put("GAP_UP", Float.parseFloat(txtGapUp.getText()));
		propertyObject.put("GAP_DOWN", Float.parseFloat(txtGapDown.getText()));
		return propertyObject;
	}
}
