/*
 * Builds the settings panel for a gainers/losers scan: how many top entries to show (5, 20, 50 or
 * a typed count), plus a date. init fills the labels, the count combo and a date picker bounded
 * from 1980 to today, then wires GainersLosersDisplayTopListener. getProperties copies the current
 * count and date into one reused PropertyObject.
 */
package com.fenmetor.offlinescanner.propertypanels;

import com.fenmetor.offlinescanner.OfflineScannerUtilities.PriceScannerID;
import com.fenmetor.offlinescanner.PropertyObject;
import com.fenmetor.offlinescanner.PropertyPanel;
import com.fenmetor.pro.shared.DFNComboBox;
import com.fenmetor.pro.shared.DFNDateComboBox;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.ValueFormatter;
import com.jidesoft.combobox.DefaultDateModel;

import java.util.Calendar;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class GainersLosersPanel extends PropertyPanel{
	
	private JLabel lblDisplayTop;
	JLabel lblSpecify;
	private JLabel lblDate;
	
	DFNComboBox cmbDisplayTop;
	private DFNDateComboBox cmbDate;
	JTextField txtSpecify;
	
	private PropertyObject propertyObject;

	public GainersLosersPanel(PriceScannerID scannerID) {
		super(scannerID);
		propertyObject = new PropertyObject(scannerID);
	}

	@Override
	public void init() {
		initLabels();
		initCombos();
		initActions();
		
		txtSpecify.setDocument(new ValueFormatter(6));
		txtSpecify.setText("10");
		lblSpecify.setEnabled(false);
		txtSpecify.setEnabled(false);
	}

	@Override
	public PropertyObject getProperties() {
		propertyObject.put("DISPLAY_COUNT", getDisplayCount());
		// Stores the value of getDate().getTime() from the picker rather than the date object
		// itself.
		propertyObject.put("DATE", cmbDate.getDate().getTime());
		return propertyObject;
	}
	
	private final void initLabels(){
		lblDisplayTop.setText(Language.getString("OS_DISPLAY_TOP"));
		lblSpecify.setText(Language.getString("OS_SPECIFY"));
		lblDate.setText(Language.getString("OS_DATE"));
	}
	
	private final void initCombos(){
		cmbDisplayTop.addItem(new KeyValue<String>("5", "5"));
		cmbDisplayTop.addItem(new KeyValue<String>("20", "20"));
		cmbDisplayTop.addItem(new KeyValue<String>("50", "50"));
		cmbDisplayTop.addItem(new KeyValue<String>("OTHER", Language.getString("OS_OTHER")));
		
		DefaultDateModel dm = new DefaultDateModel();
		Calendar cal = Calendar.getInstance();
		// The current time becomes the latest selectable date before this same Calendar is changed
		// below.
		dm.setMaxDate(cal);
		// Setting year 1980 and then the first day of the year gives 1 January 1980 as the
		// earliest date, with the current time of day kept.
		cal.set(Calendar.YEAR, 1980);
		cal.set(Calendar.DAY_OF_YEAR, cal.getActualMinimum(Calendar.DAY_OF_YEAR));
		dm.setMinDate(cal);
		cmbDate.setDateModel(dm);
		cmbDate.setShowTodayButton(false);
		cmbDate.setShowNoneButton(false);
		cmbDate.setShowOKButton(true);
		cmbDate.setDate(new Date());
	}
	
	private final void initActions(){
		cmbDisplayTop.addItemListener(new GainersLosersDisplayTopListener(this));
	}
	
	/**
	 * A shown value of 50 yields 50. A shown value that is not an integer falls back to
	 * txtSpecify, and 0 is returned if neither parses.
	 */
	private final int getDisplayCount(){
		int i = 0;
		try{
			i = Integer.parseInt(((KeyValue)cmbDisplayTop.getSelectedItem()).getValue());
		}catch(NumberFormatException nfe){
			// "Other" is selected, so use the value typed by the user
			try{
				i = Integer.parseInt(txtSpecify.getText());
			}catch (NumberFormatException ignored){}
		}
		return i;
	}

}
