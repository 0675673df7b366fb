package com.fenmetor.indexPanel;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Launches the plugin's module with the pane's symbol, taking the same steps as the
 * module-invoking action.
 */
class SymbolPanel$SetAlertsAction implements ActionListener {
    private AbstractPlugin plug;
    private SymbolPanel$SymbolPane symbolPane;
    final SymbolPanel symbolPanel;

    SymbolPanel$SetAlertsAction(final SymbolPanel symbolPanel, final AbstractPlugin plug, final SymbolPanel$SymbolPane symbolPane) {
        this.symbolPanel = symbolPanel;
        this.plug = plug;
        this.symbolPane = symbolPane;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        SymbolSearchObject sso = null;
        // Search object building sits outside the try block. A missing stock therefore throws out
        // of the handler instead of being logged.
        if (this.symbolPane.getSymbolSearchObject() != null) {
            sso = this.symbolPane.getSymbolSearchObject();
        }
        else {
            // build the search object from the pane's stock
            final Stock stock = this.symbolPane.getStockObj();
            sso = new SymbolSearchObject(stock.getContributor(), stock.getExchange(), stock.getSymbol(), stock.getInstrumentType(), stock.getSector(), stock.getShortDescription(), stock.getDescription());
            sso.setDecimalCount(stock.getDecimalPlaces());
            sso.setCurrency(stock.getStringValue("CURRENCY"));
        }
        try {
            ModuleLauncher.openNewModuleWithSymbol(this.plug.getPluginBean().getPluginID(), null, sso, this.symbolPanel.indexPanelContext.getScreenId());
        }
        catch (Exception ex) {
            DFNLogger.error(SymbolPanel.class, "", ex);
        }
    }
}
