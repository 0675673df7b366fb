/*
 * Works out the largest buy quantity the portfolio's buying power can pay for at the stock's last
 * trade price, and writes that quantity and price into the order window's spinners.
 * calcMaxQuantity does the lookups and the countdown on a named background thread. It reads the
 * stock from the window's model and the buying power from the shared account data store, and uses
 * the Swing event thread only to set the spinners.
 */
package com.fenmetor.orderwindow.subpanels.tradingpanels.sambatradingpanels;

import bsh.EvalError;
import bsh.Interpreter;

import javax.swing.SwingUtilities;

import com.fenmetor.orderwindow.OrderWindow;
import com.fenmetor.orderwindow.subpanels.tradingpanels.BasicTradingPanel;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.fenmetor.trade.sdk.core.Rule;
import com.fenmetor.trade.sdk.core.RuleManager;

public class SambaBasicTradingPanel extends BasicTradingPanel {

	public SambaBasicTradingPanel(OrderWindow orderWindow) {
		super(orderWindow);
	}

	/**
	 * Sets the price and quantity spinners to 0 and empties the min fill and disclosed fields,
	 * then has the order window fire its spinner change.
	 */
	@Override
	public void clearFields() {
		this.priceSpinner.setValue(0);
		this.quantitySpinner.setValue(0);
		this.minFillField.setText("");
		this.disclosedTextField.setText("");
		orderWindow.fireSpinnerValueChange();
	}

	/**
	 * {@inheritDoc} 
	 */
	@Override
	protected void updatePriceSpinnerOnSymbolChange(SymbolSearchObject symbolSearchObject, Stock stock) {
	}

	/**
	 * Starts from the quantity the buying power covers at the last price and
	 * lowers it one by one until the order value, including commission and
	 * VAT, no longer exceeds the available balance.
	 */
	@Override
	public void calcMaxQuantity() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				
				Stock stock = orderWindow.getTheModel().getStock();
				
				// get last price 
				double price = stock.getLastTradePrice();

				// get available balance
				double availableBuyingPower = DataStoreFactory.getSharedFactory().getAccountDataStore()
						.getAccountOfPortfolio(orderWindow.getPortfolioID()).getBuying_power();

				// A non-positive price or balance gives no usable quantity, so the inputs are
				// cleared and both spinner text fields are zeroed instead.
				if (price <= 0 || availableBuyingPower <= 0) {
					clearFields();
					priceSpinnerTextField.setValue(0);
					quantitySpinnerTextField.setValue(0);
					return;
				}

				// The cast truncates: buying power 1000 at price 30 gives 33, the starting point
				// before costs are added.
				long roughQty = (long) (availableBuyingPower / price);

				// Symbol, instrument type, price and quantity go into the BeanShell interpreter
				// passed to calcOrderVal; a failed set is only logged and the calculation goes on.
				final Interpreter interpreter = new Interpreter();
				try {
					interpreter.set("symbol", stock.getSymbol());
					interpreter.set("instrumentType", stock.getInstrumentType());
					interpreter.set("price", price);
					interpreter.set("quantity", roughQty);
				} catch (EvalError e) {
					TradeCoreLogger.error(OrderWindow.class, "interpreter.set", e);
				}
				
				// get commission
				Rule rule = RuleManager.getSharedInstance().getCommissionRule("*", stock.getExchange());
				
				// get vat rule
				Rule vatRule = RuleManager.getSharedInstance().getRule(RuleManager.DFNRules.RULE_VAT_PERCENTAGE,
						stock.getExchange(), RuleManager.DFNRuleCategories.RULE_CAT_VAT);
				// The VAT rule text is split on "=" and its second piece parsed, so a rule reading
				// X=15 yields 15.0.
				Double vatPerc = Double.parseDouble(vatRule.getRule().split("=")[1]);
				
				double newOrdVal = calcOrderVal(interpreter, rule, roughQty, price, vatPerc);
				while (newOrdVal > availableBuyingPower) {
					roughQty = roughQty - 1;
					try {
						// The interpreter's quantity is kept in step with roughQty, so each pass
						// prices the lowered amount.
						interpreter.set("quantity", roughQty);
					} catch (EvalError e) {
						TradeCoreLogger.error(OrderWindow.class, "interpreter.set(quantity)", e);
					}
					newOrdVal = calcOrderVal(interpreter, rule, roughQty, price, vatPerc);
				}
				
				// A result of zero or less writes nothing, so the spinners keep their earlier
				// values.
				if (roughQty > 0) {
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
					}
					final double finalPrice = price;
					final long finalQty = roughQty;
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							priceSpinnerTextField.setValue(finalPrice);
							quantitySpinnerTextField.setValue(finalQty);
							orderWindow.fireSpinnerValueChange();
						}
					});
				}

			}

		}, "max buy quantity update thread").start();
	}
}
