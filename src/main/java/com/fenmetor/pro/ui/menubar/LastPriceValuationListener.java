/*
 * Menu action that switches after-market valuation to last price. It writes true to both the
 * global Settings and the workspace settings, but only outside a read-only shared workspace.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.workspace.WorkspaceContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class LastPriceValuationListener implements ActionListener{
	final TopMenuBar menuBar;

	LastPriceValuationListener(TopMenuBar menuBar) {
		this.menuBar = menuBar;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// In a read-only shared workspace neither store changes. Instead, a localized
		// not-supported message appears over the current frame.
		if(! SharedMethods.isReadOnlySharedWorkspace()){
			Settings.setAfterMarketValuationLastPrice(true);
			WorkspaceContext.getWorkspaceSettingsObject().setAfterMarketValuationMethod(true);
		}else{
			JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));	
		}
	}
}
