package com.fenmetor.symbolsearch;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Typing hides the hint; removals do nothing here, so the hint comes back on focus loss.
 */
class SymbolSearchFieldDocumentListener
  implements DocumentListener
{
  final SymbolSearchField field;
  
  SymbolSearchFieldDocumentListener(SymbolSearchField field)
  {
    this.field = field;
  }
  
  @Override
  public void changedUpdate(DocumentEvent de) {}
  
  @Override
  public void insertUpdate(DocumentEvent de)
  {
    this.field.overlay.setOverlayVisible(false);
  }
  
  @Override
  public void removeUpdate(DocumentEvent de) {}
}
