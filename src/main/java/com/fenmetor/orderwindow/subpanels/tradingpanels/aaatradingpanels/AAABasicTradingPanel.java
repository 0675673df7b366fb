/*
 * Builds and runs the basic order-entry panel of an order window: a grid of labelled side, price,
 * quantity, order type, good-till, filled and pending fields. createTradePanel creates the widgets
 * and wires them to listeners that report back to the owning OrderWindow. setOrderModelData copies
 * the widgets into an OrderWindowModel, and setAmendCancelData fills them from an existing order.
 * The quantity field commits typed digits on a background thread once typing pauses, coordinated
 * with the Swing event thread through two shared flags. The other methods use the widgets that
 * createTradePanel assigns.
 */
package com.fenmetor.orderwindow.subpanels.tradingpanels.aaatradingpanels;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.actioncontrol.OrderTypeComboAction;
import com.fenmetor.orderwindow.actioncontrol.SideComboAction;
import com.fenmetor.orderwindow.actioncontrol.SpinnerListener;
import com.fenmetor.orderwindow.models.OWComboModel;
import com.fenmetor.orderwindow.models.PriceSpinnerModel;
import com.fenmetor.orderwindow.models.QuantitySpinnerModel;
import com.fenmetor.orderwindow.subpanels.BaseTradingPanel;
import com.fenmetor.orderwindow.subpanels.tradingpanels.BasicTradingPanel;
import com.fenmetor.orderwindow.uicomponents.CustomSpinnerUI;
import com.fenmetor.orderwindow.uicomponents.GoodTillCombo;
import com.fenmetor.orderwindow.uicomponents.OWComboBoxEditor;
import com.fenmetor.orderwindow.uicomponents.QuantitySpinnerUI;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.tradedata.shared.OrderWindowModel;
import com.fenmetor.pro.tradedata.shared.OrderWindowSharedMethods;
import com.fenmetor.pro.tradedata.ui.CustomSpinnerLongModel;
import com.fenmetor.trade.sdk.core.TradingUser;
import com.jgoodies.forms.factories.CC;
import com.jgoodies.forms.layout.FormLayout;

import config.AppConfig;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class AAABasicTradingPanel extends BasicTradingPanel {

	public AAABasicTradingPanel(OrderWindow ow) {
		super(ow);
	}

	@Override
	public JPanel createTradePanel() {

		final OrderWindow ow = this.orderWindow;
		// Even columns 2, 4, 6 and 8 and even rows hold components; the odd ones are fixed
		// spacing.
		tradeDataPanel = new JPanel(new FormLayout("2dlu,fill:pref:grow,5dlu,fill:pref:grow,10dlu,fill:pref:grow,"
		        + "5dlu,fill:pref:grow,2dlu", "2dlu,fill:pref,1dlu,fill:pref,1dlu,"
		    + "fill:pref,1dlu,fill:pref,1dlu,fill:pref,2dlu"));

		actionLabel = new JLabel(Language.getString("TRADING_ACTION_LBL"));
		priceLabel = new JLabel(Language.getString("TRADING_PRICE"));
		quantityLabel = new JLabel(Language.getString("TRADING_QUANTITY"));
		orderTypeLabel = new JLabel(Language.getString("TRADING_ORDER_TYPE"));
		goodTillLabel = new JLabel(Language.getString("TRADING_GOOD_TILL"));
		fillQtyLabel = new JLabel(Language.getString("TRADING_FILL_QTY"));
		pendingQtyLabel = new JLabel(Language.getString("TRADING_PENDING_QTY"));
		// Before layout getHeight() returns 0, so only the width of 100 counts here; row height
		// comes from the 20-pixel-high controls in the same row.
		actionLabel.setPreferredSize(new Dimension(100, actionLabel.getHeight()));
		priceLabel.setPreferredSize(new Dimension(100, priceLabel.getHeight()));
		quantityLabel.setPreferredSize(new Dimension(100, quantityLabel.getHeight()));
		orderTypeLabel.setPreferredSize(new Dimension(100, orderTypeLabel.getHeight()));
		goodTillLabel.setPreferredSize(new Dimension(100, goodTillLabel.getHeight()));

		fillQtyLabel.setPreferredSize(new Dimension(100, fillQtyLabel.getHeight()));
		pendingQtyLabel.setPreferredSize(new Dimension(100, pendingQtyLabel.getHeight()));

		sideCombo = new JComboBox(OrderWindowSharedMethods.getSharedInstance().getSide());
		sideCombo.setFocusable(true);
		sideCombo.addItemListener(new SideComboAction(orderWindow));

		spinnerModel = new PriceSpinnerModel(0.2, orderWindow);

		// Overriding updateUI reapplies the custom UI each time Swing resets the component's UI,
		// for example on a look-and-feel change, which would otherwise restore the default spinner
		// UI.
		priceSpinner = new JSpinner(spinnerModel) {
			@Override
			public void updateUI() {
				super.updateUI();
				setUI(new CustomSpinnerUI(orderWindow));
			}
		};

		// The cast assumes the spinner's editor is a JSpinner.DefaultEditor; any other editor
		// would throw ClassCastException here.
		priceSpinnerTextField = ((JSpinner.DefaultEditor) priceSpinner.getEditor()).getTextField();
		priceSpinnerTextField.setEditable(true);
		this.initPriceSpinnerTextField(orderWindow.getDecimalPlaces());

		// The lot-size setting picks the quantity model; both start at 1.
		if (AppConfig.isLotSizeIncrementEnabled()) {
			spinnerQtyModel = new QuantitySpinnerModel(1L, orderWindow);

		} else {
			spinnerQtyModel = new CustomSpinnerLongModel(1L);
		}

		quantitySpinner = new JSpinner(spinnerQtyModel) {

			@Override
			public void updateUI() {
				super.updateUI();
				setUI(new QuantitySpinnerUI(orderWindow));
			}
		};

		quantitySpinnerTextField = ((JSpinner.DefaultEditor) quantitySpinner.getEditor()).getTextField();
		// Without lot-size increments the field starts blank instead of showing the initial 1.
		if (!AppConfig.isLotSizeIncrementEnabled()) {
			quantitySpinnerTextField.setText("");
		}
		quantitySpinnerTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		quantitySpinnerTextField.setEditable(true);

		// keyTyped compares characters with VK_0 to VK_9 and VK_BACK_SPACE, whose codes equal the
		// characters '0' to '9' and backspace, so only digits and backspace reach the field.
		quantitySpinnerTextField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				switch (e.getKeyChar()) {
				case KeyEvent.VK_BACK_SPACE:
				case KeyEvent.VK_0:
				case KeyEvent.VK_1:
				case KeyEvent.VK_2:
				case KeyEvent.VK_3:
				case KeyEvent.VK_4:
				case KeyEvent.VK_5:
				case KeyEvent.VK_6:
				case KeyEvent.VK_7:
				case KeyEvent.VK_8:
				case KeyEvent.VK_9:
					isQTFKeyTyped = true;
					// Only one waiting thread exists at a time; later keystrokes just set
					// isQTFKeyTyped again, which lengthens that thread's wait.
					if (!isQTFKeyListenerRunning) {
						isQTFKeyListenerRunning = true;

						// Waits until typing pauses, then commits the typed quantity
						new Thread(new Runnable() {
							@Override
							public void run() {
								// Each pass clears the flag and sleeps 500 ms, and a key typed
								// during the sleep sets it again. Keys at 0 ms and 300 ms give two
								// passes, so the commit runs at about 1000 ms, 500 to 1000 ms
								// after the last key.
								while (isQTFKeyTyped) {
									isQTFKeyTyped = false;
									try {
										Thread.sleep(500L);
									} catch (InterruptedException ignored) {
									}
								}

								// The text field and spinner are Swing components, so the commit
								// is handed to the event thread rather than done on this
								// background thread.
								SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {
										// If the text field is empty, set value to zero
										if (SharedMethods.isNullOrEmptyString(((JSpinner.DefaultEditor) quantitySpinner.getEditor())
										    .getTextField().getText())) {
											((JSpinner.DefaultEditor) quantitySpinner.getEditor()).getTextField().setValue(0);
										}

										// If parsing fails the spinner keeps its previous value,
										// and the text is then rewritten from that value, so
										// invalid text is replaced.
										try {
											quantitySpinnerTextField.commitEdit();
										} catch (ParseException ignored) {
										}
										((JSpinner.DefaultEditor) quantitySpinner.getEditor()).getTextField().setText(quantitySpinner
										    .getValue().toString());
										ow.fireSpinnerValueChange();
										// Cleared last, so the next burst of typing starts a fresh
										// waiting thread only after this commit has finished.
										isQTFKeyListenerRunning = false;
									}
								});
							}
						}).start();
					}

					break;
				// Any other character is consumed and never appears in the field, but the window
				// is still told to recheck the spinner values.
				default:
					e.consume();
					ow.fireSpinnerValueChange();
				}
			}
		});

		quantitySpinnerTextField.addFocusListener(new FocusAdapter() {

			@Override
			public void focusGained(FocusEvent e) {

				// Deferred so the whole text is selected after the focus event has been handled.
				SwingUtilities.invokeLater(new Runnable() {

					@Override
					public void run() {
						quantitySpinnerTextField.selectAll();
					}
				});

			}
		});

		quantitySpinner.addChangeListener(new SpinnerListener(orderWindow));

		orderTypeCombo = new JComboBox(OrderWindowSharedMethods.getSharedInstance().getOrderType());
		orderTypeCombo.addActionListener(new OrderTypeComboAction(orderWindow));

		goodTillCombo = new GoodTillCombo(new OWComboModel<KeyValue<Integer>>(OrderWindowSharedMethods.getSharedInstance()
		    .getGoodTill(null)));
		comboBoxEditor = new OWComboBoxEditor();
		goodTillCombo.setEditor(comboBoxEditor);

		goodTillCombo.setEditable(true);
		goodTillCombo.setMaximumRowCount(9);

		// Shows the date selection when the date option is chosen
		goodTillCombo.addActionListener(new ActionListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void actionPerformed(ActionEvent e) {

				// A selection of key 6 opens the date selection, and any other key refreshes
				// commission values. A previous date dialog is disposed first, and any failure,
				// such as a selected item that is not a KeyValue, is only logged.
				if (e.getSource() instanceof JComboBox) {
					JComboBox tiffCombo = (JComboBox) e.getSource();

					try {
						int value = ((KeyValue<Integer>) tiffCombo.getSelectedItem()).getKey();
						if (dialog != null) {
							dialog.dispose();
						}
						if (value == 6) {
							showDateSelection();
						} else {
							ow.getCommissionValues();
						}
					} catch (Exception ee) {
						TradeCoreLogger.error(getClass(), "Error: goodTillCombo.addActionListener", ee);
					}
				}
			}
		});

		fillQtyTextField = new JTextField();
		pendingQtyTextField = new JTextField();
		tradeDataPanel.add(actionLabel, CC.xy(2, 2));
		tradeDataPanel.add(priceLabel, CC.xy(2, 4));
		tradeDataPanel.add(quantityLabel, CC.xy(2, 6));

		tradeDataPanel.add(fillQtyLabel, CC.xy(2, 10));

		sideCombo.setPreferredSize(new Dimension(100, 20));
		priceSpinner.setPreferredSize(new Dimension(100, 20));
		orderTypeCombo.setPreferredSize(new Dimension(100, 20));
		goodTillCombo.setPreferredSize(new Dimension(100, 20));
		fillQtyTextField.setPreferredSize(new Dimension(100, 20));
		pendingQtyTextField.setPreferredSize(new Dimension(100, 20));
		quantitySpinner.setPreferredSize(new Dimension(100, 20));

		tradeDataPanel.add(quantitySpinner, CC.xy(4, 6));

		tradeDataPanel.add(sideCombo, CC.xy(4, 2));
		tradeDataPanel.add(priceSpinner, CC.xy(4, 4));
		tradeDataPanel.add(fillQtyTextField, CC.xy(4, 10));

		// Adding a component that is already in this panel moves it rather than duplicating it,
		// and these constraints match the earlier ones.
		tradeDataPanel.add(actionLabel, CC.xy(2, 2));
		tradeDataPanel.add(priceLabel, CC.xy(2, 4));
		tradeDataPanel.add(quantityLabel, CC.xy(2, 6));

		tradeDataPanel.add(orderTypeLabel, CC.xy(6, 2));
		tradeDataPanel.add(goodTillLabel, CC.xy(6, 4));
		tradeDataPanel.add(pendingQtyLabel, CC.xy(6, 10));

		tradeDataPanel.add(priceSpinner, CC.xy(4, 4));

		tradeDataPanel.add(orderTypeCombo, CC.xy(8, 2));
		tradeDataPanel.add(goodTillCombo, CC.xy(8, 4));
		tradeDataPanel.add(pendingQtyTextField, CC.xy(8, 10));

		tradeDataPanel.add(orderTypeLabel, CC.xy(6, 2));
		tradeDataPanel.add(goodTillLabel, CC.xy(6, 4));

		setVisibleQtyFiled(false);

		return tradeDataPanel;
	}

	/**
	 * Overrides with no action, so this panel changes nothing when this method is called.
	 */
	@Override
	protected void changeDisclosedTextField() {

	}

	@Override
	public void setFontColor() {
		actionLabel.setForeground(Color.BLACK);
		priceLabel.setForeground(Color.BLACK);
		quantityLabel.setForeground(Color.BLACK);
		orderTypeLabel.setForeground(Color.BLACK);
		goodTillLabel.setForeground(Color.BLACK);
		fillQtyLabel.setForeground(Color.BLACK);
		pendingQtyLabel.setForeground(Color.BLACK);
	}

	/**
	 * Resets price and quantity to zero and good-till to its first entry; a failure selecting
	 * good-till is logged and the other resets stay applied.
	 */
	@Override
	public void clearFields() {
		priceSpinner.setValue(0);
		quantitySpinner.setValue(0);
		try {
			goodTillCombo.setSelectedIndex(0);
		} catch (Exception e) {
			TradeCoreLogger.error(BasicTradingPanel.class, "Error- clearFields() : ", e);
		}
	}

	@Override
	public void setOrderModelData(OrderWindowModel model) {
		// The cast assumes the price model holds a Double.
		model.setPrice((Double) priceSpinner.getValue());

		try {
			// Blank text is not committed, so it raises no parse error and the spinner's last
			// value is used; a parse failure is logged and the last value is used as well.
			if (!SharedMethods.isNullOrEmptyString(quantitySpinnerTextField.getText())) {
				quantitySpinnerTextField.commitEdit();
			}
		} catch (ParseException e1) {
			TradeCoreLogger.error(getClass(), "Error in commiting qty--", e1);
		}

		// When the setting is on, the quantity field holds the total order quantity. Otherwise it
		// holds only the remaining part and the filled amount is added back, e.g. 300 shown plus
		// 200 filled gives 500.
		if (AppConfig.isTotalQtyAmned()) {
			model.setQty((Long) quantitySpinner.getValue());

		} else {

			long filledQty = 0L;
			// Blank or non-numeric fill text counts as 0.
			try {
				filledQty = Long.parseLong(fillQtyTextField.getText());
			} catch (Exception e) {
				filledQty = 0L;
			}
			model.setQty((Long) quantitySpinner.getValue() + filledQty);
		}

		try {
			setGoodTillFromTiff(((KeyValue<Integer>) goodTillCombo.getSelectedItem()).getKey(), model);
		} catch (Exception ee) {
			TradeCoreLogger.error(BasicTradingPanel.class, "setGoodTillFromTiff", ee);
		}

		// Side, type and expire date share one try block, so a failure on side also leaves type
		// and expire date unset, and the error is logged.
		try {
			model.setSide(OrderWindowSharedMethods.getSharedInstance().getSideValue(
			    ((KeyValue<String>) sideCombo.getSelectedItem()).getKey()));
			model.setType((Character) ((KeyValue) orderTypeCombo.getSelectedItem()).getKey());
			model.setExpireDate(OrderWindowSharedMethods.formatExpireDate(model.getGoodTillLong()));
		} catch (Exception e) {
			TradeCoreLogger.error(BasicTradingPanel.class, "[Create Model] ", e);
		}
	}

	/**
	 * Fills the widgets from an order, mirroring setOrderModelData so that saving an unedited
	 * order gives the same quantities back.
	 */
	@Override
	public void setAmendCancelData(OrderWindowModel model) {

		priceSpinner.setValue(model.getPrice());

		// With the setting off the spinner shows the pending quantity, matching setOrderModelData,
		// which adds the filled quantity back on save.
		if (AppConfig.isTotalQtyAmned()) {
			quantitySpinner.setValue(model.getQty());
		} else {
			quantitySpinner.setValue(model.getPendingQty());
		}

		// Zero or negative amounts show as blank text, which setOrderModelData reads back as 0
		// filled.
		if (model.getFillQty() > 0) {
			fillQtyTextField.setText(String.valueOf(model.getFillQty()));
		} else {
			fillQtyTextField.setText("");
		}

		if (model.getPendingQty() > 0) {
			pendingQtyTextField.setText(String.valueOf(model.getPendingQty()));
		} else {
			pendingQtyTextField.setText("");
		}

		try {
			orderTypeCombo.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedTypeItem(model.getType()));
		} catch (Exception ee) {
			TradeCoreLogger.error(getClass(), "orderTypeCombo.setSelectedItem", ee);
		}

		sideCombo.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedSideItem(model.getSide()));

		// A key-6 order carries an explicit date, parsed from its good-till string with a
		// date-and-time pattern, or a date-only pattern when isSamba is set. The item is built
		// with key 6 and the epoch milliseconds as its text. It is set through the model method
		// setSelectedItemWithoutFiringEvt rather than setSelectedItem, because setSelectedItem
		// fires the action listener, which opens the date selection for key 6. A parse failure is
		// logged and the combo is left unchanged.
		if (model.getTiff() == 6) {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HH:mm:ss");

			if (AppConfig.isSamba()) {
				format = new SimpleDateFormat("yyyyMMdd");
			}

			try {
				Date d = format.parse(model.getGoodTillStr());
				KeyValue<Integer> selectedDate = new KeyValue<Integer>(6, String.valueOf(d.getTime()));
				((OWComboModel) goodTillCombo.getModel()).setSelectedItemWithoutFiringEvt(selectedDate);
			} catch (Exception ee) {
				TradeCoreLogger.error(getClass(), "goodTillCombo.setSelectedItemWithoutFiringEvt", ee);
			}
		} else {
			try {
				goodTillCombo.setSelectedItem(OrderWindowSharedMethods.getSharedInstance().getSelectedGoodTillItem(model.getTiff()));
			} catch (Exception ee) {
				TradeCoreLogger.error(getClass(), "goodTillCombo.setSelectedItem", ee);
			}
		}

	}

	/**
	 * ALL disables side, filled and pending, plus price for order type '1'. Order type stays
	 * enabled only for stream type 1; otherwise order type and good-till are disabled. Quantity is
	 * not touched. CANCEL_ORDER disables price, order type, quantity and good-till and leaves side
	 * as it is. Other values change nothing.
	 */
	@Override
	public void disableFields(BaseTradingPanel.EnableDisableFieldTypes disableType) {
		switch (disableType) {
		case ALL:
			sideCombo.setEnabled(false);
			fillQtyTextField.setEnabled(false);
			pendingQtyTextField.setEnabled(false);

			if (orderWindow.getOrderDataObject() != null && orderWindow.getOrderDataObject().getOrderType() == '1') {
				priceSpinner.setEnabled(false);
			}

			if (TradingUser.getSharedInstance().getStreamType() == 1)
			{
				orderTypeCombo.setEnabled(true);

			} else {
				orderTypeCombo.setEnabled(false);
				goodTillCombo.setEnabled(false);
			}

			break;

		case CANCEL_ORDER:
			priceSpinner.setEnabled(false);
			orderTypeCombo.setEnabled(false);
			quantitySpinner.setEnabled(false);
			goodTillCombo.setEnabled(false);
			break;

		default:

		}
	}

	/**
	 * Price and quantity register their inner text fields and good-till its editor component, so
	 * keyboard focus lands on the part the user types into.
	 */
	@Override
	public void setFocusCycle(HashMap<String, Component> focusableComponentsMap) {

		focusableComponentsMap.put("TRADING_SIDE", sideCombo);
		focusableComponentsMap.put("TRADING_ORDER_TYPE", orderTypeCombo);
		focusableComponentsMap.put("TRADING_PRICE", priceSpinnerTextField);
		focusableComponentsMap.put("TRADING_GOOD_TILL", goodTillCombo.getEditor().getEditorComponent());
		focusableComponentsMap.put("TRADING_QUANTITY", quantitySpinnerTextField);
	}

	@Override
	public int getExtraHeight() {
		return -20;
	}

}
