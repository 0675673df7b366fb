package com.fenmetor.indexPanel;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.ui.globalsearch.ModuleLauncher;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the plugin's module for the symbol shown in a pane. It prefers the pane's own search
 * object and builds one from its stock otherwise.
 */
class SymbolPanel$ModuleInvokingAction implements ActionListener {
    private AbstractPlugin plug;
    /**
     * This field is never read; the handler uses a local variable of the same name.
     */
    private SymbolSearchObject sso;
    private SymbolPanel$SymbolPane symbolPane;
    final SymbolPanel symbolPanel;

    SymbolPanel$ModuleInvokingAction(final SymbolPanel symbolPanel, final AbstractPlugin plug, final SymbolPanel$SymbolPane symbolPane) {
        this.symbolPanel = symbolPanel;
        this.plug = plug;
        this.symbolPane = symbolPane;
    }

    @Override
    public void actionPerformed(final ActionEvent e) {
        try {
            SymbolSearchObject sso = null;
            if (this.symbolPane.getSymbolSearchObject() != null) {
                sso = this.symbolPane.getSymbolSearchObject();
            }
            else {
                // build the search object from the pane's stock
                final Stock stock = this.symbolPane.getStockObj();
                // With no search object, the pane must hold a stock. A null stock throws here, is
                // caught below and only logged.
                sso = new SymbolSearchObject(stock.getContributor(), stock.getExchange(), stock.getSymbol(), stock.getInstrumentType(), stock.getSector(), stock.getShortDescription(), stock.getDescription());
                sso.setDecimalCount(stock.getDecimalPlaces());
                sso.setCurrency(stock.getStringValue("CURRENCY"));
            }
            // The screen id comes from the index panel context.
            ModuleLauncher.openNewModuleWithSymbol(this.plug.getPluginBean().getPluginID(), null, sso, this.symbolPanel.indexPanelContext.getScreenId());
        }
        catch (Exception ex) {
            DFNLogger.error(SymbolPanel.class, "", ex);
        }
    }
}
