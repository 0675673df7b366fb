/*
 * Lays out the shared search UI and handles its keyboard, mouse and focus events. The field shows
 * a watermark or one of two localized prompts as placeholder text. A key press in the field, or a
 * click on it, clears a placeholder, and losing focus with blank text puts the watermark back.
 * Clicking a result row selects that symbol, and the Up and Down keys move the selection in the
 * result list.
 */
package com.fenmetor.symbolsearch;

import com.fenmetor.pro.core.event.DfnEvent;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.ui.UIContext;

import java.awt.BorderLayout;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class SymbolSearchPlugin extends SymbolSearchUI {

	public String waterMarkString;

	public SymbolSearchPlugin() {

		this.setLayout(new BorderLayout());
		this.applyComponentOrientation(UIContext.getSharedInstance().getComponentOrientation());
	}

	@Override
	public void setWaterMarkString(String waterMarkString) {
		this.waterMarkString = waterMarkString;
	}

	@Override
	public void searchKeyPressed(int i) {
		if (searchField.getText().equals(waterMarkString) || searchField.getText().equals(Language.getString("SS_COMPARE"))
				|| searchField.getText().equals(Language.getString("SS_SYMBOL"))) {
			clearSearchFieldText();
		}
		switch (i) {
			case KeyEvent.VK_UP:
				navigateSelection(0, false);
				break;
			case KeyEvent.VK_DOWN:
				navigateSelection(0, true);
				break;
			default:
				break;
		}
	}

	@Override
	public void setCustomWaterMarkString(String waterMarkString) {
		this.waterMarkString = waterMarkString;
		searchField.setText(this.waterMarkString);
	}

	@Override
	public void setSearchFiledText(SymbolSearchObject symbol) {
		searchField.setText(symbol.getSymbol());
	}

	// Mouse Listeners
	@Override
	public void mouseClicked(MouseEvent e) {

		// A table click picks a result; a click on the field only clears a placeholder.
		if (e.getSource().equals(symbolTable)) {
			isNewSearchBegin = false;
			int t = symbolTable.getSelectedRow();
			// A click with no row selected is ignored.
			if (t < 0) {
				return;
			}
			isSearchTextEntered = true;
			Object obj = getSymbolList().get(t);

			// a String row is a group header, take the symbol below it
			if (obj instanceof String) {
				// Relies on a header row never being the last row, because the row after it is
				// cast to a symbol object.
				obj = getSymbolList().get(t + 1);
			}
			// The row object has already been read at this point, so clearing the lists does not
			// lose the chosen symbol.
			getSymbolList().clearLists();
			selectSymbol((SymbolSearchObject) obj);
		}

		if (e.getSource().equals(searchField)) {
			if (searchField.getText().equals(waterMarkString) || searchField.getText().equals(Language.getString("SS_COMPARE"))
					|| searchField.getText().equals(Language.getString("SS_SYMBOL"))) {

				clearSearchFieldText();
			}
		}
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getSource().equals(searchField)) {
			if (searchField.getText().equals(waterMarkString) || searchField.getText().equals(Language.getString("SS_COMPARE"))
					|| searchField.getText().equals(Language.getString("SS_SYMBOL"))) {
				clearSearchFieldText();
			}
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {

	}

	@Override
	public void mouseEntered(MouseEvent e) {

	}

	@Override
	public void mouseExited(MouseEvent e) {

	}

	// Focus Listeners

	@Override
	public void focusGained(FocusEvent e) {

	}

	@Override
	public void focusLost(FocusEvent e) {
			// Text made only of whitespace counts as empty.
			if (searchField.getText().trim().length() == 0) {
				searchField.setText(waterMarkString);
			}
			isNewSearchBegin = false;
			// Losing focus also hides the result popup at once.
			searchPopup.hidePopupImmediately();
	}

	@Override
	public void eventOccurred(DfnEvent event, Object obj) {
	}

	@Override
	public AbstractPlugin createFreshCopy(String newPluginID, String linkGroup) {
		SymbolSearchPlugin ssuiPlugin = new SymbolSearchPlugin();
		DFNLogger.log(SymbolSearchPlugin.class, "Symbol Search fresh copy called");
		// The copy gets this plugin's beans first, and its new ID is then set through its own bean
		// accessor.
		ssuiPlugin.setBeans(this.getPluginBean(), this.getConfigBean());
		ssuiPlugin.getPluginBean().setPluginID(newPluginID);
		return ssuiPlugin;
	}

}
