/*
 * Builds the order window's bottom strip. On the left is a row of icon buttons for the basket
 * popup, order book calculator, order book and portfolio; on the right are a card stack holding
 * the buy, sell, amend and cancel-order buttons, and a close button. setFontColor and
 * disableFields assume createUI has already run, since it creates the buttons they touch. The
 * basket button rebuilds a popup through createPopup and the overridable createList on every
 * click, and the list's handler closes it through the shared popup field. setButtonFocusCycle keys
 * on the same BUY, SELL, AMEND and CANCEL names the cards use.
 */
package com.fenmetor.orderwindow.subpanels.buttonpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.actioncontrol.AmendAction;
import com.fenmetor.orderwindow.actioncontrol.AmendFocusAction;
import com.fenmetor.orderwindow.actioncontrol.BuyAction;
import com.fenmetor.orderwindow.actioncontrol.BuyFocusAction;
import com.fenmetor.orderwindow.actioncontrol.CancelButtonAction;
import com.fenmetor.orderwindow.actioncontrol.CancelOrderAction;
import com.fenmetor.orderwindow.actioncontrol.SellAction;
import com.fenmetor.orderwindow.actioncontrol.SellFocusAction;
import com.fenmetor.orderwindow.subpanels.BaseTradingPanel;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.Theme;
import com.fenmetor.pro.tradedata.beans.BasketObject;
import com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores.BasketOrderDataStore;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;
import com.fenmetor.pro.tradedata.ui.TradeButton;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class OWButtonPanel extends BaseTradingPanel {

    /**
     * Set anew by each basket-button click and read by the list's click handler to close the popup
     * after a choice.
     */
    protected JidePopup popup;
    /**
     * Stays null until createUI runs, which is why enableAddToBasket checks it.
     */
    protected JButton addToBasket;
    /**
     * CardLayout stack whose cards are named BUY, SELL, AMEND and CANCEL, so only one trade button
     * shows at a time.
     */
    protected JPanel buySellButtonContainer;
    protected TradeButton buyButton;
    protected TradeButton sellButton;
    protected JButton amendButton;
    protected JButton cancelButton;
    protected JButton cancelOrderButton;

    public OWButtonPanel(OrderWindow orderWindow) {
        super(orderWindow);
    }

    public JPanel createUI() {
        JPanel btnPanel = new JPanel(new FormLayout("fill:pref:grow", "fill:pref:grow"));
        // Column 1 holds the icon bar and the growing column 2 pushes the trade buttons to the
        // right edge. Column 3 holds the card stack and column 5 the close button, with 1dlu
        // padding rows above and below.
        JPanel bottmPanel = new JPanel(new FormLayout("fill:pref,0:grow,fill:pref,5dlu,fill:pref,5dlu","1dlu,fill:pref:grow,1dlu"));
        bottmPanel.setBackground(Theme.getColor("QUICKVIEW_CHART_LINE_GRADIENT_TOP_COLOR"));

        buySellButtonContainer = new JPanel(new CardLayout());
        final JPanel buyButtonContainer = new JPanel(new BorderLayout());
        final JPanel sellButtonContainer = new JPanel(new BorderLayout());
        final JPanel amendButtonContainer = new JPanel(new BorderLayout());
        final JPanel cancelButtonContainer = new JPanel(new BorderLayout());


        buyButton = new TradeButton(Language.getString("TRADE_BUY"), true);
        buyButton.addActionListener(new BuyAction(orderWindow));
        buyButton.addFocusListener(new BuyFocusAction(orderWindow));

        sellButton = new TradeButton(Language.getString("TRADE_SELL"), false);
        sellButton.addActionListener(new SellAction(orderWindow));
        sellButton.addFocusListener(new SellFocusAction(orderWindow));

        // This button stays outside the card stack, so it is visible whatever card is shown; the
        // CANCEL card holds cancelOrderButton instead.
        cancelButton = new JButton(Language.getString("TRADE_CLOSE"));
        cancelButton.addActionListener(new CancelButtonAction(orderWindow));

        amendButton=new JButton(Language.getString("TRADE_AMEND"));
        amendButton.addActionListener(new AmendAction(orderWindow));
        amendButton.addFocusListener(new AmendFocusAction(orderWindow));

        cancelOrderButton=new JButton(Language.getString("TRADE_CANCEL_ORDER"));
        cancelOrderButton.addActionListener(new CancelOrderAction(orderWindow));


        // All five buttons share one preferred size, so whichever card is showing sits next to a
        // close button of equal size.
        buyButton.setPreferredSize(new Dimension(100,20));
        sellButton.setPreferredSize(new Dimension(100,20));
        cancelButton.setPreferredSize(new Dimension(100,20));
        amendButton.setPreferredSize(new Dimension(100,20));
        cancelOrderButton.setPreferredSize(new Dimension(100,20));


        buyButtonContainer.add(buyButton);
        sellButtonContainer.add(sellButton);
        amendButtonContainer.add(amendButton);
        cancelButtonContainer.add(cancelOrderButton);


        // the first card added is the one shown initially
        if ("ID_SELL_ORDER_WINDOW".equals(orderWindow.getPluginID())) {
            getBuySellButtonContainer().add(sellButtonContainer, "SELL");
            getBuySellButtonContainer().add(buyButtonContainer, "BUY");
        } else {
            getBuySellButtonContainer().add(buyButtonContainer, "BUY");
            getBuySellButtonContainer().add(sellButtonContainer, "SELL");
        }
        getBuySellButtonContainer().add(amendButtonContainer,"AMEND");
        getBuySellButtonContainer().add(cancelButtonContainer,"CANCEL");


        bottmPanel.add(getBuySellButtonContainer(), CC.xy(3,2));
        bottmPanel.add(cancelButton, CC.xy(5,2));

        // Icons sit in the even columns 2 to 8 with 2dlu gaps between them, and the last column
        // absorbs spare width so the icons stay packed to the left.
        JPanel buttonPanel = new JPanel(new FormLayout("2dlu, pref, 2dlu, pref, 2dlu, pref, 2dlu, pref, 0:grow","pref"));
        buttonPanel.setOpaque(false);

        addToBasket = new JButton(Theme.getImageIcon("orderwindow/basket"));
        addToBasket.setContentAreaFilled(false);
        addToBasket.setToolTipText(Language.getString("OW_ORDER_BASKET"));
        addToBasket.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {

                // Built fresh on each click so the list shows the baskets in the store at that
                // moment, and stored in the field so the list handler closes this same popup.
                popup = createPopup();
                popup.setOwner(addToBasket);
                popup.setResizable(false);
                popup.setMovable(false);
                if (popup.isPopupVisible()) {
                    popup.hidePopup();
                } else {
                    popup.showPopup();

                }
            }
        });
        // Shows a hand cursor over the icon; the same pattern repeats for the other icon buttons.
        addToBasket.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                addToBasket.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
        });
        buttonPanel.add(addToBasket, CC.xy(2,1));

        final JButton orderBookCalculatorButton = new JButton(Theme.getImageIcon("orderwindow/calc.png"));
        orderBookCalculatorButton.setToolTipText(Language.getString("OW_ORDER_BOOK_CALCULATOR"));
        orderBookCalculatorButton.setContentAreaFilled(false);
        orderBookCalculatorButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // Opens the calculator plugin for the symbol currently searched in this order
                // window.
                orderWindow.openNewPluginWindow("ID_ORDER_BOOK_CALCULATOR", orderWindow.getSymbolSearchedObject());

            }
        });
        orderBookCalculatorButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                orderBookCalculatorButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
        });
        buttonPanel.add(orderBookCalculatorButton, CC.xy(4,1));

        JButton orderBookButton = new JButton(Theme.getImageIcon("orderwindow/orderbook.png"));
        orderBookButton.setToolTipText(Language.getString("OW_ORDER_BOOK"));
        orderBookButton.setContentAreaFilled(false);
        orderBookButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                orderWindow.openNewPluginWindow("ID_MARKET_DEPTH_ORDER_NEW", orderWindow.getSymbolSearchedObject());

            }
        });
        orderBookButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                orderBookButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
        });
        buttonPanel.add(orderBookButton, CC.xy(6,1));

        JButton portfolioButton = new JButton(Theme.getImageIcon("trade/tradeportfolio.gif"));
        portfolioButton.setToolTipText(Language.getString("OW_PORTFOLIO"));
        portfolioButton.setContentAreaFilled(false);
        portfolioButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // The portfolio opens with no symbol, unlike the two order-book buttons.
                orderWindow.openNewPluginWindow("ID_TRADE_PORTFOLIO", null);

            }
        });
        portfolioButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                portfolioButton.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            }
        });
        buttonPanel.add(portfolioButton, CC.xy(8,1));

        bottmPanel.add(buttonPanel, CC.xy(1,2));

        btnPanel.add(bottmPanel, CC.xy(1,1));

        return btnPanel;
    }

    /**
     * Wraps whatever createList returns, so a subclass overriding createList changes the popup's
     * contents without touching this method. That component also receives focus when the popup
     * opens.
     */
    protected JidePopup createPopup() {
        final JidePopup popup = new JidePopup();
        popup.setMovable(false);
        popup.getContentPane().setLayout(new BorderLayout());
        JComponent component = createList();
        popup.getContentPane().add(component);
        popup.setDefaultFocusComponent(component);
        return popup;
    }

    protected JComponent createList() {
        final JList list = new JList();
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Vector<String> basketNameList = new Vector<String>();
        List<BasketObject> basketList = BasketOrderDataStore.getSharedInstance().getBasketList();
        for(BasketObject basket : basketList){
            basketNameList.add(basket.getName());
        }
        // The create-new entry is always appended last, so even with no baskets the list has one
        // row.
        basketNameList.add(Language.getString("OW_CREATE_NEW_LIST"));
        // Example: eight baskets plus the entry give nine entries but only six visible rows, while
        // four baskets give five visible rows.
        if(basketNameList.size() > 6){
            list.setVisibleRowCount(6);
        } else {
            list.setVisibleRowCount(basketNameList.size());
        }
        list.setListData(basketNameList);
        list.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent e) {
                // Comparing from the constant's side means a click that selects nothing does not
                // throw in this check.
                if( Language.getString("OW_CREATE_NEW_LIST").equals(list.getSelectedValue()) ){
                    String name =JOptionPane.showInputDialog(Language.getString("BO_NEW_BASKET_NAME"));
                    boolean nameInvalid = false;
                    // Null comes from cancelling the input dialog, so the name is rejected without
                    // a message.
                    if(name == null){
                        nameInvalid = true;
                    }else if(SharedMethods.isNullOrEmptyString(name)){
                        JOptionPane.showMessageDialog(orderWindow, Language.getString("BO_EMPTY_NAME"));
                        nameInvalid = true;
                    }
                    List<BasketObject> basketList = BasketOrderDataStore.getSharedInstance().getBasketList();
                    for(BasketObject basket : basketList){
                        // The emptiness guard keeps a null or empty name out of the comparison, so
                        // those cases get only the earlier handling.
                        if(!SharedMethods.isNullOrEmptyString(name) && name.equals(basket.getName())){
                            JOptionPane.showMessageDialog(orderWindow, Language.getString("BO_EXISTS_NAME"));
                            nameInvalid = true;
                        }
                    }
                    // Only a name that passed all three checks is created; the popup then closes
                    // in both branches.
                    if (!nameInvalid) {
                        BasketOrderDataStore.getSharedInstance().addNewBasket(name);
                    }

                }
                else{
                    // Any other entry is a basket name, and the order window is added to that
                    // basket.
                    OrderWindowSharedActions.getSharedInstance().addToBasketOrder(orderWindow, list.getSelectedValue().toString());
                }
                popup.hidePopup();
            }
        });
        return new JScrollPane(list);
    }

    /**
     * Does nothing if called before createUI has created the button.
     */
    public void enableAddToBasket(boolean doEnable){
        if(addToBasket != null){
            addToBasket.setEnabled(doEnable);
        }
    }

    
    
    public JPanel getBuySellButtonContainer() {
        return buySellButtonContainer;
    }

	@Override
	public void setFontColor() {
		// Only the buy and sell buttons get the white font; the other buttons keep their default
		// colour.
		buyButton.setForeground(Theme.getColor("WHITE_FONT_COLOR"));
		sellButton.setForeground(Theme.getColor("WHITE_FONT_COLOR"));
		
	}
	
	public void setButtonFocusCycle(HashMap<String,Component> focusableComponentsMap,String action)
	{
		// Stores the button for the current action under TRADING_ACTION, replacing any earlier
		// entry. A null or unknown action falls back to the buy button.
		if("SELL".equals(action))
			focusableComponentsMap.put("TRADING_ACTION", sellButton);
		else if("AMEND".equals(action) )
			focusableComponentsMap.put("TRADING_ACTION", amendButton);
		else if("CANCEL".equals(action) )
			focusableComponentsMap.put("TRADING_ACTION", cancelOrderButton);
		else
			focusableComponentsMap.put("TRADING_ACTION", buyButton);
		
	}
	
	@Override
	public void disableFields(EnableDisableFieldTypes disableType){
		
		// Only ALL disables anything here, and only the basket button; every other type leaves
		// this panel unchanged.
		switch(disableType){
			case ALL:{
				addToBasket.setEnabled(false);
				break;
			}
			default:
				break;
	}
	
	}
	
	
}
