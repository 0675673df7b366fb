/*
 * Background thread that loops forever. About twice a second it calls updatePanel on every
 * registered pane, but only while the context reports the symbol panel as selected. Panes are kept
 * once each in registration order. A failing pane is logged and skipped so the others still
 * refresh.
 */
package com.fenmetor.indexPanel;

import com.fenmetor.pro.shared.DFNLogger;

import java.util.ArrayList;

public class SymbolPanelUpdator extends Thread {

    private ArrayList<SymbolPane> symbolPanes = new ArrayList<>();
    IndexPanelContext context;

    public SymbolPanelUpdator(IndexPanelContext context) {
        this.context = context;
        this.setName("Symbol panel Updator thread");
    }

    public void registerPanes(SymbolPane symbolPane) {
        // The contains check keeps each pane in the list once.
        if (!this.symbolPanes.contains(symbolPane)) {
            symbolPanes.add(symbolPane);
        }
    }

    @Override
    public void run() {
        while (true) {
            if (context.isSymbolPanelSelected()) {
                try {
                    for (SymbolPane symbolPane : symbolPanes) {
                        // A per-pane catch stops one failing pane from halting the refresh of the
                        // rest.
                        try {
                            symbolPane.updatePanel();
                        } catch (Exception e) {
                            DFNLogger.error(SymbolPanelUpdator.class, "", e);
                        }
                    }
                } catch (Exception e) {
                    DFNLogger.error(SymbolPanelUpdator.class, "", e);
                }
            }
            try {
                // The 500 ms pause runs whether or not the panel is selected, so the loop never
                // spins without a pause.
                sleep(500);
            } catch (Exception ex) {
                DFNLogger.error(SymbolPanelUpdator.class, "", ex);
            }
        }
    }
}
