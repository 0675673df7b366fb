/*
 * Gives a spinner arrow buttons that take the theme's button background colour and, when pressed,
 * pass a fixed step to the calculator's setPriceTickSize: increment (1) for the up button and
 * deincrement (-1) for the down button. The basic spinner UI still builds each button, so the
 * listener added here runs alongside whatever handling the basic UI installs.
 */
package com.fenmetor.pro.tradedata.ui;

import com.fenmetor.orderwindow.OrderQuantityCalculator;
import com.fenmetor.pro.shared.Theme;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicSpinnerUI;

public class OQCalCustomPriceSpinnerUI extends BasicSpinnerUI {
	private OrderQuantityCalculator window;

	/**
	 * Package-visible steps, so code in this package can change them before a button is pressed.
	 */
	double increment = 1;
	double deincrement = -1;

	public OQCalCustomPriceSpinnerUI(final OrderQuantityCalculator window) {
		this.window = window;
	}

	@Override
	protected Component createNextButton() {
		// The cast relies on the basic UI building its arrow buttons as JButton subclasses.
		JButton btnUp = (JButton) super.createNextButton();
		btnUp.setBackground((Theme.getColor("BUTTON_BACKGROUND_COLOR")));

		btnUp.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				try {
					window.setPriceTickSize(increment);
				} catch (Exception ex) {

				}

			}
		});

		return btnUp;
	}

	@Override
	protected Component createPreviousButton() {
		JButton btnDown = (JButton) super.createPreviousButton();
		btnDown.setBackground((Theme.getColor("BUTTON_BACKGROUND_COLOR")));
		btnDown.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				try {
					window.setPriceTickSize(deincrement);

				} catch (Exception ex) {

				}

			}
		});

		return btnDown;
	}
}
