/*
 * Popup that follows the application theme: it registers with Theme when built and whenever it
 * becomes visible, and unregisters when it becomes invisible. applyTheme refreshes its whole
 * component tree, and construction copies the UIContext component orientation.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.ui.UIContext;
import com.jidesoft.popup.JidePopup;

import javax.swing.SwingUtilities;

class ThemedPopup extends JidePopup implements Themeable {

    final BottomToolBar owner;

    public ThemedPopup(BottomToolBar bottomtoolbar) {
        super();
        owner = bottomtoolbar;
        Theme.getSharedInstance().registerComponent(this);
        applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
    }

    @Override
    public void applyTheme() {
        SwingUtilities.updateComponentTreeUI(this);
    }

    public void firePopupMenuWillBecomeInvisible() {
        Theme.getSharedInstance().unRegisterComponent(this);
    }

    public void firePopupMenuWillBecomeVisible() {
        Theme.getSharedInstance().registerComponent(this);
    }
}
