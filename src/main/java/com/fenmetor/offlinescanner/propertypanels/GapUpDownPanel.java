/*
 * Builds the settings panel for gap-up and gap-down scans. init labels the single field according
 * to the scanner ID and seeds it with 1.00, and getProperties stores its number under GAP_UP_DOWN.
 */
package com.fenmetor.offlinescanner.propertypanels;

import com.fenmetor.offlinescanner.OfflineScannerUtilities.PriceScannerID;
import com.fenmetor.offlinescanner.PropertyObject;
import com.fenmetor.offlinescanner.PropertyPanel;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ValueFormatter;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class GapUpDownPanel extends PropertyPanel{
	
	private JLabel lblName;
	private JTextField txtValue;
	
	private PropertyObject propertyObject;
	
	public GapUpDownPanel(PriceScannerID scannerID){
		super(scannerID);
		propertyObject = new PropertyObject(scannerID);
	}

	@Override
	public void init() {
		// Any ID other than GAP_UPS gets the gap-down label.
		if (getScannerID() == PriceScannerID.GAP_UPS){
			lblName.setText(Language.getString("OS_GAP_UP"));
		}else{
			lblName.setText(Language.getString("OS_GAP_DOWN"));
		}
		
		txtValue.setDocument(new ValueFormatter(7));
		txtValue.setText("1.00");
	}

	@Override
	public PropertyObject getProperties() {
		// Float.parseFloat throws NumberFormatException on an empty or non-numeric field, and the
		// exception is not caught here.
		propertyObject.put("GAP_UP_DOWN", Float.parseFloat(txtValue.getText()));
		return propertyObject;
	}

}
