/*
 * Builds the portfolio row in four cells: the portfolio label and combo, then the order number
 * label and its read-only field. It follows the same build order as the base panel. It differs in
 * gap widths, in columns that do not grow, and in a margin-aware combo renderer.
 */
package com.fenmetor.orderwindow.subpanels.portfoliopanel;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.actioncontrol.PortfolioComboAction;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.fenmetor.pro.tradedata.ui.MarginTradeComboBoxRenderer;
import com.fenmetor.trade.sdk.core.TradingUser;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class NCBPortfolioPanel extends OWPortfolioPanel {

    public NCBPortfolioPanel(OrderWindow orderWindow) {
        super(orderWindow);
    }

    @Override
    public JPanel createUI() {
        // None of the four cell columns grow, so each keeps its preferred width. The gap after the
        // label is 7dlu instead of 5dlu.
        portfolioOrderPanel = new JPanel(new FormLayout("2dlu,fill:pref,7dlu,fill:pref,10dlu,fill:pref,5dlu,fill:pref,2dlu",
                "2dlu,fill:pref,2dlu"));
        portfolioNumber = new JLabel(Language.getString("TRADING_PORTFOLIO_NUMBER"));
        portfolioCombo = new JComboBox(OrderWindowSharedMethods.getSharedInstance().loadPortfolio());
        portfolioCombo.addItemListener(new PortfolioComboAction(orderWindow));
        // The shared renderer is installed only for users with margin enabled; other users get the
        // combo's default rendering.
        if (TradingUser.getSharedInstance().isMarginEnabled())
            portfolioCombo.setRenderer(MarginTradeComboBoxRenderer.getSharedInstance());
        orderNumber = new JLabel(Language.getString("TRADING_ORDER_NUMBER"));
        orderNumTextField = new JTextField();

        portfolioNumber.setPreferredSize(new Dimension(100, 20));
        portfolioCombo.setPreferredSize(new Dimension(100, 20));
        orderNumber.setPreferredSize(new Dimension(100, 20));
        orderNumTextField.setPreferredSize(new Dimension(100, 20));
        orderNumTextField.setEnabled(false);
        // Runs after the listener is attached, so a change to the default selection also reaches
        // PortfolioComboAction.
        setDefaultPortfolio();
        portfolioOrderPanel.add(portfolioNumber, CC.xy(2, 2));
        portfolioOrderPanel.add(portfolioCombo, CC.xy(4, 2));
        portfolioOrderPanel.add(orderNumber, CC.xy(6, 2));
        portfolioOrderPanel.add(orderNumTextField, CC.xy(8, 2));
        return portfolioOrderPanel;

    }
}
