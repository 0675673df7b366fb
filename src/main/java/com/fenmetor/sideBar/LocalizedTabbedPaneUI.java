/*
 * Gives only the selected tab of the painted tab pane a localized title and blanks every other
 * tab. Titles change before the tab width is measured, so each width fits its new title.
 */
package com.fenmetor.sideBar;

import com.fenmetor.pro.shared.Language;

import java.awt.FontMetrics;

public class LocalizedTabbedPaneUI extends com.jtattoo.hifi.HiFiTabPainter {

    protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
        if (tabPane.getSelectedIndex() == tabIndex) {
            // Selecting tab 1, for example, titles it SYMBOLS and blanks tabs 0 and 2. A tab above
            // index 2 keeps its existing title when selected.
            switch (tabIndex) {
                case 0:
                    tabPane.setTitleAt(tabIndex, Language.getString("MODULES"));
                    break;
                case 1:
                    tabPane.setTitleAt(tabIndex, Language.getString("SYMBOLS"));
                    break;
                case 2:
                    tabPane.setTitleAt(tabIndex, Language.getString("HOME"));
                    break;
            }
        } else {
            tabPane.setTitleAt(tabIndex, "");
        }
        return super.calculateTabWidth(tabPlacement, tabIndex, metrics);
    }
}
