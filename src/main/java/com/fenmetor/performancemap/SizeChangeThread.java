/*
 * Resizes the tree map by the size combo box selection, passing whether data is available for the
 * UI's symbols. It shows an information dialog when data is not available.
 */
package com.fenmetor.performancemap;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;

import javax.swing.JOptionPane;

class SizeChangeThread extends Thread {
	private final PerformanceMapUIClosure5 parent;

	SizeChangeThread(PerformanceMapUIClosure5 sizeChangeListener) {
		parent = sizeChangeListener;
	}

	@Override
	public void run() {
		parent.ui.pmTreeMap.setSizeByName((String) parent.ui.sizeComboBox.getSelectedItem(),
				parent.ui.checkDataAvailability(parent.ui.symbols));
		// checkDataAvailability is called a second time here. String.format receives the selected
		// size name and an empty string, and the dialog's parent is the frame for the plugin's
		// screenId.
		if (!parent.ui.checkDataAvailability(parent.ui.symbols)) {
			JOptionPane.showMessageDialog(UIContext.getSharedInstance().getFrameInScreen(((AbstractPlugin) parent.ui).screenId),
					String.format(Language.getString("PM_MSG_DATA_NOT_AVAILABLE"),
							(String) parent.ui.sizeComboBox.getSelectedItem(), ""), Language.getString("PERFORMANCE_MAP"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
