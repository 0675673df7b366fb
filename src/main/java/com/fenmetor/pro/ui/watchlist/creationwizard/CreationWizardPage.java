/*
 * Wizard page hosting a ConditionalWatchlistCreationForm: buildPanel creates the form, shares the
 * wizard model with it and registers it as the compiler's current form.
 */
package com.fenmetor.pro.ui.watchlist.creationwizard;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class CreationWizardPage extends WizardPanel {

	private ConditionalWatchlistCreationForm form;

	public CreationWizardPage(CreationWizardDialog owner) {
		super(owner);
	}

	@Override
	protected JPanel buildPanel() {
		setLayout(new BorderLayout());
		form = new ConditionalWatchlistCreationForm();
		form.setCreationModel(model);
		ConditionalWatchlistCompiler.setForm(form);
		add(form.createMainUI(), BorderLayout.CENTER);
		return this;
	}

	@Override
	protected void onPageShown() {
		// Refreshes the read-only name field from the model each time the page is shown.
		form.setWlName(model.getWlName());
	}

	@Override
	public WatchlistWizardModel getModel() {
		return model;
	}

	@Override
	public boolean isValidationSuccess() {
		return form.isValidationSuccess();
	}
}
