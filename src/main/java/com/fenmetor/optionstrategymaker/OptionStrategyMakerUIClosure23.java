/*
 * Action listener that builds and shows a new font selector popup covering both the 2D and 3D
 * tables on every action.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.pro.ui.dfntable.font.FontSelectorPopup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionStrategyMakerUIClosure23
    implements ActionListener
{

    final OptionStrategyMakerUI ui;

    public void actionPerformed(ActionEvent actionevent)
    {
        new FontSelectorPopup(ui.table2D, ui.table3D).setVisible(true);
    }

    OptionStrategyMakerUIClosure23(OptionStrategyMakerUI ui)
    {
        super();
        this.ui = ui;
    }
}
