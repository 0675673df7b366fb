/*
 * Provides the default portfolio row of the order window, along with the hooks the window calls on
 * a sub-panel. These build the UI, colour it for buy or sell, copy the selection into an order
 * model, load portfolio and order number from a model, and lock fields. createUI must run before
 * the methods that use the components it creates. The selected portfolio feeds two outputs: the
 * window's currency through changedCur, and the portfolio, broker and user ids written into
 * OrderWindowModel. setSymbolRelatedPortfolio does nothing here.
 */
package com.fenmetor.orderwindow.subpanels.portfoliopanel;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.actioncontrol.PortfolioComboAction;
import com.fenmetor.orderwindow.subpanels.BaseTradingPanel;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.TradeUser;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowConstants;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.trade.sdk.core.SharedMethods;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioHeader;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class OWPortfolioPanel extends BaseTradingPanel {

    /**
     * Set by createUI, and replaced on each call. Subclasses assign the same fields, so the
     * inherited methods keep working with their layouts.
     */
    protected JPanel portfolioOrderPanel;
    protected JComboBox portfolioCombo;
    protected JTextField orderNumTextField;
    protected JLabel portfolioNumber;
    protected JLabel orderNumber;

    public OWPortfolioPanel(OrderWindow orderWindow) {
        super(orderWindow);
    }

    public JPanel createUI() {
        // All four cell columns grow, so extra width is shared among them. Even columns hold
        // components and odd columns are gaps.
        portfolioOrderPanel = new JPanel(new FormLayout("2dlu,fill:pref:grow,5dlu,fill:pref:grow,"
                + "10dlu,fill:pref:grow,5dlu,fill:pref:grow,2dlu",
                "2dlu,fill:pref,2dlu"));
        portfolioNumber = new JLabel(Language.getString("TRADING_PORTFOLIO_NUMBER"));
        portfolioCombo = new JComboBox(OrderWindowSharedMethods.getSharedInstance().loadPortfolio());
        portfolioCombo.addItemListener(new PortfolioComboAction(orderWindow));
        orderNumber = new JLabel(Language.getString("TRADING_ORDER_NUMBER"));
        orderNumTextField = new JTextField();

        portfolioNumber.setPreferredSize(new Dimension(100, 20));
        portfolioCombo.setPreferredSize(new Dimension(100, 20));
        orderNumber.setPreferredSize(new Dimension(100, 20));
        orderNumTextField.setPreferredSize(new Dimension(100, 20));
        // The order number is shown but never editable here; disableFields can only disable it
        // again or hide it.
        orderNumTextField.setEnabled(false);
        setDefaultPortfolio();
        portfolioOrderPanel.add(portfolioNumber, CC.xy(2, 2));
        portfolioOrderPanel.add(portfolioCombo, CC.xy(4, 2));
        portfolioOrderPanel.add(orderNumber, CC.xy(6, 2));
        portfolioOrderPanel.add(orderNumTextField, CC.xy(8, 2));
        return portfolioOrderPanel;
    }

    public void setSymbolRelatedPortfolio(SymbolSearchObject symbolSearchObject) {

    }

    /**
     * Selects the shared default portfolio, if there is one, and passes its account's default
     * currency to the window. For example, a header with id " P1 " and name "Main" becomes
     * KeyValue("P1", "Main"), and the account for "P1" supplies the currency.
     */
    public void setDefaultPortfolio() {
        try {
            if (OrderWindowSharedMethods.getSharedInstance().getDefaultPortfolio() != null) {
                PortfolioHeader portfolioHeader = OrderWindowSharedMethods.getSharedInstance().getDefaultPortfolio();
                portfolioCombo.setSelectedItem(new KeyValue(portfolioHeader.getPortflioID().trim(), portfolioHeader.getName().trim()));

                String portfolioId = ((String) ((KeyValue) portfolioCombo.getSelectedItem()).getKey()).toString().trim();
                String cur = DataStoreFactory.getSharedFactory().getAccountDataStore()
                        .getAccountOfPortfolio(portfolioId).getDefault_currency();
                orderWindow.changedCur(cur);
            }
        } catch (Exception e) {
            // On any failure the currency is cleared to an empty string before logging, so the
            // currency of an earlier portfolio is not left in place.
            orderWindow.changedCur("");
            TradeCoreLogger.error(getClass(), "Exception in setDefaultPortfolio()--", e);
        }
    }

    @Override
    public void changePanelColors(String action) {
        // Only the exact string "SELL" gives sell colours. Any other action, including null, gets
        // the buy colours.
        if ("SELL".equals(action)) {
            portfolioOrderPanel.setBackground(OrderWindowConstants.SELL_PANEL_COLOR);
            portfolioOrderPanel.setBorder(BorderFactory.createLineBorder(OrderWindowConstants.SELL_PANEL_BOARDER_COLOR));
        } else {
            portfolioOrderPanel.setBackground(OrderWindowConstants.BUY_PANEL_COLOR);
            portfolioOrderPanel.setBorder(BorderFactory.createLineBorder(OrderWindowConstants.BUY_PANEL_BOARDER_COLOR));
        }
    }

    @Override
    public JComponent getOWComponent(OrderWindowConstants.OWComponent component) {
        // Only the portfolio combo is exposed; any other component id returns null.
        if (OrderWindowConstants.OWComponent.TRADING_PORTFOLIO_NUMBER == component)
            return portfolioCombo;
        return null;
    }

    @Override
    public void setOrderModelData(OrderWindowModel model) {
        // The three steps are separate try blocks, so a failure in one does not skip the others.
        // The broker and user lookups use the portfolio id set by the first step; if that step
        // fails, they use whatever portfolio the model already held.
        try {
            model.setPortfolio(((String) ((KeyValue) portfolioCombo.getSelectedItem()).getKey()).toString().trim());
        } catch (Exception e) {
            TradeCoreLogger.error(OWPortfolioPanel.class, "setOrderModelData()", e);
        }
        try {
            model.setBrokerID(TradeUser.getSharedInstance().getTradingUser().getPortfolioByID(model.getPortfolio()).getBrokerID());
        } catch (Exception e) {
            TradeCoreLogger.error(OWPortfolioPanel.class, "Error--setBrokerID", e);
        }
        try {
            model.setUserID(TradeUser.getSharedInstance().getTradingUser().getPortfolioByID(model.getPortfolio()).getUserID());
        } catch (Exception e) {
            TradeCoreLogger.error(OWPortfolioPanel.class, "Error--setUserID", e);
        }
        // Runs outside the try blocks. The reference id is the trimmed order number text, and an
        // empty field gives an empty id.
        model.setReferanceID(orderNumTextField.getText().trim());
    }

    @Override
    public void setFontColor() {
        portfolioNumber.setForeground(Color.BLACK);
        orderNumber.setForeground(Color.BLACK);
    }

    @Override
    public void setFocusCycle(HashMap<String, Component> focusableComponentsMap) {
        // The keys match the language keys of the two labels, and any existing entries under those
        // keys are replaced.
        focusableComponentsMap.put("TRADING_PORTFOLIO_NUMBER", portfolioCombo);
        focusableComponentsMap.put("TRADING_ORDER_NUMBER", orderNumTextField);
    }

    @Override
    public void disableFields(EnableDisableFieldTypes disableType) {
        // ALL and both slice cases lock the combo and the order field. HIDE_ORD_NO_ONLY only hides
        // the order number label and field, so the portfolio stays usable. Any other type changes
        // nothing.
        switch (disableType) {
            case ALL:
            case SLICE_PARENT:
            case SLICE_CHILD:
                orderNumTextField.setEnabled(false);
                portfolioCombo.setEnabled(false);
                break;
            case HIDE_ORD_NO_ONLY:
                orderNumber.setVisible(false);
                orderNumTextField.setVisible(false);
                break;
        }
    }

    public void setLiquidateData(OrderWindowModel model) {
        // Selects whatever entry the shared methods return for the model's portfolio id. Unlike
        // setDefaultPortfolio, this method does not call changedCur itself.
        portfolioCombo.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedPortfolio(model.getPortfolio()));
    }

    @Override
    public void setAmendCancelData(OrderWindowModel model) {
        portfolioCombo.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedPortfolio(model.getPortfolio()));
        // A null or empty order number clears the field, so a number from an order loaded earlier
        // does not stay.
        if (!SharedMethods.isNullOrEmptyString(model.getOrderNum())) {
            orderNumTextField.setText(model.getOrderNum());
        } else {
            orderNumTextField.setText("");
        }
    }
}
