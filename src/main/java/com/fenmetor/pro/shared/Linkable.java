/*
 * Contract for components that join a link group, expose their selector and receive linked symbol
 * changes.
 */
package com.fenmetor.pro.shared;

import com.fenmetor.symbolsearch.SymbolSearchObject;

public interface Linkable {

    public void fireLinkSymbolChanged(SymbolSearchObject symbol);

    public void setLinkGroup(String group);

    public String getLinkGroup();

    public LinkSelectionCombo getLinkSelectionCombo();

}
