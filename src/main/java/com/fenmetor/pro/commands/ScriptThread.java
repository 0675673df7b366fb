/*
 * A base thread that starts itself on construction. Its run only calls Thread.run, so
 * setCommandAndRun evaluates each command on the calling thread with a new ScriptEvaluator.
 */
package com.fenmetor.pro.commands;

abstract class ScriptThread extends Thread {

	private String command;

	protected ScriptThread() {
		super();
		start();
	}

	@Override
	public void run() {
		super.run();
	}

	protected String getCommand() {
		return command;
	}

	protected void setCommandAndRun(String s) {
		this.command = s;
		evaluateCommand();
	}

	private final void evaluateCommand() {
		ScriptEvaluator e = new ScriptEvaluator();
		e.evaluate(command);
	}

}
