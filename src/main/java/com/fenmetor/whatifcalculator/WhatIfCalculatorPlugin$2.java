package com.fenmetor.whatifcalculator;

class WhatIfCalculatorPlugin$2 extends Thread
{
	final WhatIfCalculatorPlugin plugin;
	
	WhatIfCalculatorPlugin$2(WhatIfCalculatorPlugin whatifcalculatorplugin)
	{
		super();
		plugin = whatifcalculatorplugin;
	}

	public void run()
	{
		plugin.sendHistoryRequest2();
	}
}
