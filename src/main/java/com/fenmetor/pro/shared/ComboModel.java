/*
 * Combo box model that reads entries by index straight from a list supplied by the caller. A null
 * list reports a size of 0.
 */
package com.fenmetor.pro.shared;

import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;

public class ComboModel extends DefaultComboBoxModel {
	
	private ArrayList exchangeCodes;
	
	public ComboModel(ArrayList arrayList) {
		exchangeCodes = arrayList;
	}	
	
	public Object getElementAt(int index) {		
		return exchangeCodes.get(index); 
	}
	
	public int getSize() {
		try {
			return exchangeCodes.size();
		} catch (Exception e) {
			return 0;
		}
	}
}
