/*
 * Change listener that redraws the 3D view through ui.redraw3D on every state change, without
 * reading the event.
 */
package com.fenmetor.optionstrategymaker;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class OptionStrategyMakerUIClosure16
    implements ChangeListener
{

    final OptionStrategyMakerUI ui;

    public void stateChanged(ChangeEvent changeevent)
    {
        ui.redraw3D();
    }

    OptionStrategyMakerUIClosure16(OptionStrategyMakerUI ui)
    {
        super();
        this.ui = ui;
    }
}
