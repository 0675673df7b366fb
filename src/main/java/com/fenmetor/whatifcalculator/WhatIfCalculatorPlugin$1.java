package com.fenmetor.whatifcalculator;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class WhatIfCalculatorPlugin$1 implements DocumentListener
{
	final WhatIfCalculatorPlugin plugin;
	
	WhatIfCalculatorPlugin$1(WhatIfCalculatorPlugin whatifcalculatorplugin)
	{
		plugin = whatifcalculatorplugin;
	}

	public void insertUpdate(DocumentEvent documentevent)
	{
		plugin.updateProfitLoss();
	}

	public void removeUpdate(DocumentEvent documentevent)
	{
		plugin.updateProfitLoss();
	}

	public void changedUpdate(DocumentEvent documentevent)
	{
		plugin.updateProfitLoss();
	}
}
