/*
 * Menu item that toggles between connecting to and disconnecting from the broker, driven by
 * connection events from the trade listener handler. Those callbacks update the label and the
 * connected flag. The click handler reads the flag to decide whether to disconnect or to open the
 * login window, and in HTTP trade mode a click only offers to exit the application.
 */
package com.fenmetor.pro.tradedata.ui;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.shared.Themeable;
import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.pro.tradedata.RealtimeTradeDataContext;
import com.fenmetor.pro.tradedata.TradeComponentListner;
import com.fenmetor.pro.tradedata.TradeComponentListnerHandler;
import com.fenmetor.pro.tradedata.TradeUser;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.UIContext;
import com.fenmetor.pro.ui.shared.TWMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class TradeLoginMenu extends TWMenuItem implements TradeComponentListner, ITradeDependancyRemoval, Themeable {
    /**
     * Menu item will set text as connect in order to connect trade feed
     */

    private boolean isTradeConnected;

    public TradeLoginMenu() {
        isTradeConnected = false;
        setText(Language.getString("TOP_MENU_CONNECT_TO_BROKER"));
        setIcon(Theme.getImageIcon("menubar/connect.gif"));
        // Registering here means every instance, including each per-screen copy, receives connect
        // and disconnect callbacks.
        TradeComponentListnerHandler.getSharedInstance().registerTradeComponentListners(this);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                // Checked before the connected flag; in HTTP mode, choosing No or closing the
                // prompt does nothing.
                if (Settings.isTradeHttpModeEnable()) {
                    int option = JOptionPane.showConfirmDialog(null, Language.getString("TRADE_DISCONNECT_HTTP"), "WARNING", JOptionPane.YES_NO_OPTION);
                    if (option == JOptionPane.YES_OPTION) {
                        UIContext.getSharedInstance().exitApp();
                    }
                } else {
                    if (isTradeConnected) {
                        Settings.setTradeDisconnectManually(true);
                        RealtimeTradeDataContext.disconnectTradeConnection();
                        // Drops the broker theme and empties the title text set from the trade
                        // login.
                        Theme.getSharedInstance().resetBrokerThemeForDefault();
                        UIContext.getSharedInstance().setTitleFromTradeLoging("");
                    } else {
                        TradeCoreLogger.log(IndexPanelTradeButton.class, "Going to load Trade Login window");
                        // If the user is already authenticated, no window opens and only the
                        // accelerator below is set.
                        if (!TradeUser.getSharedInstance().isAuthenticated()) {
                            TradeCoreLogger.log(IndexPanelTradeButton.class, "Trade is not authenticated");
                            TradeLogin.getSharedInstance().setVisible(true);
                        }
                        // The Ctrl+B accelerator is set on the first click made while not
                        // connected, not at construction.
                        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_DOWN_MASK);
                        if (ks != null) {
                            setAccelerator(ks);
                        }
                    }
                }
            }
        });
    }

    public void onTradeConnect() {
        // The label flips here rather than in the click handler, so it follows actual connection
        // events.
        isTradeConnected = true;
        setText(Language.getString("TOP_MENU_DISCONNECT_BROKER"));
    }

    public void onTradeDisconnect() {
        isTradeConnected = false;
        setText(Language.getString("TOP_MENU_CONNECT_TO_BROKER"));
    }

    public void applyTheme() {

        // Reloads the look-and-feel delegate so theme changes are picked up.
        updateUI();

    }
}
