/*
 * Picks one CommonOWSharedActions implementation from the app configuration and forwards each
 * order-window action to it. A lazily created singleton calls initiate from its constructor, and
 * every public action delegates with unchanged arguments. initiate tests AppConfig.isNCBC,
 * isRiyadCap, isSamba and then the KSE release code, in that order; the first match wins, and
 * CommonOWSharedActions is the fallback.
 */
package com.fenmetor.pro.tradedata.shared.owsharedactions;

import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.tradedata.shared.OrderInterface;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.trade.sdk.core.OrderDataObject;

import config.AppConfig;

import javax.swing.JPanel;

public class OWSharedActionsFactory {

    private static OWSharedActionsFactory instance;
    private CommonOWSharedActions owSharedActions;

    private OWSharedActionsFactory() {
        initiate();
    }

    /**
     * Built on the first call and reused on later calls.
     */
    public static OWSharedActionsFactory getSharedInstance() {
        if (instance == null) {
            instance = new OWSharedActionsFactory();
        }
        return instance;
    }

    /**
     * Because this is public, calling it again replaces the delegate with a new instance chosen
     * from the current configuration.
     */
    public void initiate() {
        if (AppConfig.isNCBC()) {
            owSharedActions = new NcbOwSharedActions();
        } else if (AppConfig.isRiyadCap()) {
            owSharedActions = new RcOwSharedActions();
        } else if (AppConfig.isSamba()) {
            owSharedActions = new SambaOwSharedActions();
        } else if (Settings.getReleaseCode().equals((AppConfig.ReleaseCode.KSE.toString()))) {
            owSharedActions = new KuwaitOwSharedActions();
        } else {
            owSharedActions = new CommonOWSharedActions();

        }
    }

    public void addToBasketOrder(OrderInterface window, String basket) {
        owSharedActions.addToBasketOrder(window, basket);
    }

    public boolean isValidMarginSymbol(OrderWindowModel model) {
        return owSharedActions.isValidMarginSymbol(model);
    }

    public boolean executeAmendTransaction(OrderInterface window, JPanel parent) {
        return owSharedActions.executeAmendTransaction(window, parent);
    }

    public boolean executeCancelTransaction(OrderInterface window, JPanel parent) {
        return owSharedActions.executeCancelTransaction(window, parent);
    }

    public OrderWindowModel objectConvertToModel(OrderDataObject dataObject) {
        return owSharedActions.objectConvertToModel(dataObject);
    }

    public void sendNewOrderRequest(OrderInterface window, boolean conditionalMode, JPanel panel) {
        owSharedActions.sendNewOrderRequest(window, conditionalMode, panel);
    }

     public void calcBrokerMarginBuyingPower(OrderInterface window) {
         owSharedActions.calcBrokerMarginBuyingPower(window);
    }
}
