package com.fenmetor.pro.ui.settings;

import com.fenmetor.pro.shared.Themeable;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Base for a settings tab: a host dialog drives it through the OK and Apply callbacks and
 * re-themes it through applyTheme.
 */
public abstract class AbstractSettingsPanel extends JPanel implements
		Themeable {
	public JButton btnOk = new JButton();
	
	public abstract void btnOkActionPerformed();
	public abstract void btnApplyActionPerformed();
	@Override
	public abstract void applyTheme();

	/** Puts the stored settings back into the fields after a cancel; tabs that keep edits override it. */
	public void getDefault() {
	}

	/** Told that the host dialog was cancelled, so the next getDefault reloads the fields. */
	public void cancelButtonClicked() {
	}
}
