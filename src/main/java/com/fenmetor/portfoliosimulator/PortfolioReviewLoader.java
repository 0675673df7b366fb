/*
 * Runnable that opens a portfolio review plugin window and loads it with the panel's selected
 * portfolio, that portfolio's valuations and the valuation table model. It then records the plugin
 * name as an analytics tag.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.google.GoogleAnalyticsUpdater;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;

class PortfolioReviewLoader implements Runnable {

	final PortfolioSimulatorPanel panel;
	
    PortfolioReviewLoader(PortfolioSimulatorPanel portfoliosimulatorpanel) {
        super();
        this.panel = portfoliosimulatorpanel;
    }

    @Override
    public void run() {
        try {
            AbstractPlugin reviewPlugin = panel.plugin.openNewPluginWindow("ID_PORTFOLIO_REVIEW", null);
            // selectedPortfolio must be non-null, because its name selects the valuation list. Any
            // failure, including a null window, is caught and logged.
            reviewPlugin.reload(panel.selectedPortfolio, panel.valuationStore.getValuationList(panel.selectedPortfolio.getName())
                    , panel.valuationTableModel);

            GoogleAnalyticsUpdater.getSharedInstance().addTag(reviewPlugin.getPluginName());
        } catch (Exception ex) {
            DFNLogger.error(PortfolioSimulatorPanel.class, "Failed to load Portfolio Review", ex);
        }
    }
}
