package com.fenmetor.stockscreener;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.ui.shared.DoubleRangeSliderPanel;

import java.util.Iterator;
import java.util.List;

public class StockScreenerFilter {

	private DoubleRangeSliderPanel sliderPanel;
	private String fieldName;
	private String exchange;
	private List<String> symbolList;

	public StockScreenerFilter(String _fieldName, List<String> _symbolList,
			String _exchange) {
		fieldName = _fieldName;
		exchange = _exchange;
		symbolList = _symbolList;
		setSliderPanelMixMinValues();
	}

	public DoubleRangeSliderPanel getSliderPanel() {
		return sliderPanel;
	}

	public String getFieldName() {
		return fieldName;
	}

	/**
	 * Computes slider bounds from the rounded values of the current symbols and skips infinities.
	 * Both bounds start at 0, so the range always includes 0: values 5, 8 give [0, 8] and values
	 * -3, -1 give [-3, 0]. With no symbols it is [0, 0]. decimals is the largest decimal-place
	 * count seen.
	 */
	public void setSliderPanelMixMinValues() {

		// 1. find the max and min values in the stocks in this symbol list and
		// set them on the slider panel.

		double min = 0.0D;
		double max = 0D;
		double val;
		int decimals = 0;
		double roundedVal;
		Stock stock;
		// for every symbol in symbollist, check the max and min value.
		Iterator<String> iter = symbolList.iterator();
		while (iter.hasNext()) {
			String symbol = iter.next();

			stock = StockDataStore
					.getSharedInstance()
					.get(SharedMethods.getSymbolKey(symbol, exchange, exchange));

			val = stock.getDoubleValue(fieldName);

			if ((val == Double.POSITIVE_INFINITY)
					|| (val == Double.NEGATIVE_INFINITY)) {
				continue;
			}

			roundedVal = SharedMethods.round(val, stock.getDecimalPlaces());

			// check the max and min value. If greater, set to max.
			if (roundedVal > max) {
				max = roundedVal;
			} else if (roundedVal < min) {
				min = roundedVal;
			}

			if (decimals < stock.getDecimalPlaces()) {
				decimals = stock.getDecimalPlaces();
			}
		}

		// A new panel replaces the old one, so callers holding the previous panel must re-add it.
		sliderPanel = new DoubleRangeSliderPanel(min, max, min, max, decimals);
	}

	public void resetSlider() {
		sliderPanel.setLowValue(sliderPanel.getMinValue());
		sliderPanel.setHighValue(sliderPanel.getMaxValue());
	}

	public List<String> getSymbolList() {
		return symbolList;
	}

	public void setSymbolList(List<String> symbolList) {
		this.symbolList = symbolList;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

}
