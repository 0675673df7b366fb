/*
 * Turns alert actions into AlertFrame requests and sends each one through the real-time request
 * publisher. Subscribe and update copy the alert's symbol, exchange, filter, expiry and frequency
 * into headers. They then place the alert in the AlertStore temp store under its token, inside a
 * lock on that store. Unsubscribe moves the alert into the deleted store. A history request sets a
 * flag when it is accepted.
 */
package com.fenmetor.alertModule;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;
import com.fenmetor.pro.shared.DFNLogger;
import com.mubasher.mmdi.data.transfer.AlertFrame;

public class RequestHandler {
    /**
     * Becomes true only when a HISTORY request returns 0.
     */
    public static boolean historyRequested = false;

    public static void setHistoryRequested() {
        // Clears the flag to false.
        historyRequested = false;
    }

    public static void subscribeAlert(Alert alert)
    {
        AlertFrame frame = new AlertFrame("SUBSCRIBE");
        frame.setHeader("symbol", alert.getSymbol());
        frame.setHeader("exchange", alert.getExchange());
        frame.setHeader("filter", alert.getFilterString());
        frame.setHeader("instrument-type", String.valueOf(alert.getInstrumentType()));
        frame.setHeader("information-type", String.valueOf(0));
        frame.setHeader("event", "Stock");
        // The email header is sent only for email-enabled alerts and uses the current user's
        // address.
        if(alert.isEmailEnable()){
            frame.setHeader("email", ProUser.getSharedInstance().getUserEmail());
        }
        frame.setHeader("omm-model", String.valueOf(80));
        frame.setHeader("expiry", alert.getExpiration());
        frame.setHeader("frequency", alert.getFrequency());
        // The returned code is only logged below and does not change the flow.
        int i = RealTimePriceDataContext.getRequestPublisher().subscribe(frame);
        synchronized (DataStoreContext.get(AlertStore.ID)) {
            // No token header is set before sending, so the token is read back from the frame
            // after subscribe. It is only present if the publisher filled it in.
            String token = (String) frame.getHeader("token");
            alert.setToken(token);
            ((AlertStore) DataStoreContext.get(AlertStore.ID)).addToTempStore(token, alert);
        }
        DFNLogger.log(RequestHandler.class, "error code : " + i);
    }

    public static void sendAlertHistoryRequest() {
        AlertFrame frame = new AlertFrame("HISTORY");
        frame.setHeader("symbol", "GOOG");
        frame.setHeader("exchange", "NSDQ");
        frame.setHeader("client-id", ProUser.getSharedInstance().getUserID() + "");
        int res = RealTimePriceDataContext.getRequestPublisher().subscribe(frame);
        // Any nonzero result leaves the flag unchanged.
        if (res == 0) {
            historyRequested = true;
        }

    }

    public static void updateAlert(Alert alert)
    {
        AlertFrame frame = new AlertFrame("UPDATE");
        frame.setHeader("symbol", alert.getSymbol());
        frame.setHeader("exchange", alert.getExchange());
        frame.setHeader("filter", alert.getFilterString());
        frame.setHeader("instrument-type", String.valueOf(alert.getInstrumentType()));
        frame.setHeader("information-type", String.valueOf(0));
        frame.setHeader("event", "Stock");
        // Unlike SUBSCRIBE, this frame carries the alert's existing token.
        frame.setHeader("token", alert.getToken());
        if(alert.isEmailEnable()){
            frame.setHeader("email", ProUser.getSharedInstance().getUserEmail());
        }
        frame.setHeader("omm-model", String.valueOf(80));
        frame.setHeader("expiry", alert.getExpiration());
        frame.setHeader("frequency", alert.getFrequency());
        int i = RealTimePriceDataContext.getRequestPublisher().subscribe(frame);
        // The alert is stored again in the temp store under its unchanged token.
        synchronized (DataStoreContext.get(AlertStore.ID)) {
            ((AlertStore) DataStoreContext.get(AlertStore.ID)).addToTempStore(alert.getToken(), alert);
        }
        DFNLogger.log(RequestHandler.class, "error code : " + i);
    }

    public static void deleteAlert(Alert alert){
        AlertFrame frame = new AlertFrame("UNSUBSCRIBE");
        // Identifies the subscription by token, together with the user id, symbol and exchange.
        frame.setHeader("token", alert.getToken());
        frame.setHeader("client-id", ProUser.getSharedInstance().getUserID()+"");
        frame.setHeader("symbol", alert.getSymbol());
        frame.setHeader("exchange", alert.getExchange());
        RealTimePriceDataContext.getRequestPublisher().subscribe(frame);
        ((AlertStore)DataStoreContext.get(AlertStore.ID)).addToDeletedStore(alert.getToken(), alert);
    }
}
