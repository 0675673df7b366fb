/*
 * Searches the tree map for the symbol field's text. When nothing matches, the field reverts to
 * the previous text and that text is searched again.
 */
package com.fenmetor.performancemap;

class PerformanceMapUIClosure15 implements Runnable {
	final String previousText;
	final PerformanceMapUI ui;

	PerformanceMapUIClosure15(PerformanceMapUI ui, String text) {
		this.ui = ui;
		previousText = text;
	}

	@Override
	public void run() {
		if (!ui.pmTreeMap.searchForText(ui.symbolTextField.getText())) {
			ui.symbolTextField.setText(previousText);

			ui.pmTreeMap.searchForText(previousText);
		}
	}
}
