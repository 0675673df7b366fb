/*
 * Extends the symbol search component with a key-forwarding hook and accessors for its popup
 * visibility and its advanced-search button.
 */
package com.fenmetor.pro.ui.watchlist;

import com.fenmetor.symbolsearch.SymbolSearchUI;

import java.awt.event.KeyEvent;

import javax.swing.JButton;

@SuppressWarnings("serial")
public class WatchlineSymbolSearch extends SymbolSearchUI {


    /**
     * Replays the event's key code as a press followed by a release, in that order.
     */
    public void dispatchKeyTypedEvent(KeyEvent e) {
        searchKeyPressed(e.getKeyCode());
        searchKeyReleased(e.getKeyCode());
    }
    
    
    public boolean isDropDownVisible(){
    	return ((searchPopup != null) && searchPopup.isVisible());
    }

    public JButton getAdvancedSearchButton() {
        return advancedSearchButton;
    }
}
