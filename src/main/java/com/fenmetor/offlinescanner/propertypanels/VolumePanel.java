/*
 * Builds the settings panel for a volume scan: average or highest volume, a multiple of it, and a
 * day count from 5, 20, 50 or a typed value. init fills the labels and combos, attaches
 * VolumeNoOfDaysListener, then seeds both text fields. getProperties reads them into one reused
 * PropertyObject.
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

public class VolumePanel extends PropertyPanel{
	
	private JLabel lblType;
	private JLabel lblNoOfTimes;
	private JLabel lblNoOfDays;
	/**
	 * Package-private, like cmbNoOfDays and txtSpecify, so VolumeNoOfDaysListener can reach them.
	 */
	JLabel lblSpecify;
	
	private DFNComboBox cmbType;
	private JTextField txtNoOfTimes;
	DFNComboBox cmbNoOfDays;
	JTextField txtSpecify;
	
	private PropertyObject propertyObject;

	public VolumePanel(PriceScannerID scannerID) {
		super(scannerID);
        propertyObject = new PropertyObject(scannerID);
	}

	@Override
	public void init() {
		initLabels();
		initCombos();
		initActions();
		
		// The day-count field starts disabled, holding 10. This is set directly because the
		// listener, attached after the items were added, reacts only to later selections.
		txtSpecify.setDocument(new ValueFormatter(6));
		txtSpecify.setText("10");
		
		txtNoOfTimes.setDocument(new ValueFormatter(7));
		txtNoOfTimes.setText("1.00");
		lblSpecify.setEnabled(false);
		txtSpecify.setEnabled(false);
	}

	@Override
	public PropertyObject getProperties() {
		propertyObject.put("TYPE", (String)((KeyValue)cmbType.getSelectedItem()).getKey());
		propertyObject.put("NO_OF_DAYS", getNoOfDays());
		// parseFloat throws on an empty or non-numeric multiple, after TYPE and NO_OF_DAYS have
		// already been stored.
		propertyObject.put("NO_OF_TIMES", Float.parseFloat(txtNoOfTimes.getText()));
		
		return propertyObject;
	}
	
	private final void initLabels(){
		lblType.setText(Language.getString("OS_TYPE"));
		lblNoOfTimes.setText(Language.getString("OS_NO_OF_TIMES"));
		lblNoOfDays.setText(Language.getString("OS_NO_OF_DAYS"));
		lblSpecify.setText(Language.getString("OS_SPECIFY"));
	}
	
	private final void initCombos(){
		cmbType.addItem(new KeyValue<String>("AVERAGE_VOLUME", Language.getString("OS_AVERAGE_VOLUME")));
		cmbType.addItem(new KeyValue<String>("HIGHEST_VOLUME", Language.getString("OS_HIGHEST_VOLUME")));
		
		cmbNoOfDays.addItem(new KeyValue<String>("5", "5"));
		cmbNoOfDays.addItem(new KeyValue<String>("20", "20"));
		cmbNoOfDays.addItem(new KeyValue<String>("50", "50"));
		cmbNoOfDays.addItem(new KeyValue<String>("OTHER", Language.getString("OS_OTHER")));
	}
	
	private final void initActions(){
		cmbNoOfDays.addItemListener(new VolumeNoOfDaysListener(this));
	}
	
	/**
	 * Parses the shown value of the chosen item, so 5 yields 5. A shown value that is not an
	 * integer falls back to txtSpecify, and 0 is returned if that also fails.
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
