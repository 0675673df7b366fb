/*
 * Wizard page that hosts a MarketTreePanel. getModel stores the panel's collected map in the
 * shared model as the sectors table, and validation is delegated to that same panel.
 */
package com.fenmetor.pro.ui.watchlist.creationwizard;

import javax.swing.JPanel;

public class MarketChooserPanel extends WizardPanel {

	private MarketTreePanel marketPanel;
	
	public MarketChooserPanel(CreationWizardDialog parent) {
		super(parent);
	}

	@Override
	protected JPanel buildPanel() {
		marketPanel = new MarketTreePanel();
		add(marketPanel.getPanel());
		
		return this;
	}

	@Override
	protected void onPageShown() {
	}

	@Override
	public WatchlistWizardModel getModel() {
		model.setSectorsTable(marketPanel.doApply());
		return model;
	}

	@Override
	public boolean isValidationSuccess() {
		return marketPanel.isValidationSuccess();
	}
}
