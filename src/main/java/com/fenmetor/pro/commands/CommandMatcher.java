/*
 * Sorts a typed shortcut command into a kind by testing it against a fixed series of regular
 * expressions, then evaluates the resulting label as a script. setKeyTypeCommand upper-cases the
 * input, matchPattern turns it into a label such as "module", "SymbolModule" or a
 * NEW_FLEXSHEET_TAB call, and setUserCommand logs the label and hands it to CommandBase.
 * CommandBase runs it through a fresh BeanShell interpreter on the calling thread. Construction
 * goes through ScriptThread, so every instance starts a thread before its patterns are compiled.
 */
package com.fenmetor.pro.commands;

import com.fenmetor.pro.plugins.PluginContext;
import com.fenmetor.pro.shared.DFNLogger;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommandMatcher extends CommandBase {
	private String keyTypeCommand;

	public Pattern symbolPattern;
	public Pattern savedItemPattern;
	public Pattern spreadSheetTypePattern;
	private Pattern flexSheetPattern;
	private Pattern separatorPattern;
	private Pattern questionPattern;
	public Pattern modulePattern;
	public Pattern symbolModulePattern;
	public Pattern moduleModePatten;
	public Pattern symbolModuleModePattern;
	public Pattern symbolSavedItemPattern;

	public CommandMatcher() {
		super();
		symbolPattern = Pattern.compile("([A-Za-z0-9`.\\\\]+)\\.([A-Za-z]+)");
		modulePattern = Pattern.compile(":([A-Za-z]*)");
		symbolModulePattern = Pattern.compile("([A-Za-z0-9`.\\\\]+)\\.([A-Za-z]+):([A-Za-z]*)");
		moduleModePatten = Pattern.compile(":([A-Za-z]*)[(]([A-Za-z0-9]*)([)]*)");
		symbolModuleModePattern = Pattern.compile("([A-Za-z0-9`.\\\\]+)\\.([A-Za-z]+):([A-Za-z]*)[(]([A-Za-z0-9]*)([)]*)");
		savedItemPattern = Pattern.compile("#([\\sa-zA-Z0-9_-]*)");
		symbolSavedItemPattern = Pattern.compile("([A-Za-z0-9`.\\\\]+)\\.([A-Za-z]+)#([\\sa-zA-Z0-9_-]*)");
		flexSheetPattern = Pattern.compile(":FLX:([0-9,]+)");
		separatorPattern = Pattern.compile(":");
		questionPattern = Pattern.compile("\\?");
		spreadSheetTypePattern = Pattern.compile("([A-Za-z0-9]+)\\.([A-Za-z]+)@[\\a-zA-Z0-9_-]*");

	}

	public String getKeyTypeCommand() {
		return keyTypeCommand;
	}

	public void setKeyTypeCommand(String s) {
		// Upper-casing happens before matching, so lowercase input still matches the flex pattern.
		// A null argument throws NullPointerException here, and script errors from evaluation
		// propagate out of this call.
		this.keyTypeCommand = s.toUpperCase();
		evaluateCommand();
	}

	private final void evaluateCommand() {
		setUserCommand(matchPattern(keyTypeCommand));

	}

	/**
	 * Each test uses matches(), so the whole string must fit the pattern. The order matters
	 * little, because each mode form needs a parenthesis that the plain module forms reject:
	 * ":CHART" gives "module" and ":CHART(2)" gives "moduleMode".
	 */
	public String matchPattern(String str) {

		StringBuffer result = new StringBuffer();
		PluginContext.getPluginContext().getShortCutKeys();
		Matcher m;

		m = modulePattern.matcher(str);
		if (m.matches()) {
			return "module";
		}
		m = moduleModePatten.matcher(str);
		if (m.matches()) {
			return "moduleMode";
		}

		m = symbolModulePattern.matcher(str);
		if (m.matches()) {
			return "SymbolModule";
		}
		m = symbolModuleModePattern.matcher(str);
		if (m.matches()) {
			return "SymbolModuleMode";
		}
		m = savedItemPattern.matcher(str);
		if (m.matches()) {
			return "savedItem";
		}
		m = symbolSavedItemPattern.matcher(str);
		if (m.matches()) {
			return "symbolSavedItem";
		}

		m = flexSheetPattern.matcher(str);
		if (m.matches()) {
			try {
				StringTokenizer t1 = new StringTokenizer(str, ":");
				String input = t1.nextToken();
				input = t1.nextToken();
				StringTokenizer t2 = new StringTokenizer(input, ",");
				// For ":FLX:3,4" this yields "NEW_FLEXSHEET_TAB(3,4)". Any numbers after the
				// second are ignored.
				int rows = Integer.valueOf(t2.nextToken());
				int cols = Integer.valueOf(t2.nextToken());
				result.append("NEW_FLEXSHEET_TAB").append("(").append(rows).append(",").append(cols).append(")");
				return result.toString();
			} catch (NoSuchElementException | NumberFormatException e) {
				// Fewer than two numbers, or a number out of range: treated as no match.
			}
		}
		return "noMatch";
	}

	@Override
	protected void setUserCommand(String userCommand) {
		DFNLogger.log(getClass(), "Command is : " + userCommand);
		if (userCommand != null) {
			super.setUserCommand(userCommand);
		}
	}
}
