/*
 * Supplies a JTattoo spinner look for the quantity spinner. When the mouse is released on either
 * arrow button, it asks the order window for commission values and then calls
 * changeDisclosedTextField. Both calls share one try block, so an exception is logged, and if the
 * first call throws, the second is skipped.
 */
package com.fenmetor.orderwindow.uicomponents;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.jtattoo.plaf.BaseSpinnerUI;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

public class QuantitySpinnerUI extends BaseSpinnerUI {

	private OrderWindow window;

	public QuantitySpinnerUI(OrderWindow win) {
		this.window = win;
	}

	@Override
	protected Component createNextButton() {
		// The base UI creates the button, and the cast expects it to be a JButton.
		JButton btnUp = (JButton) super.createNextButton();
		btnUp.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				try {
					window.getCommissionValues();
					window.changeDisclosedTextField();
				} catch (Exception ee) {
					TradeCoreLogger.error(QuantitySpinnerUI.class, "Error--" + "createNextButton", ee);
				}
			}
		});
		return btnUp;
	}

	@Override
	protected Component createPreviousButton() {
		JButton btnDown = (JButton) super.createPreviousButton();
		btnDown.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				try {
					window.getCommissionValues();
					window.changeDisclosedTextField();
				} catch (Exception ee) {
					TradeCoreLogger.error(QuantitySpinnerUI.class, "Error--" + "createPreviousButton", ee);
				}
			}
		});
		return btnDown;
	}

}
