/*
 * Handles the server's answer to a password change: it shows a success or error dialog and then
 * passes the response's message code to registered observers. Responses of any other type are
 * ignored apart from the log line.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Observers.DfnObservable;
import com.fenmetor.pro.shared.Observers.DfnObserver;
import com.fenmetor.pro.tradedata.ui.TradeMessageDialog;
import com.fenmetor.trade.sdk.core.TradingShared.ChangePasswordResponse;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;

import java.util.ArrayList;

public class TradingPasswordDataStore extends AbstractTradingDataStore implements DfnObservable {

    private static TradingPasswordDataStore self;

    protected ArrayList<DfnObserver> observers = new ArrayList<DfnObserver>();

    /**
     * Public, so other instances can exist alongside the shared one.
     */
    public TradingPasswordDataStore() {
    }

    public static TradingPasswordDataStore getSharedInstance() {
        if (self == null) {
            self = new TradingPasswordDataStore();
        }
        return self;
    }

    public void processResponse(CommonObject commonObject) {
        System.out.println("<TradingPasswordDataStore> PROCESS PASSWORD DATA RESPONSE");
        if (commonObject instanceof ChangePasswordResponse) {
            processChangePasswordResponse((ChangePasswordResponse) commonObject);
        }
    }

    private void processChangePasswordResponse(ChangePasswordResponse changePasswordResponse) {
        // Success is either message code "0" or an auth result of 1; either one alone is enough.
        if ("0".equals(changePasswordResponse.getMsgCode()) || changePasswordResponse.getAuthResult() == 1) {
            TradeMessageDialog.showMessage(null, Language.getString("PASSWORD_CHANGE_SUCCESS"), Language.getString("MESSAGE"), 1);
        } else {
            try {
                // Only the text before the first "|" is shown; a null message throws here and is
                // logged, with no dialog shown.
                TradeMessageDialog.showMessage(null, changePasswordResponse.getMessage().split("\\|")[0], Language.getString("MESSAGE"), 2);
            } catch (Exception e) {
                DFNLogger.error(TradingPasswordDataStore.class, "error in reading message", e);
            }
        }

        // Observers get the message code whether or not the change succeeded, and even when the
        // error dialog failed.
        notifyObservers(changePasswordResponse.getMsgCode());
    }

    @Override
    public void addObserver(DfnObserver observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(DfnObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void notifyObservers(Object args) {
        for (DfnObserver observer : observers) {
            observer.update(this, args);
        }
    }

    @Override
    public int countObservers() {
        return observers.size();
    }
}
