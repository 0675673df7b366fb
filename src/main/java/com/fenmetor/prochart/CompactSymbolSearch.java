/*
 * Narrows the inherited symbol search field to a 30-pixel-wide box that widens to 100 pixels when
 * it gains focus or a new search starts, and narrows again on focus loss unless a search is still
 * in progress. The expanded flag tracks the current width, so each resize happens only when the
 * width actually changes. The advanced search button sends its popup request to the bottom toolbar
 * given at construction.
 */
package com.fenmetor.prochart;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.symbolsearch.SymbolSearchUI;

import java.awt.Dimension;
import java.awt.event.FocusEvent;

import javax.swing.JButton;

public class CompactSymbolSearch extends SymbolSearchUI {

    private BottomToolBar toolBar;
	private boolean expanded =false;
    private int size = 30;
    private int expandedWidth = 100;
    private int height = 18;

    public CompactSymbolSearch(BottomToolBar toolBar2) {
        super();
        toolBar =toolBar2;
        setPreferredSize(new Dimension(size, height));
        advancedSearchButton.setToolTipText(Language.getString("CHANGE_ADD_SYMBOLS_TO_CHART"));
    }

    @Override
    public void searchKeyTyped() {
        super.searchKeyTyped();

        if( isNewSearchBegin() && !expanded){
            setPreferredSize(new Dimension(expandedWidth, height));
            expanded =true;
        }

    }

    @Override
    public void focusGained(FocusEvent e) {
        super.focusGained(e);

        if(!expanded){
            setPreferredSize(new Dimension(expandedWidth, height));
            expanded =true;
        }
    }

    @Override
    public void focusLost(FocusEvent e) {
        super.focusLost(e);

        // The wide size is kept while isNewSearchBegin is true.
        if(!isNewSearchBegin() && expanded){
            setPreferredSize(new Dimension(size, height));
            expanded =false;
        }
    }
    @Override
    public void showSearchButtonPopup() {
        toolBar.showSymbolSearchPopup();
        toolBar.requestFocusForSymbolSearch();
    }

    protected JButton initTable() {
        return advancedSearchButton;
    }

}
