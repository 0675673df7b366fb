/*
 * Builds the order window's top strip. On the left is a card panel that shows either buying power
 * with its currency or the available quantity; on the right are buttons for focus-cycle editing,
 * data refresh and collapsing the right panel. createUI must run before the other methods, because
 * it creates currencyLabel, availableQuantityValueLabel, expandBtn, reFreshButton and
 * buySellTopContainer, which they use. The refresh button sends a server request on a background
 * thread, and the expand button toggles orderWindow's right panel and resizes its parent.
 * setOrderModelData copies the shown available quantity into the order model.
 */
package com.fenmetor.orderwindow.subpanels.toppanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.subpanels.BaseTradingPanel;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.beans.AccountSummery;
import com.fenmetor.pro.tradedata.datastore.AccountDataStore;
import com.fenmetor.pro.tradedata.dataupdate.TradeDataLabel;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.fenmetor.pro.ui.shared.DfnFocusCycleCustomizer;
import com.fenmetor.trade.sdk.core.TradingConnection;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class OWTopPanel extends BaseTradingPanel {


    /**
     * Shows the text passed to changeCurrency and stays blank until that is called.
     */
    protected JLabel currencyLabel;
    /**
     * Kept as a field because setOrderModelData parses its text back into the model.
     */
    protected TradeDataLabel availableQuantityValueLabel;
    /**
     * Its icon and tooltip are kept in step with the right panel's collapsed state by
     * changeExpandBtn.
     */
    protected JButton expandBtn;
    /**
     * Disabled while a refresh request runs and for three seconds after it.
     */
    protected JButton reFreshButton;
    /**
     * CardLayout holder of the cards named "BUY" and "SELL". It is null until createUI runs, and
     * so is the value of getBuySellTopContainer.
     */
    protected JPanel buySellTopContainer;


    public OWTopPanel(OrderWindow orderWindow) {
        super(orderWindow);
    }

    public JPanel createUI() {
        // Three columns: the card panel in column 1, a growing gap in column 2 that pushes the
        // button panel in column 3 to the right edge.
        JPanel topPanel = new JPanel(new FormLayout("fill:pref,0:grow,fill:pref", "fill:pref"));

        // purchasing power panel
        buySellTopContainer = new JPanel(new CardLayout());

        // buy side purchasing power
        JPanel cashBalanceBuyPanel = new JPanel(new FormLayout("2dlu,fill:pref,2dlu,fill:pref:grow,2dlu,fill:pref:grow", "fill:pref"));

        JLabel cashBalanceLabel = new JLabel(Language.getString("TRADING_BUYING_POWER"));
        // Each label gets a bold copy of its own font, keeping the family and size.
        Font fnt = cashBalanceLabel.getFont();
        cashBalanceLabel.setFont(new Font(fnt.getName(), Font.BOLD, fnt.getSize()));

        currencyLabel = new JLabel();
        fnt = currencyLabel.getFont();
        currencyLabel.setFont(new Font(fnt.getName(), Font.BOLD, fnt.getSize()));

        TradeDataLabel cashBalanceValueLabel = new TradeDataLabel();
        cashBalanceValueLabel.setFieldName("BUYINGPOWER");
        cashBalanceValueLabel.setTradeGroupType(3);
        cashBalanceValueLabel.setTradeResponseType(103);
        fnt = cashBalanceValueLabel.getFont();
        cashBalanceValueLabel.setFont(new Font(fnt.getName(), Font.BOLD, fnt.getSize()));

        // Right-to-left swaps the currency and the value between columns 4 and 6, while the
        // caption stays in column 2.
        if (Language.isLTR()) {
            cashBalanceBuyPanel.add(cashBalanceLabel, CC.xy(2, 1));
            cashBalanceBuyPanel.add(currencyLabel, CC.xy(4, 1));
            cashBalanceBuyPanel.add(cashBalanceValueLabel, CC.xy(6, 1));
        } else {
            cashBalanceBuyPanel.add(cashBalanceLabel, CC.xy(2, 1));
            cashBalanceBuyPanel.add(currencyLabel, CC.xy(6, 1));
            cashBalanceBuyPanel.add(cashBalanceValueLabel, CC.xy(4, 1));
        }

        // sell side purchasing power
        JPanel cashBalanceSellPanel = new JPanel(new FormLayout("2dlu,fill:pref,2dlu,fill:pref:grow", "fill:pref"));

        JLabel availableQuantityLabel = new JLabel(Language.getString("TRADING_AVAILABLE_QUANTITY"));
        fnt = cashBalanceLabel.getFont();
        availableQuantityLabel.setFont(new Font(fnt.getName(), Font.BOLD, fnt.getSize()));

        // Built like the buy-side value label, but bound to AVAILABLE_QUANTITY with response type
        // 101.
        availableQuantityValueLabel = new TradeDataLabel();
        availableQuantityValueLabel.setFieldName("AVAILABLE_QUANTITY");
        availableQuantityValueLabel.setTradeGroupType(3);
        availableQuantityValueLabel.setTradeResponseType(101);
        fnt = availableQuantityValueLabel.getFont();
        availableQuantityValueLabel.setFont(new Font(fnt.getName(), Font.BOLD, fnt.getSize()));

        cashBalanceSellPanel.add(availableQuantityLabel, CC.xy(2, 1));
        cashBalanceSellPanel.add(availableQuantityValueLabel, CC.xy(4, 1));

        // insert panels, the current side first
        if ("ID_SELL_ORDER_WINDOW".equals(orderWindow.getPluginID())) {
            getBuySellTopContainer().add(cashBalanceSellPanel, "SELL");
            getBuySellTopContainer().add(cashBalanceBuyPanel, "BUY");
        } else {
            getBuySellTopContainer().add(cashBalanceBuyPanel, "BUY");
            getBuySellTopContainer().add(cashBalanceSellPanel, "SELL");
        }

        topPanel.add(getBuySellTopContainer(), CC.xy(1, 1));

        // Adds the button panel to column 3 of the same topPanel.
        createTopRightPanel(topPanel);

        return topPanel;
    }

    protected void createTopRightPanel(JPanel topPanel) {
        // Final local that the anonymous listener below hands to DfnFocusCycleCustomizer on each
        // click.
        final AbstractPlugin plugin = orderWindow;
        JPanel panel = new JPanel(new FormLayout("fill:pref,5dlu,fill:pref,3dlu,fill:pref", "fill:pref"));
        JButton changeFocusCycleButton = new JButton(Theme.getImageIcon("trade/traversal-icon.png"));
        changeFocusCycleButton.setContentAreaFilled(false);
        changeFocusCycleButton.setToolTipText(Language.getString("OW_CHANGE_FOCUS_CYCLE"));
        changeFocusCycleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A new customizer is created on every click, and nothing here keeps a reference
                // to it.
                new DfnFocusCycleCustomizer(plugin);
            }
        });
        reFreshButton = new JButton();
        reFreshButton.setToolTipText(Language.getString("TXT_REFRESH"));
        reFreshButton.setContentAreaFilled(false);
        reFreshButton.setIcon(Theme.getImageIcon("orderwindow/refresh"));
        reFreshButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refreshButtonAction(e);
            }
        });

        expandBtn = new JButton();
        expandBtn.setToolTipText(Language.getString("OW_COLLAPSE"));
        expandBtn.setContentAreaFilled(false);
        expandBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                expandButtonAction(e);
            }
        });
        // Sets the starting icon and tooltip from the current collapsed state, replacing the
        // OW_COLLAPSE tooltip set above. It needs expandBtn to exist and orderWindow's right panel
        // to be available.
        changeExpandBtn();


        panel.add(changeFocusCycleButton, CC.xy(1, 1));
        panel.add(reFreshButton, CC.xy(3, 1));
        panel.add(expandBtn, CC.xy(5, 1));

        topPanel.add(panel, CC.xy(3, 1));
    }

    /**
     * Disables the clicked button at once, then sends the request on a separate thread so the
     * click handler returns without waiting for it.
     */
    public void refreshButtonAction(ActionEvent e) {
        final JButton toDisable = (JButton) e.getSource();
        toDisable.setEnabled(false);

        new Thread("Order Window Refresh Button") {
            @Override
            public void run() {
                try {
                    reFreshButton.setEnabled(false);
                    String selectedPortfolio = orderWindow.getTheModel().getPortfolio();

                    // With side 1 it asks the server for the selected portfolio's buying power;
                    // any other side requests portfolio data instead.
                    if (orderWindow.getTheModel().getSide() == 1) {
                        String accountNum = OrderWindowSharedMethods.getSharedInstance().getAccountNumber(selectedPortfolio);
                        // Falls back to an empty currency when AccountDataStore has no summary for
                        // the portfolio.
                        String currency = "";
                        AccountSummery dataObject = AccountDataStore.getSharedInstance().getAccountOfPortfolio(selectedPortfolio);
                        if (dataObject != null) {
                            currency = dataObject.getDefault_currency();
                        }

                        // With no searched symbol, the request goes out with an empty symbol and
                        // exchange.
                        if (orderWindow.getSymbolSearchedObject() != null) {
                            TradingConnection.getSharedInstance().requestBuyingPowerFromServer(null, selectedPortfolio, orderWindow.getSymbolSearchedObject().getSymbol(), orderWindow.getSymbolSearchedObject().getExchange(), accountNum, currency);
                        } else {
                            TradingConnection.getSharedInstance().requestBuyingPowerFromServer(null, selectedPortfolio, "", "", accountNum, currency);
                        }
                    } else {
                        TradingConnection.getSharedInstance().sendRequestPortfolioData();
                    }

                    // keep the button disabled for a short while to avoid repeated requests
                    Thread.sleep(3000);
                    // Reached only if nothing above threw. On an exception the error is logged and
                    // this re-enable is skipped.
                    reFreshButton.setEnabled(true);
                } catch (Exception e1) {
                    TradeCoreLogger.error(OWTopPanel.class, "Error--reFreshButton action", e1);
                }
            }
        }.
                start();
    }

    /**
     * Flips the right panel between collapsed and expanded and records the opposite flag with
     * orderWindow.setExpanded. It then updates the button and resizes the parent, and logs any
     * exception.
     */
    private void expandButtonAction(ActionEvent e) {
        try {
            if (orderWindow.getRightPanel().isCollapsed()) {
                orderWindow.getRightPanel().setCollapsed(false);
                orderWindow.setExpanded(true);
            } else {
                orderWindow.getRightPanel().setCollapsed(true);
                orderWindow.setExpanded(false);
            }
            changeExpandBtn();
            // When there is a parent container, it keeps the container's current location but
            // gives it the window's new component width and height.
            if (orderWindow.getParentContainer() != null) {
                orderWindow.getParentContainer().setPreferredSize(new Dimension(orderWindow.getComponentWidth(), orderWindow.getHeight()));
                orderWindow.getParentContainer().setBounds(orderWindow.getParentContainer().getLocation().x, orderWindow.getParentContainer().getLocation().y, orderWindow.getComponentWidth(), orderWindow.getComponentHeight());
            }
        } catch (Exception ex) {
            TradeCoreLogger.error(OWTopPanel.class, "Error--expandBtn action", ex);
        }
    }

    /**
     * Picks the icon and tooltip from the collapsed state. Left-to-right shows expand while
     * collapsed and collapse while expanded, and right-to-left inverts this.
     */
    private void changeExpandBtn() {
        if (Language.isLTR()) {
            if (orderWindow.getRightPanel().isCollapsed()) {
                expandBtn.setIcon(Theme.getImageIcon("orderwindow/expand"));
                expandBtn.setToolTipText(Language.getString("OW_EXPAND"));
            } else {
                expandBtn.setIcon(Theme.getImageIcon("orderwindow/collapse"));
                expandBtn.setToolTipText(Language.getString("OW_COLLAPSE"));
            }
        } else {
            // right-to-left layouts use the icons the other way round
            if (!orderWindow.getRightPanel().isCollapsed()) {
                expandBtn.setIcon(Theme.getImageIcon("orderwindow/expand"));
                expandBtn.setToolTipText(Language.getString("OW_EXPAND"));
            } else {
                expandBtn.setIcon(Theme.getImageIcon("orderwindow/collapse"));
                expandBtn.setToolTipText(Language.getString("OW_COLLAPSE"));
            }
        }
    }

    /**
     * Only usable after createUI has created currencyLabel.
     */
    public void changeCurrency(String cur) {
        currencyLabel.setText(cur);
    }

    @Override
    public void setOrderModelData(OrderWindowModel model) {
        try {
            // Parses the label text with the inherited format. Empty or unparsable text throws,
            // which is logged and stored as 0, so an empty label gives availableQty 0.
            Number number = format.parse(availableQuantityValueLabel.getText().trim());
            // longValue drops any fraction, so a parsed 12.7 becomes 12.
            model.setAvailableQty(number.longValue());
        } catch (Exception e) {
            TradeCoreLogger.error(OWTopPanel.class, "Error--setOrderModelData", e);
            model.setAvailableQty(0L);
        }
    }

    public JPanel getBuySellTopContainer() {
        return buySellTopContainer;
    }
}
