/*
 * Top-level Trade menu whose enabled state follows trade connection events: each instance
 * registers itself with the shared listener handler when built, is enabled on connect and disabled
 * on disconnect, and starts enabled as a plain JMenu.
 */
package com.fenmetor.pro.tradedata.ui;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.pro.tradedata.TradeComponentListner;
import com.fenmetor.pro.tradedata.TradeComponentListnerHandler;

import javax.swing.JMenu;

public class TradeMenu extends JMenu implements TradeComponentListner, ITradeDependancyRemoval {
    public TradeMenu() {

        setText(Language.getString("TOP_MENU_TRADE"));

        TradeComponentListnerHandler.getSharedInstance().registerTradeComponentListners(this);
    }


    public void onTradeConnect() {

        setEnabled(true);
    }

    public void onTradeDisconnect() {

        setEnabled(false);
    }


}
