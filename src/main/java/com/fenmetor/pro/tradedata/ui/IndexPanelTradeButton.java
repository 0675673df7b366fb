/*
 * A transparent panel wraps one borderless button whose icon, tool tip and fallback text are set
 * by showState from the isTradeConnected flag. The flag changes only in onTradeConnect and
 * onTradeDisconnect, which arrive after the constructor registers the panel with the shared
 * listener handler. The click handler reads the same flag to choose between dropping the
 * connection and opening the login window.
 */
package com.fenmetor.pro.tradedata.ui;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.trade.ITradeDependancyRemoval;
import com.fenmetor.pro.tradedata.RealtimeTradeDataContext;
import com.fenmetor.pro.tradedata.TradeComponentListner;
import com.fenmetor.pro.tradedata.TradeComponentListnerHandler;
import com.fenmetor.pro.tradedata.TradeUser;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The trade button of the index panel (one per screen): while not connected to the broker it opens
 * the trade login window; while connected it disconnects. Icon and tool tip follow the connect and
 * disconnect events it registers for.
 */
public class IndexPanelTradeButton extends JPanel implements TradeComponentListner, ITradeDependancyRemoval {

    private final JButton button;
    /**
     * Starts false, so a new button shows the disconnected icon and connect tip until a connect
     * event reaches it.
     */
    private boolean isTradeConnected = false;

    public IndexPanelTradeButton() {
        super(new BorderLayout());
        setOpaque(false);
        button = new JButton();
        button.setBorder(null);
        button.setContentAreaFilled(false);
        add(button, BorderLayout.CENTER);
        // Runs before registration so the button already has an icon and tip when the first event
        // can arrive.
        showState();
        TradeComponentListnerHandler.getSharedInstance().registerTradeComponentListners(this);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (isTradeConnected) {
                    // The disconnect is marked in Settings as user-chosen before the connection is
                    // dropped.
                    Settings.setTradeDisconnectManually(true);
                    RealtimeTradeDataContext.disconnectTradeConnection();
                } else if (!TradeUser.getSharedInstance().isAuthenticated()) {
                    TradeCoreLogger.log(IndexPanelTradeButton.class, "Going to load Trade Login window");
                    TradeLogin.getSharedInstance().setVisible(true);
                }
            }
        });
    }

    private void showState() {
        if (isTradeConnected) {
            button.setIcon(Theme.getImageIcon("common/trade_connected.gif"));
            button.setToolTipText(Language.getString("TOP_MENU_DISCONNECT_BROKER"));
        } else {
            button.setIcon(Theme.getImageIcon("common/trade_disconnected.gif"));
            button.setToolTipText(Language.getString("TOP_MENU_CONNECT_TO_BROKER"));
        }
        // without the theme's icon the button shows its tool tip text
        button.setText(button.getIcon() == null || button.getIcon().getIconWidth() <= 0 ? button.getToolTipText() : null);
    }

    /**
     * Both event handlers only flip the flag and redraw, so repeated events of the same kind leave
     * the button unchanged.
     */
    public void onTradeConnect() {
        isTradeConnected = true;
        showState();
    }

    public void onTradeDisconnect() {
        isTradeConnected = false;
        showState();
    }
}
