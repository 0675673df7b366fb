/*
 * Menu action that opens the internal transfer module on this menu bar's screen. In a read-only
 * shared workspace it shows a localized not-supported message instead.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class InternalFundTransferListener implements ActionListener {
	
	final TopMenuBar menuBar;

	InternalFundTransferListener(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		if(!SharedMethods.isReadOnlySharedWorkspace()){
			// The screen id places the new module on the screen that owns this menu bar.
			ModuleLauncher.openNewModule("ID_INTERNAL_TRANSFER", menuBar.screenId);
		}else{
			JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));	
		}
	}
}
