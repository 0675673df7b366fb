package com.fenmetor.pro.commands;

import bsh.Interpreter;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;

/**
 * Wraps a BeanShell interpreter that can load classes and script commands from the "search"
 * resource.
 */
public class ScriptEvaluator {
	private Interpreter i;

	public ScriptEvaluator() {
		i = new Interpreter();
		// Uses this class's loader so scripts can resolve application classes.
		i.getNameSpace().getClassManager().setClassLoader(getClass().getClassLoader());
		i.getClassManager().addClassPath(FileSystemManager.getResource("search"));
		// The command scripts are looked up under /search/commands.
		i.getNameSpace().importCommands("/search/commands");
		DFNLogger.log(getClass(), "path = " + FileSystemManager.getResource("search") + "/commands");
	}

	public void evaluate(String command) {
		// Exceptions from eval, such as parse or evaluation errors, reach the caller unchanged.
		i.eval(command);
	}

}
