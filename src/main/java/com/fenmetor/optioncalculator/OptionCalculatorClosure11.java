/*
 * Runnable that sends a real-time quote request for the calculator's instrument when activeOnRoot
 * is true, and removes it otherwise. The four identity fields are read when run executes, not when
 * the task is created.
 */
package com.fenmetor.optioncalculator;

import com.fenmetor.pro.marketdata.realtime.RealTimePriceDataContext;

class OptionCalculatorClosure11 implements Runnable {
	final OptionCalculator calculator;

	OptionCalculatorClosure11(OptionCalculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public void run() {
		if (this.calculator.activeOnRoot) {
			RealTimePriceDataContext.sendQuoteRequest(
					this.calculator.symbol,
					this.calculator.exchange,
					this.calculator.contributor,
					this.calculator.instrumentType);
		} else {
			RealTimePriceDataContext.removeQuoteRequest(
					this.calculator.symbol,
					this.calculator.exchange,
					this.calculator.contributor,
					this.calculator.instrumentType);
		}
	}
}
