/*
 * Change listener that redraws the 2D view through ui.redraw2D on every state change, without
 * reading the event.
 */
package com.fenmetor.optionstrategymaker;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionStrategyMakerUIClosure7
    implements ChangeListener
{

    final OptionStrategyMakerUI ui;

    public void stateChanged(ChangeEvent changeevent)
    {
        ui.redraw2D();
    }

    OptionStrategyMakerUIClosure7(OptionStrategyMakerUI ui)
    {
        super();
        this.ui = ui;
    }
}
