/*
 * A String-only combo box model that starts with the localized ALL entry at index 0.
 */
package com.fenmetor.pro.shared;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class DFNComboModel extends AbstractListModel implements ComboBoxModel {
	
	private List<String> dataList = new ArrayList<String>();

	private String selection;
	
	public DFNComboModel() {
		dataList.add(0, Language.getString("ALL"));
	}
	
	public void setSelectedItem(Object anItem) {
        // A non-String item throws ClassCastException, and null clears the selection.
        this.selection = (String) anItem;
    }

    public Object getSelectedItem() {
        return selection;
    }

    public int getSize() {
        return this.dataList.size();
    }
    
    public Object getElementAt(int index) {
        return this.dataList.get(index);
    }
    
    /**
     * Stores the given list by reference and drops the ALL entry. It fires no change event, so
     * attached views are not notified.
     */
    public void setDataList(List<String> dlist) {
        this.dataList = dlist;
    }


}
