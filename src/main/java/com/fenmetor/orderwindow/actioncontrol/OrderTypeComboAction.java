/*
 * Reacts to a new order type in the order window. For the model's exchange it first refills the
 * Tiff combo and resets the initial good-till value. It then enables or disables the price
 * spinner. Market-style keys disable the price and select the market order, and other keys enable
 * it. Errors in this second part are logged, not thrown.
 */
package com.fenmetor.orderwindow.actioncontrol;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.tradedata.TradeSharedMethods;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;

import config.AppConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JSpinner;

public class OrderTypeComboAction implements ActionListener {

    private AbstractPlugin plugin;

    public OrderTypeComboAction(AbstractPlugin plugin) {
        this.plugin = plugin;
    }

    public void actionPerformed(ActionEvent e) {
        if (plugin instanceof OrderWindow) {

            OrderWindowModel orderWindowModel = ((OrderWindow)plugin).getTheModel();
            // Skipped for a null or empty exchange; the spinner handling below runs either way.
            if (!TradeSharedMethods.isNullOrEmptyString(orderWindowModel.getExchange())) {
                ((OrderWindow)plugin).reFillTiffCombo(orderWindowModel.getExchange(),orderWindowModel);
                ((OrderWindow)plugin).setInitialGoodTill(orderWindowModel.getExchange(),orderWindowModel);
            }

            try {
                OrderWindow orderWindow = (OrderWindow) plugin;
                JSpinner priceSpinner = orderWindow.getPriceSpinner();
                JComboBox comboBox = (JComboBox) e.getSource();
                // The selected key is a Character, so the comparisons below unbox it against char
                // literals.
                KeyValue<Character> value = (KeyValue) comboBox.getSelectedItem();

                // When the combo is disabled, the spinner's state is left unchanged.
                if (comboBox.isEnabled()) {
                    // Key '1' disables the price whenever the combo is enabled, while key '3' does
                    // so only in the DIB release. Example: key '3' in any other release enables
                    // the spinner.
                    if (value.getKey() == '1' || (value.getKey() == '3' && AppConfig.releaseCode() == AppConfig.ReleaseCode.DIB)) {
                        priceSpinner.setEnabled(false);
                        orderWindow.selectMarketOrder();
                    } else {
                        priceSpinner.setEnabled(true);
                    }
                }
            } catch (Exception e1) {
                // Any failure here is logged, such as a null selection while the combo is enabled.
                TradeCoreLogger.error(OrderTypeComboAction.class,"Error--actionPerformed",e1);
            }
        }
    }
}
