/*
 * Wraps a BeanShell interpreter that loads classes through this class's loader, adds the "search"
 * resource to its class path and imports scripted commands from /search/commands, then evaluates
 * command strings.
 */
package com.fenmetor.pro.commands;

import bsh.EvalError;
import bsh.Interpreter;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.DFNLogger;

import java.io.IOException;
import java.io.UncheckedIOException;

public class ScriptEvaluator {
	private Interpreter i;

	public ScriptEvaluator() {
		i = new Interpreter();
		i.getNameSpace().getClassManager().setClassLoader(getClass().getClassLoader());
		try {
			i.getClassManager().addClassPath(FileSystemManager.getResource("search"));
		} catch (IOException e) {
			// Construction fails with UncheckedIOException if the search resource cannot be added
			// to the class path.
			throw new UncheckedIOException(e);
		}
		i.getNameSpace().importCommands("/search/commands");
		DFNLogger.log(getClass(), "path = " + FileSystemManager.getResource("search") + "/commands");
	}

	public void evaluate(String command) {
		// Exceptions from eval, such as parse or evaluation errors, reach the caller (unchecked).
		try {
			i.eval(command);
		} catch (EvalError e) {
			throw new IllegalStateException(e);
		}
	}

}
