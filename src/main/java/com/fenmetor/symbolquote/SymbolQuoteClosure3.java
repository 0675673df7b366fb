/*
 * Starts or stops the real-time quote subscription for the owning quote, choosing by activeOnRoot
 * as read when run executes.
 */
package com.fenmetor.symbolquote;

import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;

class SymbolQuoteClosure3
  implements Runnable
{
  final SymbolQuote quote;
  
  SymbolQuoteClosure3(SymbolQuote quote)
  {
    this.quote = quote;
  }
  
  @Override
  public void run()
  {
    if (this.quote.activeOnRoot)
    {
      SymbolSearchObject searchObject = this.quote.getSymbolSearchedObject();
      // With no searched symbol nothing is sent. The removal branch needs no searched object
      // because it uses the quote's own key and instrument type.
      if (searchObject != null) {
        RealTimePriceDataContext.sendQuoteRequest(searchObject.getSymbol(), searchObject.getExchange(), searchObject.getContributorCode(), searchObject.getInsType());
      }
    }
    else
    {
      RealTimePriceDataContext.removeQuoteRequest(this.quote.getSymbolKey(), this.quote.instrumentType);
    }
  }
}
