package com.fenmetor.optionstrategymaker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionStrategyMakerUIClosure22
    implements ActionListener
{

    final OptionStrategyMakerUI ui;

    /**
     * Refits the column widths of both the payoff and combination tables.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        ui.resizeColumns(ui.payoffTable);
        ui.resizeColumns(ui.combinationTable);
    }

    OptionStrategyMakerUIClosure22(OptionStrategyMakerUI ui)
    {
        super();
        this.ui = ui;
    }
}
