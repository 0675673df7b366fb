/*
 * Passes a symbol chosen in a symbol search to the order window as its condition symbol object.
 */
package com.fenmetor.orderwindow.actioncontrol;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.symbolsearch.SymbolSearchEventListener;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import javax.swing.SwingUtilities;

public class ConditionSymbolListner implements  SymbolSearchEventListener{

    private AbstractPlugin plugin;

    public ConditionSymbolListner(AbstractPlugin plug) {
        this.plugin = plug;
    }

    public void fireSymbolChanged(final SymbolSearchObject object) {

        // Queued on the event dispatch thread, so the window update runs there whichever thread
        // fires the event; object is final so the Runnable can capture it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if( plugin instanceof OrderWindow){
                    ((OrderWindow)plugin).setAdvSymbolSearchObj(object);
                }
            }
        });

    }
}
