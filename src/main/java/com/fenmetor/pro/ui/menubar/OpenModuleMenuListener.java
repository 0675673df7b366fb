/*
 * Generic menu action that opens the module named at construction on this menu bar's screen. Rapid
 * order and trading day summary are not launched; they are made visible through UIContext setters.
 * In a read-only shared workspace, only the formula column editor may open, and only when the
 * workspace is not a hidden-formula one; every other module shows a localized not-supported
 * message.
 */
package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class OpenModuleMenuListener implements ActionListener{
	/**
	 * Module id, compared against fixed ids and otherwise passed to the module launcher.
	 */
	final String moduleName;

	final TopMenuBar menuBar;

	OpenModuleMenuListener(TopMenuBar menuBar,String moduleName) {
		this.menuBar = menuBar;
		this.moduleName = moduleName;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(!SharedMethods.isReadOnlySharedWorkspace()){
			// Putting the constant first means a null module name does not throw here; it falls
			// through to the launcher.
			if("ID_RAPID_ORDER".equals(moduleName)){
				UIContext.getSharedInstance().setRapidOrderVisible(menuBar.screenId, true);
			}else if("ID_TRADING_DAY_SUMMARY_MODULE".equals(moduleName)){
				UIContext.getSharedInstance().setTradingDaySummaryVisible(menuBar.screenId, true);
			}else{
				ModuleLauncher.openNewModule(moduleName, menuBar.screenId);
			}
		}else{
			// in a read-only shared workspace only the formula column editor may open, unless it is a hidden formula workspace
			if("ID_FORMULA_COLUMN_EDITOR".equals(moduleName) && !SharedMethods.isHiddenFormulaWorkspace()){
				ModuleLauncher.openNewModule(moduleName, menuBar.screenId);
			}else{
				JOptionPane.showMessageDialog(UIContext.getSharedInstance().getCurrentFrame(), Language.getString("FEATURE_NOT_SUPPORT"));	
			}
		}
	}

}
