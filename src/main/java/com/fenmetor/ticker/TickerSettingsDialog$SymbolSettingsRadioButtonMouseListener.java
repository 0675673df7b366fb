package com.fenmetor.ticker;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse events from a radio button to its parent, so the parent container handles the
 * clicks.
 */
class TickerSettingsDialog$SymbolSettingsRadioButtonMouseListener extends
		MouseAdapter {
	final TickerSettingsDialog dialog;

	TickerSettingsDialog$SymbolSettingsRadioButtonMouseListener(
			TickerSettingsDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		e.getComponent().getParent().dispatchEvent(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		e.getComponent().getParent().dispatchEvent(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		e.getComponent().getParent().dispatchEvent(e);
	}
}
