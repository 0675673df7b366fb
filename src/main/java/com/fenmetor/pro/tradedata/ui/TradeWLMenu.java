/*
 * Trade menu, labelled and given an icon from the language and theme resources, that registers
 * every instance with the shared trade listener handler when built; it enables itself on connect
 * and disables itself on disconnect.
 */
package com.fenmetor.pro.tradedata.ui;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.pro.tradedata.TradeComponentListner;
import com.fenmetor.pro.tradedata.TradeComponentListnerHandler;
import com.fenmetor.pro.ui.shared.TWMenu;

public class TradeWLMenu extends TWMenu implements TradeComponentListner, ITradeDependancyRemoval {
    public TradeWLMenu() {

        setText(Language.getString("MUBASHER_TRADE"));
        setIcon(Theme.getImageIcon("trade/trade.gif"));
        TradeComponentListnerHandler.getSharedInstance().registerTradeComponentListners(this);
    }


    public void onTradeConnect() {

        setEnabled(true);
    }

    public void onTradeDisconnect() {

        setEnabled(false);
    }
}
