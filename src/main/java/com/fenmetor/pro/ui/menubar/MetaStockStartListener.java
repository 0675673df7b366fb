/*
 * Menu action that passes the click directly to MetaStockManager2 to start meta stock, on the
 * thread that delivered the event.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.metastock.MetaStockManager2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MetaStockStartListener implements ActionListener{
	final TopMenuBar menuBar;

	MetaStockStartListener(TopMenuBar menuBar) {
		this.menuBar  = menuBar;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		MetaStockManager2.startMetaStock();
	}

}
