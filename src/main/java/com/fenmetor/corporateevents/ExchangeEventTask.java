/*
 * Runs on the Swing thread for one row of an exchange-wide event request. When the row has a
 * symbol, it replaces the descriptions and company code with those found in ValidatedSymbolStore.
 * It then builds an HTML display string, shaped by text direction and the two flags in
 * CorporateEventsUtilities. Last, it files the bean under "<exchange>:0" in
 * CorporateEventsDataStore and under start date + exchange + "0" in the date mapping.
 */
package com.fenmetor.corporateevents;

import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

class ExchangeEventTask implements Runnable {

    final CorporateEventBean bean;
    final CorporateventsRequestHandler handler;

    ExchangeEventTask(CorporateventsRequestHandler corporateeventsrequesthandler, CorporateEventBean corporateeventbean) {
        super();
        this.handler = corporateeventsrequesthandler;
        this.bean = corporateeventbean;
    }

    @Override
    public void run() {
        // As in the type task, the lookup runs before the display string is built, so refreshed
        // descriptions show at once.
        if (!bean.getStringValue("SYMBOL").isEmpty()) {
            // The row's exchange is passed for both exchange arguments of the key builder.
            String symbolKey = SharedMethods.getSymbolKey(bean.getStringValue("SYMBOL"), bean.getStringValue("EXCHANGE"), bean.getStringValue("EXCHANGE"));
            SymbolSearchObject symbolsearchobject = ValidatedSymbolStore.getSharedInstance().getObject(symbolKey);
            if (symbolsearchobject != null) {
                // If the lookup finds nothing, the row keeps its own descriptions and code.
                bean.put("SHRT_DSC", symbolsearchobject.getShortDes());
                bean.put("LONG_DSC", symbolsearchobject.getDescription());
                bean.put("SYMBOL_CODE", symbolsearchobject.getCompanyCode());
            }
        }
        String displayText = "";
        // Left-to-right layout puts the symbol first. For symbol "ABC", short description "Abc Co"
        // and title "Dividend", the flags off give "<div align=left>ABC - Abc Co<br> Dividend
        // </div>".
        if (Language.isLTR()) {
            displayText = "<div align=left>";
            displayText += ((CorporateEventsUtilities.isSymbolCodeSelected()) ? bean.getStringValue("SYMBOL_CODE") : bean.getStringValue("SYMBOL")) + " - ";
            displayText += CorporateEventsUtilities.isLongDescSelected() ? bean.getStringValue("LONG_DSC") : bean.getStringValue("SHRT_DSC");
            displayText += "<br> ";
            displayText += bean.getStringValue("EVENT_TITLE") + " </div>";
        } else {

            // Right-to-left layout reverses the order, so the description comes before the symbol.
            displayText = "<div align=right>";
            displayText += CorporateEventsUtilities.isLongDescSelected() ? bean.getStringValue("LONG_DSC") : bean.getStringValue("SHRT_DSC");
            displayText += " - ";
            displayText += (CorporateEventsUtilities.isSymbolCodeSelected()) ? bean.getStringValue("SYMBOL_CODE") : bean.getStringValue("SYMBOL");
            displayText += "<br> ";
            displayText += "<right>" + bean.getStringValue("EVENT_TITLE") + "</right></div> ";
        }
        bean.put("DISPLAY_STR", displayText);
        // Group "0" keeps exchange-wide events apart from group-specific ones, which TypeEventTask
        // files under their own group id.
        CorporateEventsDataStore.getSharedInstance().addToEventTypesMap(bean.getStringValue("EXCHANGE") + ":0", bean);
        // With exchange "MM", the key is the start date string followed by "MM0".
        CorporateEventsUtilities.addToDateEventMapping(bean.getStringValue("EVENT_START_DATE") + bean.getStringValue("EXCHANGE") + "0", bean);
    }
}
