/*
 * Offers the order-window basket popup only the active baskets from the NCBC basket store,
 * replacing the parent's list of every basket. The parent's basket button builds the popup through
 * createPopup, which calls this createList. The list's click handler acts on the chosen entry and
 * then closes that popup through the inherited popup field.
 */
package com.fenmetor.orderwindow.subpanels.buttonpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.beans.BasketObject;
import com.fenmetor.pro.tradedata.config.GBSTradeStatus;
import com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores.BasketOrderDataStore;
import com.fenmetor.pro.tradedata.datastore.BasketOrderDataStores.NCBCBasketOrderDataStore;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedActions;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.Basket;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class NCBOwButtonPanel extends OWButtonPanel {


    public NCBOwButtonPanel(OrderWindow orderWindow) {
        super(orderWindow);
    }



    @Override
    protected JComponent createList() {
        // Single selection keeps getSelectedValue as the one basket the order goes to.
        final JList list = new JList();
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Vector<String> basketNameList = new Vector<String>();
        HashMap<String, Basket> basketHashMap = NCBCBasketOrderDataStore.getSharedInstance().getBasketMap();
        Iterator<String> basketIt = basketHashMap.keySet().iterator();
        Basket basket = null;
        String basketName = null;
        // only active baskets are offered
        while (basketIt.hasNext()){
            basketName = basketIt.next();
            basket = basketHashMap.get(basketName);
            try {
                // The status is stored as text and parsed here. A status that is not a number
                // throws, is logged, and leaves that basket out while the loop goes on with the
                // rest.
                if(Integer.valueOf(basket.getStatus()) == GBSTradeStatus.BasketStatus.ACTIVE.getID()){
                    basketNameList.add(basketName);
                }
            } catch (Exception e) {
                TradeCoreLogger.error(NCBOwButtonPanel.class, "createList", e);
            }
        }
        // Visible rows are capped at six and the scroll pane handles the rest: ten active baskets
        // show six rows, three show three, and none gives a zero-row list.
        if(basketNameList.size() > 6){
            list.setVisibleRowCount(6);
        } else {
            list.setVisibleRowCount(basketNameList.size());
        }
        list.setListData(basketNameList);
        list.addMouseListener(new MouseAdapter(){
            @Override
            public void mouseClicked(MouseEvent e) {
                // getSelectedValue() is null when a click lands on an empty list; the popup is
                // just closed in that case.
                if (list.getSelectedValue() == null) {
                    popup.hidePopup();
                    return;
                }
                if( list.getSelectedValue().equals(Language.getString("OW_CREATE_NEW_LIST")) ){
                    String name =JOptionPane.showInputDialog(Language.getString("BO_NEW_BASKET_NAME"));
                    boolean nameInvalid = false;
                    // A null name means the input dialog was cancelled, so nothing is created and
                    // no message is shown.
                    if(name == null){
                        nameInvalid = true;
                    }else if(SharedMethods.isNullOrEmptyString(name)){
                        JOptionPane.showMessageDialog(orderWindow, Language.getString("BO_EMPTY_NAME"));
                        nameInvalid = true;
                    }
                    List<BasketObject> basketList = BasketOrderDataStore.getSharedInstance().getBasketList();
                    // Existing names are checked in the general basket store, and a message
                    // appears for each basket whose name matches.
                    for(BasketObject basket : basketList){
                        if(basket.getName().equals(name)){
                            JOptionPane.showMessageDialog(orderWindow, Language.getString("BO_EXISTS_NAME"));
                            nameInvalid = true;
                        }
                    }
                    if (!nameInvalid) {
                        BasketOrderDataStore.getSharedInstance().addNewBasket(name);
                    }

                }
                else{
                    // Passes the chosen basket name with this order window so the order is added
                    // to that basket.
                    OrderWindowSharedActions.getSharedInstance().addToBasketOrder(orderWindow, list.getSelectedValue().toString());
                }
                // Reached after either branch, so any click on a listed entry closes the popup.
                popup.hidePopup();
            }
        });
        return new JScrollPane(list);
    }
}
