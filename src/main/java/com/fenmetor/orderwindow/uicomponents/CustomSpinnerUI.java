/*
 * Supplies a JTattoo spinner look whose arrow buttons report back to the order window. Releasing
 * the mouse on either button asks the window for commission values. Each button's action
 * recomputes the tick size: it starts from the window's default increment, takes the exchange tick
 * pitch for the current price when that is not NaN, and passes the result to setTickSize. The up
 * button passes true to getTickPitch and the down button passes false.
 */
package com.fenmetor.orderwindow.uicomponents;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.jtattoo.plaf.BaseSpinnerUI;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

public class CustomSpinnerUI extends BaseSpinnerUI {

	private OrderWindow window;
	/**
	 * Shared by both buttons; it holds the increment last passed to setTickSize and starts at 1.
	 */
	double increment = 1;

	public CustomSpinnerUI(OrderWindow win) {
		this.window = win;
	}

	@Override
	protected Component createNextButton() {
		JButton btnUp = (JButton) super.createNextButton();
		btnUp.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				super.mouseReleased(e);
				window.getCommissionValues();
			}
		});

		// for price spinner
		btnUp.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ae) {
				try {
					increment = window.getDefaultIncrement();
					Double val = SharedMethods.getTickPitch(window.getTheModel().getExchange(), window.getTheModel()
							.getPrice(), true);
					// Double.equals treats NaN as equal to NaN, so this test works where val !=
					// Double.NaN would be true for every value.
					if (!val.equals(Double.NaN)) {
						increment = val;
					}
					window.setTickSize(increment);

				} catch (Exception e) {
					TradeCoreLogger.error(CustomSpinnerUI.class, "Error--" + "addActionListener", e);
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
				window.getCommissionValues();
			}
		});

		// for price spinner
		btnDown.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent ae) {
				try {
					increment = window.getDefaultIncrement();
					Double val = SharedMethods.getTickPitch(window.getTheModel().getExchange(), window.getTheModel()
							.getPrice(), false);
					if (!val.equals(Double.NaN)) {
						increment = val;
					}
					window.setTickSize(increment);

				} catch (Exception e) {
					TradeCoreLogger.error(CustomSpinnerUI.class, "Error--" + "addActionListener", e);
				}
			}
		});
		return btnDown;
	}

}
