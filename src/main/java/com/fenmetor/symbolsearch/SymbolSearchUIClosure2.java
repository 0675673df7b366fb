/*
 * Key listener for the search field: pressed and released keys go first to the UI's optional extra
 * listener and then to the UI's own handlers, while typed characters start the UI's search
 * handling.
 */
package com.fenmetor.symbolsearch;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class SymbolSearchUIClosure2
        implements KeyListener
{

    @Override
    public void keyTyped(final KeyEvent e)
    {
        char keyChar = e.getKeyChar();
        // Escape, Enter and Tab are compared as characters because their key-code constants match
        // their character values.
        if (keyChar != KeyEvent.VK_ESCAPE && keyChar != KeyEvent.VK_ENTER && keyChar != KeyEvent.VK_TAB)
        {
        	ui.searchKeyTyped();
        }
        else
        {
        	// These three keys only clear the UI's new-search flag and never trigger a search.
        	ui.isNewSearchBegin = false;
        }
    }

    @Override
    public void keyPressed(final KeyEvent e)
    {
        if (ui.keyLister != null)
        {
            ui.keyLister.keyPressed(e);
        }
        final int keyCode = e.getKeyCode();

        ui.searchKeyPressed(keyCode);
    }

    @Override
    public void keyReleased(final KeyEvent e)
    {
        if (ui.keyLister != null)
        {
            ui.keyLister.keyReleased(e);
        }
        
        final int keyCode = e.getKeyCode();
        ui.searchKeyReleased(keyCode, e.getModifiersEx());
    }

	final SymbolSearchUI ui;

	SymbolSearchUIClosure2(SymbolSearchUI ui) {
		this.ui = ui;
	}
}
