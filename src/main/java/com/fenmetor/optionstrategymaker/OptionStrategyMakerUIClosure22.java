/*
 * Action listener that resizes the columns of the 2D table and then of the 3D table each time the
 * action fires.
 */
package com.fenmetor.optionstrategymaker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionStrategyMakerUIClosure22
    implements ActionListener
{

    final OptionStrategyMakerUI ui;

    public void actionPerformed(ActionEvent actionevent)
    {
        ui.resizeColumns(ui.table2D);
        ui.resizeColumns(ui.table3D);
    }

    OptionStrategyMakerUIClosure22(OptionStrategyMakerUI ui)
    {
        super();
        this.ui = ui;
    }
}
