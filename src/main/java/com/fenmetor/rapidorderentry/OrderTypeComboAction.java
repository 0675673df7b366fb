package com.fenmetor.rapidorderentry;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;

import config.AppConfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;

/**
 * Enables or disables the price field of a RapidOrderEntry when its order type combo changes;
 * other plugins are ignored.
 */
public class OrderTypeComboAction implements ActionListener {
	private AbstractPlugin plugin;

	public OrderTypeComboAction(AbstractPlugin plugin) {
		this.plugin = plugin;
	}
	
	/**
	 * When the Change in Combo box is detected this action listener is called.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (plugin instanceof RapidOrderEntry) {
			((RapidOrderEntry) plugin).getTheModel();
			try {
				RapidOrderEntry orderWindow = (RapidOrderEntry) plugin;
				JFormattedTextField priceTF = orderWindow.getPriceTextField();
				JComboBox comboBox = (JComboBox) e.getSource();
				// Assumes the combo holds KeyValue<Character> items; a null selection or another
				// type lands in the catch below and is only logged.
				KeyValue<Character> value = (KeyValue<Character>) comboBox.getSelectedItem();
				// A disabled combo leaves the price field's state untouched.
				if (comboBox.isEnabled()) {
					/**
					 * Order type '1', and in the DIB release also order type '3', disable the
					 * price field; every other order type enables it.
					 */
					if (value.getKey() == '1'
							|| (value.getKey() == '3' && AppConfig.releaseCode() == AppConfig.ReleaseCode.DIB)) {
						priceTF.setEnabled(false);
					} else {
						priceTF.setEnabled(true);
					}
				}
			} catch (Exception e1) {
				TradeCoreLogger.error(OrderTypeComboAction.class, "Error--", e1);
			}
		}
	}
}
