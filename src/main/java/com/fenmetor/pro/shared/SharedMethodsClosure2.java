package com.fenmetor.pro.shared;

import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.symbolsearch.SymbolSearchObject;

/**
 * Validates one symbol with the content server and keeps the validated symbol in the
 * ValidatedSymbolStore (SharedMethods.getSymbolSearchObject).
 */
class SharedMethodsClosure2 implements Runnable {

    /**
     * section and symbolList appear only in the failure message.
     */
    private final String section;
    private final String symbol;
    private final String exchange;
    private final String symbolList;

    SharedMethodsClosure2(String section, String symbol, String exchange, String symbolList) {
        this.section = section;
        this.symbol = symbol;
        this.exchange = exchange;
        this.symbolList = symbolList;
    }

    public void run() {
        try {
            SymbolSearchObject object = new SymbolSearchObject(exchange, exchange, symbol, 0, null, null, null);
            ContentDataRequests.sendValidateRequestForSelectedSymbol(object);
            // The server answer fills the description; without it the symbol is not valid.
            if (object.getDescription() != null) {
                ValidatedSymbolStore.getSharedInstance().addSymbolToStore(object);
            }
        } catch (Exception e) {
            // section and symbolList are optional; null ones are left out of the message.
            DFNLogger.error(SharedMethodsClosure2.class, "Symbol validation failed for " + symbol + " " + exchange
                    + (section == null ? "" : " section " + section) + (symbolList == null ? "" : " list " + symbolList), e);
        }
    }
}
