/*
 * One-method callback that is handed a SymbolSearchObject when implementers are notified.
 */
package com.fenmetor.symbolsearch;

public abstract interface SymbolSearchEventListener
{
  public abstract void fireSymbolChanged(SymbolSearchObject symbolSearchObject);
}
