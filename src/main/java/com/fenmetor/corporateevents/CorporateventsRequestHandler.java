/*
 * Fetches corporate event calendar data over a content data connection and loads it into the
 * shared stores. There are three request paths: event types ("CALMG"), all events of an exchange,
 * and the events of one group on an exchange (both "CALEVT"). Each response is JSON with STAT, HED
 * and DAT sections under CDS. The status must start with 200, HED holds pipe-separated field
 * names, and each DAT row is pipe-separated values matched to those names by position. Type rows
 * go straight to CorporateEventsDataStore. Event rows go to TypeEventTask or ExchangeEventTask
 * through SwingUtilities.invokeAndWait, which Swing forbids on its own event thread.
 */
package com.fenmetor.corporateevents;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mubasher.mmdi.exception.MMDIException;
import com.mubasher.mmdi.webcontent.ContentDataConnection;
import com.mubasher.mmdi.webcontent.IContentDataConnection;
import com.mubasher.mmdi.webcontent.RequestConfig;

import javax.swing.SwingUtilities;

public class CorporateventsRequestHandler {

    /**
     * Created lazily by getSharedInstance on first use.
     */
    private static CorporateventsRequestHandler self = null;
    /**
     * Set to true when STAT.CDS does not come back as an object. Nothing in this class resets it.
     */
    public boolean checkException;

    public boolean isCheckException() {
        return checkException;
    }

    public void setCheckException(boolean checkException) {
        this.checkException = checkException;
    }

    public static CorporateventsRequestHandler getSharedInstance() {
        if (self == null) {
            self = new CorporateventsRequestHandler();
        }
        return self;
    }

    private CorporateventsRequestHandler() {
    }

    /**
     * The group id argument is ignored, so this always requests the full list of event types.
     */
    public void getCalenderdata(String strMainGroupID) {
        sendCalenderDataRequest();
    }

    private void sendCalenderDataRequest() {
        IContentDataConnection dataConn = new ContentDataConnection();
        RequestConfig requestConfig = new RequestConfig();
        // Asks for at most 1000 rows in one page.
        requestConfig.setPageSize(1000);
        requestConfig.setLanguage(Language.getLanguageTag());
        requestConfig.setUnicodeEnabled(true);
        try {
            // Connection errors are logged and swallowed, so the type list just stays as it was.
            processCalendarEventTypesResponse(dataConn.getCalenderEventsData(requestConfig, "CALMG", null, null).getPayload().getRawBuffer());
        } catch (MMDIException e) {
            DFNLogger.error(CorporateventsRequestHandler.class, "", e);
        }
    }

    public void sendCalendatDataRequestForExchange(String exch) {
        IContentDataConnection dataConn = new ContentDataConnection();
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setPageSize(1000);
        requestConfig.setLanguage(Language.getLanguageTag());
        requestConfig.setUnicodeEnabled(true);
        try {
            // Filter for a whole exchange, for example "EXCHANGE:MM".
            String exchange = "EXCHANGE:" + exch;
            processCalendarEventForExchangeResponse(dataConn.getCalenderEventsData(requestConfig, "CALEVT", null, exchange).getPayload().getRawBuffer());
        } catch (MMDIException e) {
            DFNLogger.error(CorporateventsRequestHandler.class, "", e);
        }
    }

    public void sendCalendatDataRequestForType(String exch, String type, CorporateEventsUI ui) {
        IContentDataConnection dataConn = new ContentDataConnection();
        RequestConfig requestConfig = new RequestConfig();
        requestConfig.setPageSize(1000);
        requestConfig.setLanguage(Language.getLanguageTag());
        requestConfig.setUnicodeEnabled(true);
        String exchange = null;
        try {
            // Type "0" means all groups of the exchange, and those rows are filed under group "0".
            // Any other type is a group id, for example type "5" and exchange "MM" give
            // "MAIN_GROUP_ID:5,EXCHANGE:MM".
            if (type.equals("0")) {
                exchange = "EXCHANGE:" + exch;
                processCalendarEventForExchangeResponse(dataConn.getCalenderEventsData(requestConfig, "CALEVT", null, exchange).getPayload().getRawBuffer());
            } else {
                exchange = "MAIN_GROUP_ID:" + type + ",EXCHANGE:" + exch;
                processCalendarEventForTypeResponse(dataConn.getCalenderEventsData(requestConfig, "CALEVT", null, exchange).getPayload().getRawBuffer());
            }
        } catch (MMDIException e) {
            // A failed request is only logged at debug level and returns before the UI refresh.
            DFNLogger.debug(CorporateventsRequestHandler.class, e.getMessage());
            return;
        }
        // The UI refresh runs on the calling thread, after the events were added on the Swing thread.
        if (ui != null) {
            // Also reached when the response is null or its status is not 200, so the UI refreshes
            // with nothing new.
            ui.setSelectedDates();
        }

    }

    /**
     * Loads event group ids and short descriptions into CorporateEventsDataStore.
     */
    private void processCalendarEventTypesResponse(String strResponse) {

        if (strResponse == null) {
            return;
        }
        JsonArray jsonArry;
        String metaData = "";
        JsonObject parent = null;
        JsonParser jsonParser = new JsonParser();
        JsonElement eleDSTAT = jsonParser.parse(strResponse);
        parent = (JsonObject) eleDSTAT;
        parent = (JsonObject) parent.get("STAT");
        try {
            // CDS can be a plain status string. The cast then fails, and the error is logged and
            // parsing stops.
            parent = (JsonObject) parent.get("CDS");
        } catch (ClassCastException e) {
            DFNLogger.error(CorporateventsRequestHandler.class, "", e);
            return;
        }
        if (parent == null) {
            return;
        }
        // the first field of the status is the result code
        if (Integer.parseInt(parent.get("CALMG").getAsString().split("\\|")[0]) == 200) {
            parent = (JsonObject) ((JsonObject) eleDSTAT).get("DAT");
            parent = (JsonObject) parent.get("CDS");
            jsonArry = parent.get("CALMG").getAsJsonArray();
            String s = "";
            parent = (JsonObject) ((JsonObject) eleDSTAT).get("HED");
            parent = (JsonObject) parent.get("CDS");
            // Pipe-separated field names, in the same order as the values in each row.
            String data = parent.get("CALMG").getAsString();
            DataObject[] dataArray = new DataObject[jsonArry.size()];
            for (int j = 0; j < jsonArry.size(); j++) {
                DataObject obj = new DataObject();
                int uniCount = 0;
                // Pairs each header name with the value at the same position. With header
                // "MAIN_GROUP_ID|SHRT_DSC" and row "5|", split drops the trailing empty string, so
                // MAIN_GROUP_ID is "5" and SHRT_DSC falls to "" through the caught index error.
                for (String field : data.split("\\|")) {

                    s = jsonArry.get(j).getAsString();
                    try {
                        obj.put(field, Language.getNativeString(s.split("\\|")[uniCount]));
                    } catch (ArrayIndexOutOfBoundsException e) {

                        obj.put(field, "");
                    }
                    uniCount++;

                }
                dataArray[j] = obj;
                CorporateEventsDataStore ui = CorporateEventsDataStore.getSharedInstance();
                // Registers the group id with its short description.
                ui.addEventType(obj.getStringValue("MAIN_GROUP_ID"), obj.getStringValue("SHRT_DSC"));
            }
        }
    }

    private void processCalendarEventForTypeResponse(String strResponse) {
        if (strResponse == null) {
            return;
        }
        JsonArray jsonArry;
        String metaData = "";
        JsonObject parent = null;
        JsonParser jsonParser = new JsonParser();

        JsonElement eleDSTAT = jsonParser.parse(strResponse);

        String meta = "";
        try {
            // Reads the status from STAT.CDS.CALEVT.
            meta = ((JsonObject) ((JsonObject) ((JsonObject) eleDSTAT).get("STAT")).get("CDS")).get("CALEVT").getAsString();
        } catch (ClassCastException ee) {
            // CDS may come back as a plain status string instead of an object
            meta = ((JsonPrimitive) ((JsonObject) ((JsonObject) eleDSTAT).get("STAT")).get("CDS")).getAsString();
            // Here meta holds the whole status string, and its first field is still tested against
            // 200.
            setCheckException(true);
        }
        if (Integer.parseInt(meta.split("\\|")[0]) == 200) {
            jsonArry = ((JsonObject) ((JsonObject) ((JsonObject) eleDSTAT).get("DAT")).get("CDS")).get("CALEVT").getAsJsonArray();
            String s = "";
            parent = (JsonObject) ((JsonObject) eleDSTAT).get("HED");
            parent = (JsonObject) parent.get("CDS");
            String data = parent.get("CALEVT").getAsString();

            // Each row becomes a DataObject keyed by the header names, as in the type list.
            for (int j = 0; j < jsonArry.size(); j++) {
                DataObject obj = new DataObject();
                int uniCount = 0;
                for (String field : data.split("\\|")) {

                    s = jsonArry.get(j).getAsString();
                    try {
                        obj.put(field, Language.getNativeString(s.split("\\|")[uniCount]));
                    } catch (ArrayIndexOutOfBoundsException e) {

                        obj.put(field, "");
                    }
                    uniCount++;

                }

                // The rows are parsed on the calling thread, but the shared stores are updated on
                // the Swing event thread, before the caller reads them.
                try {
                    // Rows are handed over one at a time, in order. A task that fails is logged
                    // and the next row still runs.
                    SwingUtilities.invokeAndWait(new TypeEventTask(this, obj));
                } catch (Exception e) {
                    DFNLogger.error(CorporateventsRequestHandler.class, "", e);
                }
            }
        }
    }

    private void processCalendarEventForExchangeResponse(String strResponse) {

        if (strResponse == null) {
            return;
        }
        JsonArray jsonArry;
        String metaData = "";
        JsonObject parent = null;
        JsonParser jsonParser = new JsonParser();
        JsonElement eleDSTAT = jsonParser.parse(strResponse);

        try {
            // Unlike the group path, a status string here ends parsing, with the flag set.
            parent = (JsonObject) ((JsonObject) ((JsonObject) eleDSTAT).get("STAT")).get("CDS");
        } catch (ClassCastException e) {
            DFNLogger.error(CorporateventsRequestHandler.class, "", e);
            setCheckException(true);
            return;
        }

        // Only status 200 lets the rows through. Any other code returns with nothing added.
        if (Integer.parseInt(parent.get("CALEVT").getAsString().split("\\|")[0]) == 200) {
            jsonArry = ((JsonObject) ((JsonObject) ((JsonObject) eleDSTAT).get("DAT")).get("CDS")).get("CALEVT").getAsJsonArray();
            String s = "";
            parent = (JsonObject) ((JsonObject) ((JsonObject) eleDSTAT).get("HED")).get("CDS");

            String data = parent.get("CALEVT").getAsString();

            for (int j = 0; j < jsonArry.size(); j++) {
                CorporateEventBean obj = new CorporateEventBean();
                int uniCount = 0;
                // Same positional pairing as the other parsers, with "" for any field the row
                // lacks.
                for (String field : data.split("\\|")) {

                    s = jsonArry.get(j).getAsString();
                    try {
                        obj.put(field, Language.getNativeString(s.split("\\|")[uniCount]));
                    } catch (ArrayIndexOutOfBoundsException e) {

                        obj.put(field, "");
                    }
                    uniCount++;
                }

                try {
                    // The task files each row under group "0", the key that stands for the whole
                    // exchange.
                    SwingUtilities.invokeAndWait(new ExchangeEventTask(this, obj));
                } catch (Exception e) {
                    DFNLogger.error(CorporateventsRequestHandler.class, "", e);
                }

            }
        }
    }
}
