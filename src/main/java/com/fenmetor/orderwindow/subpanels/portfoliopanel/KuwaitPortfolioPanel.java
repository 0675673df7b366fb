/*
 * Builds a portfolio row that shows only the portfolio label and selector, and picks the portfolio
 * that matches a chosen symbol's exchange. createUI fills the protected fields inherited from
 * OWPortfolioPanel and then calls setDefaultPortfolio, so the combo must exist before that call.
 * setSymbolRelatedPortfolio writes to the same combo, so it needs createUI to have run. It also
 * pushes that portfolio's default currency to the order window.
 */
package com.fenmetor.orderwindow.subpanels.portfoliopanel;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.actioncontrol.PortfolioComboAction;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.trade.sdk.core.TradingShared.PortfolioHeader;
import com.fenmetor.trade.sdk.core.TradingShared.TradingAccount;
import com.fenmetor.trade.sdk.core.TradingUser;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class KuwaitPortfolioPanel extends OWPortfolioPanel {

    public KuwaitPortfolioPanel(OrderWindow orderWindow) {
        super(orderWindow);
    }

    @Override
    public JPanel createUI() {
        // Columns 2 and 4 hold the label and the combo. Columns 6 and 8 can grow but stay empty
        // here, so they take up any extra width to the right of the combo.
        portfolioOrderPanel = new JPanel(new FormLayout("2dlu,fill:pref,5dlu,fill:pref,10dlu,fill:pref:grow,5dlu,fill:pref:grow,2dlu",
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
        orderNumTextField.setEnabled(false);
        setDefaultPortfolio();
        // The order number field is created but not placed on this panel
        portfolioOrderPanel.add(portfolioNumber, CC.xy(2, 2));
        portfolioOrderPanel.add(portfolioCombo, CC.xy(4, 2));
        return portfolioOrderPanel;

    }


    /**
     * Walks the user's portfolios in list order and selects the first one that has an account on
     * the symbol's exchange; later matches are ignored. For example, with portfolio A on exchanges
     * X and Y and portfolio B on Z, a symbol on Z selects B. If nothing matches, or the list is
     * null, the selection and currency stay as they were.
     */
    @Override
    public void setSymbolRelatedPortfolio(SymbolSearchObject symbolSearchObject) {
        try {
            ArrayList<PortfolioHeader> headerList = TradingUser.getSharedInstance().getPortfolios();
            if (headerList != null) {
                for (PortfolioHeader portfolioHeader : headerList) {
                    boolean isFound = false;
                    List<TradingAccount> accList = portfolioHeader.getExchangeAcctList();
                    for (TradingAccount tradingAccount : accList) {
                        if (symbolSearchObject.getExchange().equals(tradingAccount.getExchange())) {
                            isFound = true;
                            break;
                        }
                    }
                    if (isFound) {
                        portfolioCombo.setSelectedItem(new KeyValue(portfolioHeader.getPortflioID().trim(), portfolioHeader.getName().trim()));
                        // The id is read back from the combo and not from the header. The combo is
                        // not editable by default, so a KeyValue that matches no item leaves the
                        // earlier selection in place, and that selection supplies the currency.
                        String portfolioId = ((String) ((KeyValue) portfolioCombo.getSelectedItem()).getKey()).toString().trim();
                        String cur = DataStoreFactory.getSharedFactory().getAccountDataStore()
                                .getAccountOfPortfolio(portfolioId).getDefault_currency();
                        orderWindow.changedCur(cur);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is only logged. If it is thrown after the selection changes, the new
            // portfolio stays selected but the currency is not updated.
            TradeCoreLogger.error(KuwaitPortfolioPanel.class, "Exception in setSymbolRelatedPortfolio()-- ", e);
        }
    }
}
