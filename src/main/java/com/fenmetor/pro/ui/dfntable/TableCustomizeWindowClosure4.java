/*
 * Action listener that sets the shared table settings to no grid when the no-grid option is
 * selected; when the option is cleared it changes nothing.
 */
package com.fenmetor.pro.ui.dfntable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TableCustomizeWindowClosure4 implements ActionListener{
	
	final TableCustomizeWindow tableCustomizeWindow;
	
    TableCustomizeWindowClosure4(TableCustomizeWindow tableCustomizeWindow) {
        this.tableCustomizeWindow = tableCustomizeWindow;
    }
	
	public void actionPerformed(ActionEvent e) {
		if(tableCustomizeWindow.enbNoGrid.isSelected()){
			tableCustomizeWindow.tableSettings.setGridType((TableSettings.GridType.NONE));
		}
	}
}
