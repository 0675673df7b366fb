/*
 * Shows the hint overlay on the field's first focus gain and hides it on every later gain. On
 * focus loss the hint is shown only when the document is empty, so typed text keeps it hidden.
 */
package com.fenmetor.symbolsearch;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class SymbolSearchFieldFocusListener
  implements FocusListener
{
  final SymbolSearchField field;
  
  SymbolSearchFieldFocusListener(SymbolSearchField field)
  {
    this.field = field;
  }
  
  @Override
  public void focusGained(FocusEvent fe)
  {
    if (!this.field.firstFocus)
    {
      this.field.overlay.setOverlayVisible(false);
    }
    else
    {
      this.field.overlay.setOverlayVisible(true);
      this.field.firstFocus = false;
    }
  }
  
  @Override
  public void focusLost(FocusEvent fe)
  {
    this.field.overlay.setOverlayVisible(false);
    this.field.overlay.setOverlayVisible(this.field.getDocument().getLength() == 0);
  }
}
