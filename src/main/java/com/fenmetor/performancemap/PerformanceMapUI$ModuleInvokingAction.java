package com.fenmetor.performancemap;

import com.fenmetor.pro.plugins.AbstractPlugin;
import com.fenmetor.symbolsearch.SymbolSearchObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Each action fires its work on a new thread, so the event dispatch thread is not held up and
 * repeated clicks can run concurrently.
 */
class PerformanceMapUI$ModuleInvokingAction implements ActionListener
{
	AbstractPlugin plug;
	SymbolSearchObject sso;
	final PerformanceMapUI ui;

	PerformanceMapUI$ModuleInvokingAction(PerformanceMapUI ui, AbstractPlugin p, SymbolSearchObject s)
	{
		this.ui = ui;

		this.plug = p;
		this.sso = s;

	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Thread thread = new Thread(new PerformanceMapUIModuleInvokingActionClosure(this));
		thread.start();
	}
}
