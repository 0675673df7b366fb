/*
 * Popup that follows the shared theme, so a theme change refreshes its whole component tree. It
 * takes the application's component orientation when it is built.
 */
package com.fenmetor.symbolsearch;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.jidesoft.popup.JidePopup;

import javax.swing.SwingUtilities;

class ThemedSearchPopup extends JidePopup implements Themeable{
    public ThemedSearchPopup() {
        super();        
        Theme.getSharedInstance().registerComponent(this);
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    @Override
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
    }

	/**
	 * Unregistering on hide and registering again on show keeps a hidden popup out of theme
	 * updates.
	 */
	public void firePopupMenuWillBecomeInvisible() {
		Theme.getSharedInstance().unRegisterComponent(this);
	}

	public void firePopupMenuWillBecomeVisible() {
		Theme.getSharedInstance().registerComponent(this);
	    
	}
}
