/*
 * Swaps the quote's collapsible pane title between two localized strings as the pane starts
 * expanding or collapsing. When expansion or collapse has finished, the internal frame, if
 * present, grows or shrinks in height by the pane's content height and keeps its width. An expand
 * followed by a collapse therefore restores the frame height, as long as the content height is the
 * same at both events.
 */
package com.fenmetor.symbolquote;

import com.fenmetor.pro.shared.Language;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

import java.awt.Dimension;

class SymbolQuoteClosure
  implements CollapsiblePaneListener
{
  final SymbolQuote quote;
  
  SymbolQuoteClosure(SymbolQuote quote)
  {
    this.quote = quote;
  }
  
  public void paneExpanding(CollapsiblePaneEvent cpe)
  {
    this.quote.collapsiblePane.setTitle(Language.getString("SYMBOL_QTY_SHORT_QUOTE"));
  }
  
  public void paneExpanded(CollapsiblePaneEvent cpe)
  {
    if (this.quote.internalFrame != null) {
      this.quote.internalFrame.setSize(new Dimension(this.quote.internalFrame.getWidth(), this.quote.internalFrame.getHeight() + this.quote.collapsiblePane.getContentPaneHeight()));
    }
  }
  
  public void paneCollapsing(CollapsiblePaneEvent cpe)
  {
    this.quote.collapsiblePane.setTitle(Language.getString("SYMBOL_QTY_FULL_QUOTE"));
  }
  
  public void paneCollapsed(CollapsiblePaneEvent cpe)
  {
    if (this.quote.internalFrame != null) {
      this.quote.internalFrame.setSize(new Dimension(this.quote.internalFrame.getWidth(), this.quote.internalFrame.getHeight() - this.quote.collapsiblePane.getContentPaneHeight()));
    }
  }
}
