/*
 * Runs on the Swing thread for one row of a group-filtered event request. It files the row in
 * CorporateEventsDataStore under "<exchange>:<group id>". When the row has a symbol, it replaces
 * the descriptions and company code with those found in ValidatedSymbolStore. It then builds the
 * same HTML display string as ExchangeEventTask and adds the row to the date mapping under start
 * date + exchange + group id.
 */
package com.fenmetor.corporateevents;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;

class TypeEventTask implements Runnable {

    final DataObject dataObject;
    final CorporateventsRequestHandler handler;

    TypeEventTask(CorporateventsRequestHandler corporateeventsrequesthandler, DataObject dataobject) {
        super();
        this.handler = corporateeventsrequesthandler;
        this.dataObject = dataobject;
    }

    @Override
    public void run() {
        // Key example: exchange "MM" and group "5" give "MM:5". Unlike ExchangeEventTask, this
        // filing happens before the lookup and before the display string is set.
        CorporateEventsDataStore.getSharedInstance().addToEventTypesMap(dataObject.getStringValue("EXCHANGE") + ":" + dataObject.getStringValue("MAIN_GROUP_ID"), dataObject);
        if (!dataObject.getStringValue("SYMBOL").isEmpty()) {
            // The row's exchange is passed for both exchange arguments of the key builder.
            String symbolKey = SharedMethods.getSymbolKey(dataObject.getStringValue("SYMBOL"), dataObject.getStringValue("EXCHANGE"), dataObject.getStringValue("EXCHANGE"));
            SymbolSearchObject symbolsearchobject = ValidatedSymbolStore.getSharedInstance().getObject(symbolKey);
            if (symbolsearchobject != null) {
                // If the lookup finds nothing, the row's own descriptions and code are used.
                dataObject.put("SHRT_DSC", symbolsearchobject.getShortDes());
                dataObject.put("LONG_DSC", symbolsearchobject.getDescription());
                dataObject.put("SYMBOL_CODE", symbolsearchobject.getCompanyCode());
            }
        }
        String s = "";
        // Left-to-right layout puts the symbol first, then " - " and the description. The title
        // goes on a second line.
        if (Language.isLTR()) {
            s = "<div align=left>";
            s += ((CorporateEventsUtilities.isSymbolCodeSelected()) ? dataObject.getStringValue("SYMBOL_CODE") : dataObject.getStringValue("SYMBOL")) + " - ";
            s += CorporateEventsUtilities.isLongDescSelected() ? dataObject.getStringValue("LONG_DSC") : dataObject.getStringValue("SHRT_DSC");
            s += "<br> ";
            s += dataObject.getStringValue("EVENT_TITLE") + " </div>";
        } else {

            // Right-to-left layout puts the description before the symbol.
            s = "<div align=right>";

            s += CorporateEventsUtilities.isLongDescSelected() ? dataObject.getStringValue("LONG_DSC") : dataObject.getStringValue("SHRT_DSC");
            s += " - ";
            s += (CorporateEventsUtilities.isSymbolCodeSelected()) ? dataObject.getStringValue("SYMBOL_CODE") : dataObject.getStringValue("SYMBOL");
            s += "<br> ";
            s += "<right>" + dataObject.getStringValue("EVENT_TITLE") + "</right></div>";
        }
        dataObject.put("DISPLAY_STR", s);
        // The group id ends the key, so "MM" and group "5" give the start date string followed by
        // "MM5".
        CorporateEventsUtilities.addToDateEventMapping(dataObject.getStringValue("EVENT_START_DATE") + dataObject.getStringValue("EXCHANGE") + dataObject.getStringValue("MAIN_GROUP_ID"), dataObject);
    }
}
