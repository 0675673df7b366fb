package com.fenmetor.pro.ui.menubar;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.ui.UIContext;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Refreshes the ticker menu items from the current ticker plugin on the owner's screen each time
 * the menu is selected. In ADVANCE mode the advance item is selected and the three row items are
 * enabled, with their checks mirroring the visibility of components 0, 1 and 2. Any other mode
 * selects the classic item and disables the rows. If the ticker is not visible to the user, the
 * mode selection is cleared and the rows are disabled whatever the mode.
 */
class TickerModeMenuListener implements MenuListener {
	final TopMenuBar owner;

	TickerModeMenuListener(TopMenuBar owner) {
		this.owner = owner;
	}

	public void menuSelected(MenuEvent e) {
		AbstractPlugin plugin = UIContext.getSharedInstance().getTickerPlugin(
				owner.screenId);
		if ("ADVANCE".equals(plugin
				.getPluginMode())) {
			owner.tickerAdvanceItem.setSelected(true);
			owner.tickerTopItem.setEnabled(true);
			owner.tickerMiddleItem.setEnabled(true);
			owner.tickerBottomItem.setEnabled(true);

			owner.tickerTopItem.setSelected(plugin
					.isPluginComponentVisible(0));
			owner.tickerMiddleItem
					.setSelected(plugin
							.isPluginComponentVisible(1));
			owner.tickerBottomItem.setSelected(plugin
					.isPluginComponentVisible(2));
		} else {
			owner.tickerClassicItem.setSelected(true);
			owner.tickerTopItem.setEnabled(false);
			owner.tickerMiddleItem.setEnabled(false);
			owner.tickerBottomItem.setEnabled(false);
		}
		if (!plugin.isVisibleToUser()) {
			owner.tickerButtonGroup.clearSelection();
			owner.tickerTopItem.setEnabled(false);
			owner.tickerMiddleItem.setEnabled(false);
			owner.tickerBottomItem.setEnabled(false);
		}
	}

	public void menuDeselected(MenuEvent e) {
	}

	public void menuCanceled(MenuEvent e) {
	}
}
