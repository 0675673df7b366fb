/*
 * Builds a table that maps string keys to per-screen lists of trade UI components and services, so
 * other code can fetch them by key. init reads the trade config and registers shared dialog
 * singletons with the SDK factories. It then fills each list with one entry per trade screen,
 * either repeating one shared object or creating a fresh one per slot. putTradeComponents adds two
 * more keys to that same table, so it must run after init has created the table.
 */
package com.fenmetor.pro.tradedata.ui;

import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.pro.trade.TradePriceInterface;
import com.fenmetor.pro.tradedata.RealtimeTradeDataContext;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.TradeSharedMethods;
import com.fenmetor.pro.tradedata.termsandconditions.TermsAndConditionsLogin;
import com.fenmetor.trade.sdk.core.TradingShared.ChangePasswordFactory;
import com.fenmetor.trade.sdk.core.TradingShared.OTPDialogFactory;
import com.fenmetor.trade.sdk.core.TradingShared.TermsAndConditionsFactory;
import com.fenmetor.trade.sdk.core.TradingShared.TradingPasswordFactory;

import java.util.ArrayList;
import java.util.Hashtable;

public class TradeDependancyRemoval implements TradePriceInterface {

    /**
     * Replaced by a new table on every init call; putTradeComponents only adds keys to whatever
     * table init last built.
     */
    public Hashtable<String, ArrayList<ITradeDependancyRemoval>> table;
    private ArrayList<ITradeDependancyRemoval> authenticatorDialogList;
    private ArrayList<ITradeDependancyRemoval> indexPanelBtnList;
    private ArrayList<ITradeDependancyRemoval> tradeMenuList;
    private ArrayList<ITradeDependancyRemoval> tradeLoginMenuList;
    private ArrayList<ITradeDependancyRemoval> tradeSharedMethodsList;
    private ArrayList<ITradeDependancyRemoval> changePasswordDialogList;
    private ArrayList<ITradeDependancyRemoval> tradeLoginArray;
    private ArrayList<ITradeDependancyRemoval> tradeWLMenuList;
    /**
     * Read once when the object is built; each list except TradeLoginWindow gets exactly this many
     * entries, and zero leaves those lists empty.
     */
    private int itemCount = Settings.getTradeScreenCount();

    public Hashtable<String, ArrayList<ITradeDependancyRemoval>> init() {
        authenticatorDialogList = new ArrayList<ITradeDependancyRemoval>();
        indexPanelBtnList = new ArrayList<ITradeDependancyRemoval>();
        tradeMenuList = new ArrayList<ITradeDependancyRemoval>();
        tradeLoginMenuList = new ArrayList<ITradeDependancyRemoval>();
        tradeSharedMethodsList = new ArrayList<ITradeDependancyRemoval>();
        tradeWLMenuList = new ArrayList<ITradeDependancyRemoval>();

        table = new Hashtable<String, ArrayList<ITradeDependancyRemoval>>();
        // A failure reading the config is only logged, so init goes on to register the factories
        // and build every list.
        try {
            TradeCoreLogger.getSharedInstance();
            RealtimeTradeDataContext.readTradeConfigFile();
        } catch (Exception e) {
            TradeCoreLogger.log(RealtimeTradeDataContext.class, "Failed read trade config files");
        }

        TradeAuthenticatorDialog tradeAuthenticatorDialog = new TradeAuthenticatorDialog();
        // These registrations happen once per init call, even when itemCount is zero.
        OTPDialogFactory.setOTPInstance(OTPDialog.getSharedInstance());
        TradingPasswordFactory.setInstance(TradingPasswordDialog.getSharedInstance());
        ChangePasswordFactory.setInstance(ChangeTradePasswordFactory.getChangePassword());
        TermsAndConditionsFactory.setInstance(TermsAndConditionsLogin.getSharedInstance());

        // One dialog object fills every slot; with itemCount 3 the list holds the same reference
        // three times.
        for (int i = 0; i < itemCount; i++) {
            authenticatorDialogList.add(tradeAuthenticatorDialog);
        }
        table.put("TradeAuthenticatorDialog", authenticatorDialogList);

        // Unlike the dialog, each slot gets its own button and menu objects, and the menu classes'
        // constructors register every instance with the trade listener handler.
        for (int i = 0; i < itemCount; i++) {
            indexPanelBtnList.add(new IndexPanelTradeButton());
        }
        table.put("IndexPanelTradeButton", indexPanelBtnList);

        for (int i = 0; i < itemCount; i++) {
            tradeMenuList.add(new TradeMenu());
        }
        table.put("TradeMenu", tradeMenuList);

        for (int i = 0; i < itemCount; i++) {
            tradeLoginMenuList.add(new TradeLoginMenu());
        }
        table.put("TradeLoginMenu", tradeLoginMenuList);

        for (int i = 0; i < itemCount; i++) {
            tradeWLMenuList.add(new TradeWLMenu());
        }
        table.put("TradeWLMenu", tradeWLMenuList);

        // Shared like the dialog: every slot refers to this one object.
        TradeSharedMethods tradeSharedMethods = new TradeSharedMethods();

        for (int i = 0; i < itemCount; i++) {
            tradeSharedMethodsList.add(tradeSharedMethods);
        }
        table.put("TradeSharedMethods", tradeSharedMethodsList);
        return table;
    }

    public Hashtable<String, ArrayList<ITradeDependancyRemoval>> putTradeComponents() {

        changePasswordDialogList = new ArrayList<ITradeDependancyRemoval>();
        ITradeDependancyRemoval chr = ChangeTradePasswordFactory.getChangeTradePassword();
        for (int i = 0; i < itemCount; i++) {
            changePasswordDialogList.add(chr);
        }
        // Hashtable.put replaces any earlier list under this key, so a repeat call swaps in a new
        // list.
        table.put("ChangeTradePassword", changePasswordDialogList);
        tradeLoginArray = new ArrayList<ITradeDependancyRemoval>();
        // Holds a single shared login window regardless of itemCount.
        tradeLoginArray.add(TradeLogin.getSharedInstance());
        table.put("TradeLoginWindow", tradeLoginArray);
        return table;
    }
}
