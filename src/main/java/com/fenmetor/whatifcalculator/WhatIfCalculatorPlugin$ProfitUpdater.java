package com.fenmetor.whatifcalculator;

class WhatIfCalculatorPlugin$ProfitUpdater extends Thread
{
	private boolean active;
	final WhatIfCalculatorPlugin outerPlugin;

	WhatIfCalculatorPlugin$ProfitUpdater(WhatIfCalculatorPlugin instance)
	{
		super("LostProfitValueUpdater");
		active = true;
		this.outerPlugin = instance;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean flag)
	{
		active = flag;
	}

	public void run()
	{
		while (active) 
		{
			if (outerPlugin.canCalculate() && WhatIfCalculatorPlugin.isToday(outerPlugin.dateCombo.getDate())) {
				outerPlugin.loadOpenValue2();
			}
			outerPlugin.updateProfitLoss();
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException _ex) {
			}
		}
	}
}
