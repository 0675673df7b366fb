/*
 * Lays out the toolbar's symbol label and combo in one row and its compare label and combo in a
 * second row. Both rows grow and are padded by 1dlu columns and 3dlu/5dlu rows, so the components
 * sit at grid cells 2 and 4.
 */
package com.fenmetor.prochart;

import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import javax.swing.JPanel;

class SymbolComparePanel
        extends JPanel {

    final BottomToolBar owner;

    public SymbolComparePanel(BottomToolBar bottomtoolbar) {
        super();
        owner = bottomtoolbar;
        setLayout(new FormLayout("1dlu,fill:pref,2dlu,fill:pref,1dlu", "3dlu,fill:pref:grow,5dlu,fill:pref:grow,3dlu"));
        add(bottomtoolbar.getLbSymbol(), CC.xy(2, 2));
        add(bottomtoolbar.getCmbSymbol(), CC.xy(4, 2));
        add(bottomtoolbar.getLbCompare(), CC.xy(2, 4));
        add(bottomtoolbar.getCmbCompare(), CC.xy(4, 4));
    }
}
