/*
 * Supplies a list of Sharia symbols for a given source exchange code.
 */
package com.fenmetor.pro.shared;

import java.util.ArrayList;

public interface IShariaSymbol {

    public ArrayList getShariaSymbolList(String sourceExchangeCode) ;
}
