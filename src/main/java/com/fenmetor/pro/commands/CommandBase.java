/*
 * Remembers the most recent command string and evaluates it as a script as soon as a subclass sets
 * it.
 */
package com.fenmetor.pro.commands;

public abstract class CommandBase extends ScriptThread {
	private String userCommand;

	protected CommandBase() {
		super();
	}

	public String getUserCommand() {
		return userCommand;
	}

	protected void setUserCommand(String userCommand) {
		this.userCommand = userCommand;
		super.setCommandAndRun(userCommand);
	}

}
