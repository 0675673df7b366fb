package com.fenmetor.whatifcalculator;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.ui.dfnlabel.StockDataLabel;

class WhatIfCalculatorPlugin$TradePriceLabel extends StockDataLabel
{
	private AbstractPlugin plugin;
	final WhatIfCalculatorPlugin outerPlugin;

	WhatIfCalculatorPlugin$TradePriceLabel(WhatIfCalculatorPlugin plugin, AbstractPlugin pluginObj)
	{
		super();
		outerPlugin = plugin;
		this.plugin = pluginObj;
		setFieldSource(3);
		setFieldName("TRADE_PRICE");
		setFieldType(4);
	}

	public void setUnformatedText(Object obj, DfnDecimalFormat formatter)
	{
		String text = "";
		if (formatter != null) {
			try {
				double price = Double.parseDouble(obj.toString());
				if (price == 0.0D) {
					price = getPreviousClose().doubleValue();
				}
				text = formatter.format(price);
			} catch (Exception e) {
				DFNLogger.error(WhatIfCalculatorPlugin$TradePriceLabel.class, "error in formatAndSetText(String text) method", e);
			}
		}
		setText(text);
	}

	private Double getPreviousClose()
	{
		Double defaultValue = new Double(0.0D);
		try {
			defaultValue = ((DataObject)DataStoreContext.get((short)getFieldSource()).get(plugin.getSymbolKey())).getDoubleValue("PREV_CLOSED");
		} catch (Exception e) {
			DFNLogger.error(WhatIfCalculatorPlugin$TradePriceLabel.class, "error in getting default value", e);
		}
		return defaultValue;
	}
}
