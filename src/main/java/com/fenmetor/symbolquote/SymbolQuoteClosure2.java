/*
 * Forwards every action event to the owning quote's printPreview, and the event itself is not
 * used.
 */
package com.fenmetor.symbolquote;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SymbolQuoteClosure2
  implements ActionListener
{
  final SymbolQuote quote;
  
  SymbolQuoteClosure2(SymbolQuote quote)
  {
    this.quote = quote;
  }
  
  @Override
  public void actionPerformed(ActionEvent evt)
  {
    this.quote.printPreview();
  }
}
