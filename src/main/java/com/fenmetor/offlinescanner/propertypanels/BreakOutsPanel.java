/*
 * Builds the settings panel for a breakout scan: a high or low type, a price field, and a day
 * count chosen from 5, 20, 50 or a typed value. init fills the labels and combos, attaches
 * BreakOutsNoOfDaysListener to toggle the Specify field, then seeds that field. getProperties
 * later reads the current choices into one PropertyObject. init must run before getProperties,
 * since the combos hold no items until then.
 */
package com.fenmetor.offlinescanner.propertypanels;

import com.fenmetor.offlinescanner.OfflineScannerUtilities.PriceScannerID;
import com.fenmetor.offlinescanner.PropertyObject;
import com.fenmetor.offlinescanner.PropertyPanel;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ValueFormatter;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class BreakOutsPanel extends PropertyPanel{
	
	private JLabel lblType;
	private JLabel lblField;
	private JLabel lblNoOfDays;
	/**
	 * Package-private, like cmbNoOfDays and txtSpecify, so BreakOutsNoOfDaysListener can reach and
	 * toggle them.
	 */
	JLabel lblSpecify;
	
	private DFNComboBox cmbType;
	private DFNComboBox cmbField;
	DFNComboBox cmbNoOfDays;
	JTextField txtSpecify;
	
	private PropertyObject propertyObject;

	public BreakOutsPanel(PriceScannerID scannerID) {
		super(scannerID);
        propertyObject = new PropertyObject(scannerID);
	}

	@Override
	public void init() {
		initLabels();
		initCombos();
		initActions();
		
		// The listener is attached only after the combo items are added, so the Specify field's
		// starting state is set directly here: disabled, holding 10.
		txtSpecify.setDocument(new ValueFormatter(6));
		txtSpecify.setText("10");
		lblSpecify.setEnabled(false);
		txtSpecify.setEnabled(false);
	}

	@Override
	public PropertyObject getProperties() {
		propertyObject.put("TYPE", (String)((KeyValue)cmbType.getSelectedItem()).getKey());
		// Stores the numeric key of the chosen price field (1, 2 or 3), not its label.
		propertyObject.put("OHLC_PRICE_FIELD", ((Integer)((KeyValue)cmbField.getSelectedItem()).getKey()).intValue());
		propertyObject.put("NO_OF_DAYS", getNoOfDays());
		
		return propertyObject;
	}
	
	private final void initLabels(){
		lblType.setText(Language.getString("OS_TYPE"));
		lblField.setText(Language.getString("OS_PRICE_FIELD"));
		lblNoOfDays.setText(Language.getString("OS_NO_OF_DAYS"));
		lblSpecify.setText(Language.getString("OS_SPECIFY"));
	}
	
	private final void initCombos(){
		cmbType.addItem(new KeyValue<String>("HIGH", Language.getString("OS_HIGH")));
		cmbType.addItem(new KeyValue<String>("LOW", Language.getString("OS_LOW")));
		
		cmbField.addItem(new KeyValue<Integer>(1, Language.getString("OS_HIGH")));
		cmbField.addItem(new KeyValue<Integer>(2, Language.getString("OS_LOW")));
		cmbField.addItem(new KeyValue<Integer>(3, Language.getString("OS_CLOSE")));
		
		cmbNoOfDays.addItem(new KeyValue<String>("5", "5"));
		cmbNoOfDays.addItem(new KeyValue<String>("20", "20"));
		cmbNoOfDays.addItem(new KeyValue<String>("50", "50"));
		cmbNoOfDays.addItem(new KeyValue<String>("OTHER", Language.getString("OS_OTHER")));
	}
	
	private final void initActions(){
		cmbNoOfDays.addItemListener(new BreakOutsNoOfDaysListener(this));
	}
	
	/**
	 * Parses the selected item's shown value, so 20 yields 20; if that text is not an integer it
	 * falls back to txtSpecify, and returns 0 when that fails too.
	 */
	private final int getNoOfDays(){
		int i = 0;
		try{
			i = Integer.parseInt(((KeyValue)cmbNoOfDays.getSelectedItem()).getValue());
		}catch(NumberFormatException nfe){
			// "Other" is selected, so use the value typed by the user
			try{
				i = Integer.parseInt(txtSpecify.getText());
			}catch (NumberFormatException ignored){}
		}
		return i;
	}

}
