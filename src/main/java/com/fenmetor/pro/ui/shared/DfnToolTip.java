/*
 * Shows a themed tooltip icon as a JLabel whose hover text is the given string; applyTheme reloads
 * the icon after a theme change.
 */
package com.fenmetor.pro.ui.shared;

import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;

import javax.swing.JLabel;
import javax.swing.ToolTipManager;

public class DfnToolTip extends JLabel implements Themeable {
    public DfnToolTip(String tooltip) {
        setToolTipText(tooltip);
        // These delays apply to all tooltips application-wide: shown at once, dismissed after 8000
        // ms.
        ToolTipManager.sharedInstance().setInitialDelay(0);
        ToolTipManager.sharedInstance().setDismissDelay(8000);
        setIcon(Theme.getImageIcon("tooltip.png"));
    }

    public void setTooltip(String tooltip) {
        setToolTipText(tooltip);
    }

    @Override
    public void applyTheme() {
        setIcon(Theme.getImageIcon("tooltip.png"));
    }
}
