/*
 * A contract for components that take and give back a list of symbol strings.
 */
package com.fenmetor.pro.ui.tnsfilter;

import java.util.List;

public interface ISymbolFilter {
    void setSymbolsList(List<String> mnemonics);
	
	List<String> getSymbolsList();
}
