/*
 * Turns indicator, strategy or function script text from IndicatorConfigInfo into a CIProgram
 * tree. parse strips brace comments and feeds the text to one shared table-driven Parser, looping
 * over its messages until it accepts or reports an error. On acceptance, CreateObject walks the
 * reduction tree: tokens go to CreateObjectFromTerminal and rule reductions go to
 * CreateObjectFromNonterminal. Recursive list rules append their head items to the list open at
 * the current level in htStatements or htIndParams. Declarations and buy/sell statements are built
 * through currentDeclaration and currentStrategy, which child rules write into. Identifiers,
 * plots, strategies, inputs and series functions are registered in collections taken from the
 * CIProgram by initCIProgram, which must run before the walk.
 */
package com.fenmetor.EasyLanguage;

import com.fenmetor.EasyLanguage.egtParser.ParseMessage;
import com.fenmetor.EasyLanguage.egtParser.Parser;
import com.fenmetor.EasyLanguage.egtParser.Reduction;
import com.fenmetor.EasyLanguage.egtParser.Token;
import com.fenmetor.EasyLanguage.expressions.CIAppInfoConstant;
import com.fenmetor.EasyLanguage.expressions.CIArrayIdentifier;
import com.fenmetor.EasyLanguage.expressions.CIArrayPassedIdentifier;
import com.fenmetor.EasyLanguage.expressions.CIBinaryExpression;
import com.fenmetor.EasyLanguage.expressions.CIBracketExpression;
import com.fenmetor.EasyLanguage.expressions.CICaseExpression;
import com.fenmetor.EasyLanguage.expressions.CIColor;
import com.fenmetor.EasyLanguage.expressions.CIExpression;
import com.fenmetor.EasyLanguage.expressions.CIExpressionOfDataN;
import com.fenmetor.EasyLanguage.expressions.CIFunction;
import com.fenmetor.EasyLanguage.expressions.CIFunctionInputType;
import com.fenmetor.EasyLanguage.expressions.CIGeneralLiteral;
import com.fenmetor.EasyLanguage.expressions.CIIdentifier;
import com.fenmetor.EasyLanguage.expressions.CINumericLiteral;
import com.fenmetor.EasyLanguage.expressions.CIQuoteFieldLiteral;
import com.fenmetor.EasyLanguage.expressions.CIStringLiteral;
import com.fenmetor.EasyLanguage.expressions.CIUnaryExpression;
import com.fenmetor.EasyLanguage.functions.FunctionBase;
import com.fenmetor.EasyLanguage.generalparams.CIPosition;
import com.fenmetor.EasyLanguage.generalparams.ColorLiteral;
import com.fenmetor.EasyLanguage.statements.CIAlert;
import com.fenmetor.EasyLanguage.statements.CIAssignment;
import com.fenmetor.EasyLanguage.statements.CIAttribute;
import com.fenmetor.EasyLanguage.statements.CIBuySell;
import com.fenmetor.EasyLanguage.statements.CICase;
import com.fenmetor.EasyLanguage.statements.CIDeclareAssign;
import com.fenmetor.EasyLanguage.statements.CIDeclareVar;
import com.fenmetor.EasyLanguage.statements.CIForDoEnd;
import com.fenmetor.EasyLanguage.statements.CIFunctionResult;
import com.fenmetor.EasyLanguage.statements.CIIfThenElseEnd;
import com.fenmetor.EasyLanguage.statements.CIIfThenEnd;
import com.fenmetor.EasyLanguage.statements.CINoPlot;
import com.fenmetor.EasyLanguage.statements.CIObjectAssign;
import com.fenmetor.EasyLanguage.statements.CIOnce;
import com.fenmetor.EasyLanguage.statements.CIPaintBar;
import com.fenmetor.EasyLanguage.statements.CIPlotRef;
import com.fenmetor.EasyLanguage.statements.CIPrint;
import com.fenmetor.EasyLanguage.statements.CIProgram;
import com.fenmetor.EasyLanguage.statements.CIRaiseError;
import com.fenmetor.EasyLanguage.statements.CIRepeatUntil;
import com.fenmetor.EasyLanguage.statements.CISetPlotBgColor;
import com.fenmetor.EasyLanguage.statements.CISetPlotColor;
import com.fenmetor.EasyLanguage.statements.CIStatement;
import com.fenmetor.EasyLanguage.statements.CIStringStatement;
import com.fenmetor.EasyLanguage.statements.CISwitchCase;
import com.fenmetor.EasyLanguage.statements.CIWhileDoEnd;
import com.fenmetor.EasyLanguage.statements.ELPlotStatement;
import com.fenmetor.EasyLanguage.strategy.BuySellOrderVerb;
import com.fenmetor.pro.shared.DFNLogger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.SortedMap;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import lombok.SneakyThrows;

/**
 * Holds the state of one tree walk. onceCount, buySellCount, pbCount and the level counters are
 * never reset by parse, so a second parse on the same instance continues numbering from where the
 * first one stopped.
 */
public class EGTParser {
	/**
	 * Static, so the grammar tables are loaded once by the first constructor call, and every
	 * instance then opens, parses and closes through this same object.
	 */
	public static Parser parser = null;
	private CIProgram custIndProgram;
	/**
	 * Maps each nesting depth to the statement list being filled at that depth. The Statements and
	 * Switchcases rules append their head item to the entry for the current statementLevel.
	 * Because createStatements removes its entry on the way out, a nested block never adds to an
	 * outer list.
	 */
	private Hashtable<Integer, ArrayList> htStatements = new Hashtable<Integer, ArrayList>();
	/**
	 * This field and the five below are taken from the current CIProgram by initCIProgram. Plot,
	 * strategy, declaration and function rules add to them while the tree is walked.
	 */
	private SortedMap<String, ELPlotStatement> htPlots;
	private List<CIBuySell> alStrategies;
	private Hashtable<String, CIIdentifier> htPlotsByName;
	/**
	 * Keys are always lower-cased names, so identifier lookups ignore the case used in the source.
	 * The same map holds variables, inputs, arrays, plots and auto-declared names.
	 */
	private Hashtable<String, CIIdentifier> htVars;
	private ArrayList<ELParam> alELParams;
	private ArrayList<CIFunction> alSeriesFunctions;
	/**
	 * Depth of nested createStatements calls and Once blocks. It is 0 when no statement list is
	 * open.
	 */
	private int statementLevel = 0;
	/**
	 * Depth of nested createParams calls. It selects which htIndParams list the Paramlist comma
	 * rules append to, so the inner arguments of a call such as f(a, g(b, c)) stay separate from
	 * the outer ones.
	 */
	private int paramLevel = 0;
	/**
	 * Non-null only while createDeclaration walks one declaration statement. Singledeclaration and
	 * Arraydeclaration read its declaration type, and the comma rules add further items to it.
	 */
	private CIDeclareVar currentDeclaration;
	/**
	 * Non-null only while a buy/sell statement is being walked. Order verb, quantity, price and
	 * bar rules then store their values on it and return null; outside a strategy they return a
	 * plain value instead.
	 */
	private CIBuySell currentStrategy;
	/**
	 * Argument lists keyed by paramLevel, filled by the Paramlist comma rules in the same way
	 * htStatements is filled for statements.
	 */
	private Hashtable<Integer, ArrayList<CIExpression>> htIndParams = new Hashtable<Integer, ArrayList<CIExpression>>();
	/**
	 * Each Once construct increments this before building its CIOnce, so blocks are numbered 1, 2,
	 * 3 in walk order. The final count is copied to the program in getProgramTree.
	 */
	private int onceCount = 0;
	/**
	 * Numbers strategy statements from 1, one per createStrategyStatement call.
	 */
	private int buySellCount = 0;
	/**
	 * Numbers paint-bar statements from 1. Every paint-bar rule increments it before building its
	 * CIPaintBar.
	 */
	private int pbCount = 0;
	/**
	 * Optional. When it is null, errors are only logged; otherwise a short error heading is
	 * appended to its document.
	 */
	public JTextPane errorMessageArea;
	/**
	 * Set at the start of parse. The rules read it for the script's long name (to catch self-calls
	 * and name reuse) and for the technique type (to tell functions from other scripts).
	 */
	IndicatorConfigInfo info;


	/**
	 * Creates the parser; compile errors are also written to the given text pane, if any.
	 * 
	 * @param jTextPane
	 * @throws IOException
	 */
	public EGTParser(JTextPane jTextPane)
			throws IOException {
		errorMessageArea = jTextPane;
		// Only the first construction builds and loads the parser; later instances reuse the
		// loaded tables and only keep their own error pane.
		if (parser == null) {
			parser = new Parser();
			// The compiled grammar tables are read from a classpath resource through
			// IndicatorFactory's class loader.
			BufferedInputStream bufIn = new BufferedInputStream(IndicatorFactory.class.getClassLoader().getResourceAsStream("resources/parser/newV920FundDividend.egt"));
			parser.LoadTables(bufIn);
		}

	}

	/**
	 * Must run after custIndProgram is created and before any rule is walked, because the rule
	 * cases write straight into the cached collections.
	 */
	private final void initCIProgram() {
		htPlots = custIndProgram.getPlots();
		alStrategies = custIndProgram.getStrategies();
		htPlotsByName = custIndProgram.getPlotsByName();
		htVars = custIndProgram.getVarsInputsArrays();
		alELParams = custIndProgram.getAlELParams();
		alSeriesFunctions = custIndProgram.getSeriesFunctions();

		// For a function script, the function's own long name is registered, lower-cased, as a
		// series VAR of the return type. Assignments to the function name, and references to its
		// past values, then resolve as an ordinary variable. For example, a function named "MyAvg"
		// gets the entry "myavg".
		if (info.AnalysisTechniqueType == ClassTemplateType.FUNCTION) {
			String varName = info.LongName.toLowerCase(); // varName is lower
															// case in
															// Identifier list
			CIIdentifier id = new CIIdentifier(varName, info.returnType,
					DeclarationType.VAR, this.getResultInitialValue());
			id.setASeries(true);
			htVars.put(varName, id);
		}
	}

	/**
	 * Picks the starting value of a function's result variable from info.returnType: false for the
	 * boolean types, an empty string for the string types, and 0.0 for every other type, such as
	 * INT or DOUBLE.
	 */
	private final CIExpression getResultInitialValue() {
		switch (info.returnType) {
		case BOOL:
		case BOOL_LITERAL:
			return new CIGeneralLiteral(GeneralLiteral.FALSE);
		case STRING:
		case STRING_LITERAL:
			return new CIStringLiteral("");
		default:
			return new CINumericLiteral("0.0d");
		}
	}

	/**
	 * Returns the tree only when the parser reaches Accept and getProgramTree finishes without
	 * throwing; every other outcome returns null. Exceptions from Open, Parse, Close or the tree
	 * walk are logged and written to the pane. Only ELException is rethrown from those catch
	 * blocks; other exceptions are not passed on. The SyntaxError message goes through
	 * EasyLanguageErrorHandler instead of being returned.
	 */
	@SneakyThrows
	public final CIProgram parse(IndicatorConfigInfo info) throws ELException {
		String s = info.getGrammar();
		this.info = info;
		CIProgram result = null;
		// Brace comments must be removed and a terminating ";\n" added before the text reaches the
		// tokenizer; preValidateGrammar may raise a compile-time error for unbalanced braces.
		s = preValidateGrammar(s);

		try {
			parser.Open(s);
			// Reductions are kept untrimmed, so pass-through rules such as Value or Expression
			// still arrive as their own reductions, which the rule switch unwraps by their first
			// token.
			parser.setTrimReductions(false);
		} catch (Exception e) {
			DFNLogger.error(getClass(), "**PARSER ERROR**\n" + e.toString(), e);
			if (errorMessageArea != null) {
				Document styledDoc = errorMessageArea.getDocument();
				AttributeSet attrs = styledDoc.getDefaultRootElement()
						.getAttributes().copyAttributes();
				try {
					styledDoc.insertString(styledDoc.getLength(),
							"**PARSER ERROR**\n", attrs);
				} catch (Exception e2) {
					DFNLogger.error(getClass(), "", e2);
				}

			}
			if (e instanceof ELException) {
				throw (ELException) e;
			}
		}
		boolean done = false;
		ParseMessage response = ParseMessage.Unspecified;
		// Each Parse call advances the engine by one step and reports what happened. Reduction and
		// TokenRead keep the loop going; every other message ends it.
		while (!done) {
			try {
				// If this call throws something other than an ELException, response keeps the
				// value from the previous step and the switch below acts on that value.
				response = parser.Parse();
			} catch (Exception e) {
				DFNLogger.error(getClass(), "**PARSER ERROR**\n"
						+ e.toString(), e);
				if (errorMessageArea != null) {
					Document styledDoc = errorMessageArea.getDocument();
					AttributeSet attrs = styledDoc.getDefaultRootElement()
							.getAttributes().copyAttributes();
					try {
						styledDoc.insertString(styledDoc.getLength(),
								"**PARSER ERROR**\n", attrs);
					} catch (BadLocationException e2) {
						DFNLogger.error(getClass(), "", e2);
					}

				}
				if (e instanceof ELException) {
					throw (ELException) e;
				}
			}
			switch (response) {
			// A lexical error ends the loop without a message here, and parse then returns null.
			case LexicalError:
				done = true;
				break;
			// At Accept, the current reduction is the root of the finished tree and is converted
			// into the CIProgram.
			case Accept:
				done = true;
				try {
					result = getProgramTree(
							parser.getCurrentReduction(), info);
				} catch (Exception e) {
					DFNLogger.error(getClass(), "**Validation ERROR**\n"
							+ e.toString(), e);
					if (errorMessageArea != null) {
						Document styledDoc = errorMessageArea
								.getDocument();
						AttributeSet attrs = styledDoc
								.getDefaultRootElement().getAttributes()
								.copyAttributes();
						try {
							styledDoc.insertString(styledDoc.getLength(),
									"**Validation ERROR**\n", attrs);
						} catch (BadLocationException e2) {
							DFNLogger.error(getClass(), "", e2);
						}

					}
					if (e instanceof ELException) {
						throw (ELException) e;
					}
				}
				break;
			case InternalError:
				done = true;
				break;
			case NotLoadedError:
				done = true;
				break;
			case GroupError:
				done = true;
				break;
			// Unlike the other error messages, a syntax error is reported through the compile-time
			// error handler with the script's long name.
			case SyntaxError:
				done = true;
				EasyLanguageErrorHandler.RaiseCompileTimeError(
						ELErrorType.SyntaxError, "Syntax Error: ",
						info.getLongName());
				break;
			case Reduction:
				break;
			case TokenRead:
				break;
			default:
				done = true;
				break;
			}
		}
		// Close runs after the loop for every outcome, including errors, so the shared parser is
		// released before the next parse.
		try {
			parser.Close();
		} catch (Exception e) {
			// Close failures are written with log rather than error, but are still shown in the
			// pane and rethrown when they are ELException.
			DFNLogger.log(getClass(), "**PARSER ERROR**\n" + e.toString());
			if (errorMessageArea != null) {
				Document styledDoc = errorMessageArea.getDocument();
				AttributeSet attrs = styledDoc.getDefaultRootElement()
						.getAttributes().copyAttributes();
				try {
					styledDoc.insertString(styledDoc.getLength(),
							"**PARSER ERROR**\n", attrs);
				} catch (BadLocationException e2) {
					DFNLogger.error(getClass(), "", e2);
				}

			}
			if (e instanceof ELException) {
				throw (ELException) e;
			}
		}
		return result;
	}

	/**
	 * Removes block comments enclosed in braces and makes sure the grammar
	 * ends with a semicolon and a new line.
	 * 
	 * @param anElGrammar
	 * @return the modified grammar with pre-validation confirmed.
	 */
	private final String preValidateGrammar(String anElGrammar) {
		// Brace pairs mark block comments; text inside any open brace is dropped, and nested
		// braces must close before text is kept again.
		String startToken = "{";
		String endToken = "}";

		// Brace removal runs only when both '{' and '}' occur somewhere in the text. A text with
		// just one kind of brace is passed on unchanged and left for the tokenizer.
		if (anElGrammar.contains(startToken) && (anElGrammar.contains(endToken))) {
			// The trailing space keeps a final '{' from being dropped by split, so an unterminated
			// opener still counts toward nestingLevel. For example, " a{b{c}}d " splits into " a",
			// "b" and "c}}d ".
			String[] splitByStart = (" " + anElGrammar + " ")
					.split(Pattern.quote(startToken));
			StringBuilder sb = new StringBuilder();
			// Text before the first '{' always survives.
			sb.append(splitByStart[0]);
			int nestingLevel = 0;
			// Every segment after a split is preceded by one '{', so each opens one level. A
			// segment without '}' is dropped entirely, because it lies wholly inside a comment.
			for (int i = 1; i < splitByStart.length; i++) {
				String s = splitByStart[i];
				nestingLevel++;
				if (s.contains(endToken)) {
					// keep trailing empty parts so that a segment ending in an end tag is counted
					String[] splitByEnd = s.split(Pattern.quote(endToken), -1);
					// A segment holding more '}' than there are open levels closes a comment that
					// was never opened. For example, "{x}}y" gives the segment "x}}y", which
					// splits into three parts against a limit of two, so an error is raised.
					if (splitByEnd.length > (nestingLevel + 1)) {
						EasyLanguageErrorHandler.RaiseCompileTimeError(
								ELErrorType.InvalidCommentBlock,
								"Block comment start tags count or position does not match that of block comment end tags.");
					}
					// Closes as many levels as the segment holds end tags; only the text after the
					// last '}' survives, and only once every level is closed. Example: "{x}y"
					// splits into "", "x}y"; one level is opened and closed, and "y" is kept.
					nestingLevel -= (splitByEnd.length - 1);
					// Tracing " a{b{c}}d ": "b" opens level 1 and is dropped; "c}}d " opens level
					// 2 and then closes both levels, so "d " is kept and the result is " ad ".
					if (nestingLevel == 0) {
						sb.append(splitByEnd[splitByEnd.length - 1]);
					}
				}
			}

			// Any level still open at the end means a '{' was never closed, for example "x{y".
			if (nestingLevel > 0) {
				EasyLanguageErrorHandler.RaiseCompileTimeError(
						ELErrorType.InvalidCommentBlock,
						"Block comment start tags count or position does not match that of block comment end tags.");
			}

			anElGrammar = sb.toString();
		}
		// After trimming, a missing final semicolon is added and a newline is always appended, so
		// "x = 1" becomes "x = 1;\n".
		anElGrammar = anElGrammar.trim();

		if (!anElGrammar.endsWith(";")) {
			anElGrammar += ";";
		}
		anElGrammar += "\n";
		return anElGrammar;
	}

	/**
	 * Starts a fresh CIProgram for each accepted parse, so the collections from an earlier tree
	 * are not reused, and registers the function result variable before the walk. When the root is
	 * the Program rule, its first token holds the statement list; any other root is walked as the
	 * list itself.
	 */
	private final CIProgram getProgramTree(Reduction cr, IndicatorConfigInfo info) {
		DFNLogger.log(getClass(),"start parsing - " + info.getLongName() + "...");
		custIndProgram = new CIProgram(info);
		initCIProgram();
		switch (RuleConstants.forValue(cr.getParent().TableIndex())) {
		case Program:
			custIndProgram.setStatements(createStatements(cr.getToken(0).getData()));
			break;
		default:
			custIndProgram.setStatements(createStatements(cr));
			break;

		}
		// onceCount is copied only after the full walk, so it counts every Once construct in the
		// script.
		custIndProgram.setOnceCount(onceCount);
		DFNLogger.log(getClass(), "...ended parsing - " + info.getLongName());
		return custIndProgram;
	}

	/**
	 * Opens a new statement level so that the Statements and Switchcases rules reached through cr
	 * append their head items here. The final, tail item is returned by CreateObject and added
	 * last. For "a; b; c", a and b are appended during the walk and c is added on return, which
	 * keeps source order. The level is removed afterwards so that later items go to the enclosing
	 * list.
	 */
	private final ArrayList<CIStatement> createStatements(Object cr) {
		ArrayList<CIStatement> result = new ArrayList<CIStatement>();
		statementLevel++;
		htStatements.put(statementLevel, result);
		result.add((CIStatement) CreateObject(cr));
		htStatements.remove(Integer.valueOf(statementLevel));
		statementLevel--;
		return result;
	}

	/**
	 * A Reduction is a rule instance and a Token is a terminal; any other object, including null
	 * token data, yields null.
	 */
	private final Object CreateObject(Object cr) {
		if ((cr instanceof Reduction)) {
			return CreateObjectFromNonterminal((Reduction) cr);
		} else if ((cr instanceof Token)) {
			return CreateObjectFromTerminal((Token) cr);
		}
		return null;
	}

	/**
	 * Converts one terminal into a value that the rule cases use. Literals become CI literal
	 * objects, keywords become enum values, operators become operator strings, and names return
	 * their raw text. Numeric and integer literals get a "d" suffix, so "14" becomes the literal
	 * text "14d". Symbols with no case here return null.
	 */
	private final Object CreateObjectFromTerminal(Token aToken) {
		switch (SymbolConstants.forValue(aToken.getParent().TableIndex())) {
		case Numericliteral:
			return new CINumericLiteral(aToken.getData().toString() + "d",
					ParamType.DOUBLE);
		case Booleanliteral:
			return CIGeneralLiteral.createLiteral(aToken.getData().toString());
		case Strategycommand1param:
			return StrategyCommandType.getStrategyCommandType(aToken.getData()
					.toString());
		case Strategycommandnoparam:
			return StrategyCommandType.getStrategyCommandType(aToken.getData()
					.toString());
		case Numericoperation:
			// Only the first character of a compound operator is kept, so "+=" yields "+".
			// Commonstmtbody_Numericoperation turns that character into x = x + value.
			return aToken.getData().toString().substring(0, 1);
		case Compareoperation:
			// The source's comparison spellings are mapped to Java-style operators: "<>" becomes
			// "!=" and "=" becomes "==". Others such as ">=" pass through unchanged.
			String str = aToken.getData().toString();
			if (str.equals("<>"))
				str = "!=";
			else if (str.equals("="))
				str = "==";
			return str;
		// The raw indicator token text is suffixed with "d" as an INT literal; the
		// Indicatorid_Indicatorn rule strips the word prefix instead.
		case Indicatorn:
			return new CINumericLiteral(aToken.getData().toString() + "d",
					ParamType.INT);
		case Plotn:
			return aToken.getData().toString();
		case Datan:
			return aToken.getData().toString();
		case Valuen:
			return aToken.getData().toString();
		case Identifier:
			return aToken.getData().toString();
		case Conditionn:
			return aToken.getData().toString();
		case Contracts:
			return BuySellUnit.getBuySellUnit(aToken.getData().toString());
		case Applicationtype:
			return ApplicationType.getApplicationType(aToken.getData()
					.toString());
		case Integerliteral:
			return new CINumericLiteral(aToken.getData().toString() + "d",
					ParamType.INT);
		case Stringliteral:
			return aToken.getData().toString();
		case Currencyliteral:
			return CIGeneralLiteral.createLiteral(aToken.getData().toString());
		case Basecurrency:
			// The keyword names the attribute it sets (see Statement_Lbracket_Basecurrency_Eq_Rbracket).
			return aToken.getData().toString();

		case Quotefield:
			return CIQuoteFieldLiteral.createLiteral(aToken.getData()
					.toString());
		case Positionliteral:
			return new CIPosition(aToken.getData().toString());
		case Serieskeyword:
			return CIFunction.getFunctionType(aToken.getData().toString());
		case Constantkeyword:
			return CIFunction.getFunctionType(aToken.getData().toString());
		case Colorliteral:
			return CIColor.getLiteralForString(aToken.getData().toString());
		case Functioninputtypeliteral:
			return FunctionInputType.getFunctionInputType(aToken.getData()
					.toString());
		case Ninfoconstant:
			return AppInfoConstant.getAppInfoConstant(aToken.getData()
					.toString());
		case Boolattribute:
			return aToken.getData().toString();

		case Varattribute:
			// The variable attribute keyword yields 1, and a missing attribute (Nullableattribute)
			// yields 0. Singledeclaration and Arraydeclaration read this number as pos.
			return 1;
		case Ohlcvliteral:
			return CIGeneralLiteral.createLiteral(aToken.getData().toString());
		case Defaultliteral:
			return aToken.getData().toString();
		case Typedeclaration:
			// Type names map through getParamType, so any unrecognised type name becomes DOUBLE.
			return getParamType(aToken.getData().toString());
		case Minus:
			return aToken.getData().toString();
		case Plus:
			return aToken.getData().toString();
		case Times:
			return aToken.getData().toString();
		case Div:
			return aToken.getData().toString();
		// Logical keywords become single-character operators: AND gives "&" and OR gives "|".
		case And:
			return "&";
		case Or:
			return "|";
		case Eq:
			return "==";
		case Downto:
			return -1;
		case Editablefunction:
			return aToken.getData().toString();
		case Getappinfo:
			return FunctionType.GetAppInfo;
		case Function2param:
			return CIFunction.getFunctionType(aToken.getData().toString());
		case Mamethodliteral:
			return CIGeneralLiteral.createLiteral(aToken.getData().toString());
		case Function1param:
			return CIFunction.getFunctionType(aToken.getData().toString());
		case Function5param:
			return CIFunction.getFunctionType(aToken.getData().toString());
		case Loopcontrols:
			return aToken.getData().toString();
		case Functionopt1param:
			return CIFunction.getFunctionType(aToken.getData().toString());
		case Function3param:
			return CIFunction.getFunctionType(aToken.getData().toString());
		case Function6param:
			return CIFunction.getFunctionType(aToken.getData().toString());
		case Function4param:
			return CIFunction.getFunctionType(aToken.getData().toString());
		case Functionnparam:
			return CIFunction.getFunctionType(aToken.getData().toString());
		case Calcmetdliteral:
			return CIGeneralLiteral.createLiteral(aToken.getData().toString());
		}
		return null;
	}

	@SneakyThrows
	public Object CreateObjectFromNonterminal(Reduction aReduction) {

		switch (RuleConstants.forValue(aReduction.getParent().TableIndex())) {
		// A call to an editable function with arguments. Inside a function script, a call to the
		// script's own name is rejected. The call is added to alSeriesFunctions and given the id
		// "_FUNC_" plus the list size after the add, so the third registered function gets
		// "_FUNC_3". Token 2 holds the Params reduction, which yields the argument list from
		// createParams.
		case Editablefunction_Editablefunction_Lparen_Rparen: {
			String identifier = (String) CreateObject(aReduction.getToken(0));
			if (custIndProgram.isAFunction()
					&& info.getLongName().equalsIgnoreCase(identifier)) {
				EasyLanguageErrorHandler.RaiseCompileTimeError(
						ELErrorType.FunctionCannotCallSelf, "Function ",
						identifier, " cannot be called within it self.");
			}

			CIFunction functionObj = new CIFunction(
					FunctionType.EDITABLE,
					(ArrayList) CreateObject(aReduction.getToken(2).getData()));
			alSeriesFunctions.add(functionObj);
			functionObj.setId("_FUNC_" + alSeriesFunctions.size());
			functionObj.setName(identifier);
			return functionObj;
		}
		// Same as the rule above, except that the self-call check runs for any script type, and
		// the input parameter types are evaluated once the call is built.
		case Editablefunction_Identifier_Lparen_Rparen: {
			String identifier = (String) CreateObject(aReduction.getToken(0));
			if (info.getLongName().equalsIgnoreCase(identifier)) {
				EasyLanguageErrorHandler.RaiseCompileTimeError(
						ELErrorType.FunctionCannotCallSelf, "Function ",
						identifier, " cannot be called within it self.");
			}

			CIFunction functionObj = new CIFunction(
					FunctionType.EDITABLE,
					(ArrayList) CreateObject(aReduction.getToken(2).getData()));
			alSeriesFunctions.add(functionObj);
			functionObj.setId("_FUNC_" + alSeriesFunctions.size());
			functionObj.setName(identifier);
			functionObj.evaluateInputParamsType();
			return functionObj;
		}

		// Handles "name[index...] = value"; token 5 is the right-hand side. An array name gives an
		// element assignment that carries the index expressions. A plain variable with exactly one
		// index is treated as a past-bar assignment and marked as a series. Any name not in htVars
		// throws.
		case Commonstmtbody_Identifier_Lbracket_Rbracket_Eq: {
			String identifier = (String) CreateObject(aReduction.getToken(0));
			identifier = identifier.toLowerCase();
			ArrayList dimexp = createParams(aReduction.getToken(2).getData());
			if (htVars.containsKey(identifier)) {
				// variable needs to be found overriding case sensitivity of the
				// input
				CIIdentifier id = htVars.get(identifier);
				if (id instanceof CIArrayIdentifier) {
					CIArrayIdentifier array = new CIArrayIdentifier(
							identifier, id.getVarType(), id.getDectype(),
							id.getInitialValue(), id.getAttribute(),
							((CIArrayIdentifier) id).getDimension(), dimexp);
					CIAssignment assignmentObj = new CIAssignment(array,
							(CIExpression) CreateObject(aReduction.getToken(5)
									.getData()));
					return new CIObjectAssign(assignmentObj);
				} else if (dimexp.size() > 1) {
					throw new Exception("Regular identifier '" + identifier
							+ "' used like a '" + dimexp.size()
							+ "' dimensional array identifier.");
				} else {
					id.setASeries(true);
					// The single index becomes the bar offset of the target reference.
					CIExpression baroffset = (CIExpression) dimexp.get(0);
					CIIdentifier ref = new CIIdentifier(identifier,
							id.getVarType(), id.getDectype(),
							id.getAttribute(), baroffset);
					CIAssignment assignmentObj = new CIAssignment(ref,
							(CIExpression) CreateObject(aReduction.getToken(5)
									.getData()));
					return new CIObjectAssign(assignmentObj);
				}
			}
			throw new Exception("Identifier '" + identifier
					+ "' must be declared prior to use.");
		}
		// Handles an operator assignment on an indexed name. Only names declared with the ARRAY
		// declaration type are accepted; a plain variable with an index throws, because its past
		// values cannot be written this way.
		case Commonstmtbody_Identifier_Lbracket_Rbracket_Numericoperation: {
			String identifier = (String) CreateObject(aReduction.getToken(0));
			identifier = identifier.toLowerCase();
			ArrayList dimexp = createParams(aReduction.getToken(2).getData());
			if (htVars.containsKey(identifier)) {
				// variable needs to be found overriding case sensitivity of the
				// input
				CIIdentifier id = htVars.get(identifier);
				if (id.getDectype() == DeclarationType.ARRAY) {
					CIArrayIdentifier array = new CIArrayIdentifier(
							identifier, id.getVarType(), id.getDectype(),
							id.getInitialValue(), id.getAttribute(),
							((CIArrayIdentifier) id).getDimension(), dimexp);
					CIAssignment assignmentObj = new CIAssignment(array,
							(CIExpression) CreateObject(aReduction.getToken(5)
									.getData()));
					return new CIObjectAssign(assignmentObj);
				} else {
					throw new Exception(
							"Past (referenced) values of identifier '"
									+ identifier + "' cannot be assigned to.");
				}
			}
			throw new Exception("Identifier '" + identifier
					+ "' must be declared prior to use.");
		}
		case Nullableattribute:
			return 0;
		// "if cond then stmts else stmts": the condition is token 1, and the two branches are
		// tokens 3 and 5, each collected into its own statement list.
		case Statementbody_If_Then_Else: {
			return new CIIfThenElseEnd(
					(CIExpression) CreateObject(aReduction.getToken(1)
							.getData()), createStatements(aReduction.getToken(
							3).getData()), createStatements(aReduction
							.getToken(5).getData()));
		}
		// Right-recursive switch-case list: the head case is appended to the current level's list,
		// and the rest is walked and returned.
		case Switchcases: {
			htStatements.get(statementLevel).add(
					CreateObject(aReduction.getToken(0).getData()));
			return CreateObject(aReduction.getToken(1).getData());
		}
		// "once if ... then ... else ...": the if-then-else is wrapped in its own one-item
		// statement list at a new level, then in a CIOnce with no condition. The once number is
		// taken after incrementing, so the first Once in a script gets 1.
		case Statementbody_Once_If_Then_Else:
		case Thenstmtbody_Once_If_Then_Else: {
			ArrayList statementsList = new ArrayList();
			statementLevel++;
			htStatements.put(statementLevel, statementsList);
			statementsList
					.add(new CIIfThenElseEnd(
							(CIExpression) CreateObject(aReduction.getToken(2)
									.getData()), createStatements(aReduction
									.getToken(4).getData()),
							createStatements(aReduction.getToken(6).getData())));
			htStatements.remove(Integer.valueOf(statementLevel));
			statementLevel--;
			onceCount++;
			return new CIOnce(null, statementsList, onceCount);
		}
		// A strategy command with no parameters gives an empty statement that still takes a place
		// in the statement list.
		case Strategystmt_Strategycommandnoparam:
			return new CIStatement();
		case Commonvalue_Integerliteral:
		case Commonvalue_Numericliteral: {
			CINumericLiteral literal = (CINumericLiteral) CreateObject(aReduction
					.getToken(0));
			return literal;
		}
		// "target = value" becomes an object assignment; token 0 must resolve to a CIIdentifier,
		// for example through the Assignableidentifier rules.
		case Commonstmtbody_Eq: {
			CIAssignment assignmentObj = new CIAssignment(
					(CIIdentifier) CreateObject(aReduction.getToken(0)
							.getData()),
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()));
			return new CIObjectAssign(assignmentObj);
		}
		// Right-recursive argument list: the head argument is appended to the list open at
		// paramLevel, and the rest is returned. For "(a, b, c)", a and b are appended during the
		// walk and createParams adds c last.
		case Paramlist_Comma:
		case Paramlistextended_Comma: {
			htIndParams.get(paramLevel).add(
					(CIExpression) CreateObject(aReduction.getToken(0)
							.getData()));
			return CreateObject(aReduction.getToken(2).getData());
		}
		// Every declaration statement goes through createDeclaration, which sets up
		// currentDeclaration for the rules below it.
		case Commonstmtbody2:
		case Commonstmtbody:
			return createDeclaration(aReduction.getToken(0).getData());
		// The operator string comes from the terminal at token 1 ("&", "|" or "=="), with the
		// operands at tokens 0 and 2.
		case Expression_And:
		case Expression_Or:
		case Expression_Eq:
			return new CIBinaryExpression(
					(String) CreateObject(aReduction.getToken(1)),
					(CIExpression) CreateObject(aReduction.getToken(0)
							.getData()),
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()));
		case Nullablestmts: {
			return CreateObject(aReduction.getToken(0).getData());
		}
		// Same list pattern as Switchcases, for ordinary statement sequences.
		case Statements: {
			htStatements.get(statementLevel).add(
					CreateObject(aReduction.getToken(0).getData()));
			return CreateObject(aReduction.getToken(1).getData());
		}
		// This strategy command yields only an empty statement; its arguments are not walked.
		case Strategystmt_Setpercenttrailing_Lparen_Comma_Rparen: {
			return new CIStatement();
		}
		case Expressionextended_Colon_Numericliteral_Colon_Numericliteral: {
			return CreateObject(aReduction.getToken(0).getData());
		}
		case Expressionextended_Colon_Numericliteral:
		case Expressionextended: {
			return CreateObject(aReduction.getToken(0).getData());
		}
		case Switchcases2: {
			return CreateObject(aReduction.getToken(0).getData());
		}
		// The two rules below wrap either a function-input type keyword or a plain type name, so a
		// declaration's initial value can be a parameter type.
		case Functioninputtype_Functioninputtypeliteral: {
			return new CIFunctionInputType(
					(FunctionInputType) CreateObject(aReduction.getToken(0)));
		}
		case Functioninputtype_Typedeclaration: {
			return new CIFunctionInputType(
					(ParamType) CreateObject(aReduction.getToken(0)));
		}
		// A plot name read before any Plot statement defines it is auto-declared as a PLOT
		// identifier starting at 0.0. A later Plot statement for the same name replaces the entry
		// in htVars.
		case Commonseries_Plotn: {
			String s = (String) CreateObject(aReduction.getToken(0));
			s = s.toLowerCase();

			if (htVars.containsKey(s))
				return htVars.get(s);
			CIIdentifier id = new CIIdentifier(s, ParamType.PLOT,
					DeclarationType.PLOT, new CINumericLiteral("0.0d"));

			htVars.put(s, id);

			return id;

		}
		case Commonstmtbody7: {
			return CreateObject(aReduction.getToken(0).getData());
		}
		case Fromentrytag_Entry2: {

			return CreateObject(aReduction.getToken(1).getData());
		}
		case Fromentrytag_Entry: {

			return CreateObject(aReduction.getToken(2).getData());
		}
		case Commonstmtbody_Noplot_Lparen_Rparen: {
			return new CINoPlot(
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()));
		}
		case Commonstmtbody_Print_Lparen_Rparen: {
			return new CIPrint(createParams(aReduction.getToken(2).getData()));
		}
		// An alert with no argument carries a null expression.
		case Commonstmtbody_Alert: {
			return new CIAlert(null);
		}
		case Commonstmtbody_Alert_Lparen_Rparen: {
			return new CIAlert(
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()));
		}
		case Commonstmtbody_Setplotbgcolor_Lparen_Comma_Rparen: {
			return new CISetPlotBgColor(
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()),
					(CIExpression) CreateObject(aReduction.getToken(4)
							.getData()));
		}
		// The token text is passed unchanged, delimiting quotes included; the plot rules remove
		// them with substring and the strategy naming rules with replaceAll.
		case Value_Stringliteral: {
			String s = (String) CreateObject(aReduction.getToken(0));
			return new CIStringLiteral(s);

		}
		case Commonstmtbody4:
			return CreateObject(aReduction.getToken(0).getData());
		case Commonstmtbody8: {
			return CreateObject(aReduction.getToken(0).getData());
		}
		// Comparison: the operator string from token 1 is already mapped to "==", "!=" and so on.
		case Compareexp_Compareoperation: {
			CIBinaryExpression binaryExpressionObj = new CIBinaryExpression(
					(String) (CreateObject(aReduction.getToken(1))),
					(CIExpression) CreateObject(aReduction.getToken(0)
							.getData()),
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()));

			return binaryExpressionObj;
		}
		// Three argument expressions are read from tokens 2, 4 and 6 of the parenthesised call.
		case Plotstmt_Sys_sethistoricalplotvalue_Lparen_Comma_Comma_Rparen: {
			return new CIPlotRef(
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()),
					(CIExpression) CreateObject(aReduction.getToken(4)
							.getData()),
					(CIExpression) CreateObject(aReduction.getToken(6)
							.getData()));
		}
		case Commonstmtbody3: {
			return CreateObject(aReduction.getToken(0).getData());
		}
		// The attribute name is the keyword's own text from token 1, and the value is the
		// expression after '='.
		case Statement_Lbracket_Basecurrency_Eq_Rbracket: {
			return new CIAttribute(
					(String) CreateObject(aReduction.getToken(1)),
					(CIExpression) CreateObject(aReduction.getToken(3)
							.getData()), AttributeType.BASE_CURRENCY);
		}
		case Statement_Lbracket_Boolattribute_Eq_Rbracket: {
			return new CIAttribute(
					(String) CreateObject(aReduction.getToken(1)),
					(CIExpression) CreateObject(aReduction.getToken(3)
							.getData()), AttributeType.BOOL);
		}
		case Paramlist: {
			return CreateObject(aReduction.getToken(0).getData());
		}
		case Statements2:
			return CreateObject(aReduction.getToken(0).getData());
		case Indicatorid_Integerliteral: {
			return CreateObject(aReduction.getToken(0));
		}

		// "switch (expr) begin cases end": the case list at token 3 is collected into a statement
		// list, which the Switchcases rule fills.
		case Commonstmtbody_Switch_Begin_End:
			return new CISwitchCase(
					(CIExpression) CreateObject(aReduction.getToken(1)
							.getData()), createStatements(aReduction.getToken(
							3).getData()));
		// "a cross <position> b": the position value p maps to an index by (p + 1) / 2 with
		// integer division, which selects CrossesAbove (index 0) or CrossesBelow (index 1). For
		// example, p = 1 gives 1 and p = 0 gives 0. Only series forms are registered and named.
		case Compareexp_Crossliteral_Positionliteral: {

			FunctionType[] fArray = { FunctionType.CROSSESABOVE,
					FunctionType.CROSSESBELOW };
			String[] series = { "CrossesAbove", "CrossesBelow" };
			int index = (((CIPosition) CreateObject(aReduction.getToken(2)))
					.getPoistion() + 1) / 2;
			CIFunction crossFunction = new CIFunction(fArray[index],
					(CIExpression) CreateObject(aReduction.getToken(0)
							.getData()),
					(CIExpression) CreateObject(aReduction.getToken(3)
							.getData()));
			if (crossFunction.isASeriesFunction()) {
				alSeriesFunctions.add(crossFunction);
				crossFunction.setId("_FUNC_" + alSeriesFunctions.size());
				crossFunction.setName(series[index]);
			}
			return crossFunction;
		}

		// "PlotN(value, \"Name\")": the plot is stored under its lower-cased id in htPlots, under
		// its lower-cased display name in htPlotsByName, and in htVars, which replaces any
		// auto-declared placeholder. The statement itself becomes "plotN = value". For example,
		// Plot1(Close, "Avg") is keyed "plot1" and found by name as "avg".
		case Plotstmt_Plotn_Lparen_Comma_Stringliteral_Rparen: {
			String plotIdentifier = ((String) CreateObject(aReduction
					.getToken(0))).toLowerCase();
			CIExpression valueExp = (CIExpression) CreateObject(aReduction
					.getToken(2).getData());
			CIIdentifier plot = new CIIdentifier(plotIdentifier,
					ParamType.PLOT, DeclarationType.PLOT, valueExp);
			String plotName = (String) CreateObject(aReduction.getToken(4));
			plotName = plotName.substring(1, plotName.length() - 1);
			ELPlotStatement plotObject = new ELPlotStatement(plotIdentifier,
					valueExp, plotName);
			htPlots.put(plotIdentifier, plotObject);
			htPlotsByName.put(plotObject.getName().toLowerCase(), plot);
			htVars.put(plotIdentifier, plot);
			CIAssignment assignmentObj = new CIAssignment(plot, valueExp);
			return new CIObjectAssign(assignmentObj);
		}

		// Same as the rule above, with the extra argument at token 6 passed to the plot statement.
		case Plotstmt_Plotn_Lparen_Comma_Stringliteral_Comma_Rparen: {
			String plotIdentifier = ((String) CreateObject(aReduction
					.getToken(0))).toLowerCase();
			CIExpression valueExp = (CIExpression) CreateObject(aReduction
					.getToken(2).getData());
			CIIdentifier plot = new CIIdentifier(plotIdentifier,
					ParamType.PLOT, DeclarationType.PLOT, valueExp);
			String plotName = (String) CreateObject(aReduction.getToken(4));
			plotName = plotName.substring(1, plotName.length() - 1);
			ELPlotStatement plotObject = new ELPlotStatement(plotIdentifier,
					valueExp, plotName, (CIExpression) CreateObject(aReduction
							.getToken(6).getData()));
			htPlots.put(plotIdentifier, plotObject);
			htPlotsByName.put(plotObject.getName().toLowerCase(), plot);
			htVars.put(plotIdentifier, plot);
			CIAssignment assignmentObj = new CIAssignment(plot, valueExp);
			return new CIObjectAssign(assignmentObj);
		}
		// Inside a strategy, the signal text is stored with every double quote removed; otherwise
		// the raw quoted token text is returned.
		case Fromsignal_Lparen_Stringliteral_Rparen: {
			if (currentStrategy != null) {
				String s = (aReduction.getToken(1)).getData().toString()
						.replaceAll("\"", "");
				currentStrategy.setFromEntry(s);
				return s;
			} else {
				return CreateObject(aReduction.getToken(1));
			}
		}
		case Signalname_Lparen_Stringliteral_Rparen: {
			if (currentStrategy != null) {
				String s = (aReduction.getToken(1)).getData().toString()
						.replaceAll("\"", "");
				currentStrategy.setSignalName(s);
				return s;
			} else {
				return CreateObject(aReduction.getToken(1));
			}

		}
		// "at $" sets a flag on the strategy, and the following expression is still walked and
		// returned.
		case Optatdollarexp_Atdollar: {
			if (currentStrategy != null) {
				currentStrategy.setAtDollar(true);
			}

			return CreateObject(aReduction.getToken(1).getData());
		}
		case Commonstmtbody_Loopcontrols:
			if (aReduction.getToken(0).getData() instanceof String) {
				return new CIStringStatement((String) aReduction.getToken(0)
						.getData());
			}
			// otherwise handled like a for loop
		case Commonstmtbody_For_Eq_Begin_End: {
			// "for v = start to/downto limit begin stmts end": token 4 gives true for To and false
			// for Downto. An untyped loop variable becomes a DOUBLE VAR, and its initial value is
			// replaced by the start expression.
			CIIdentifier variable = (CIIdentifier) CreateObject(aReduction
					.getToken(1).getData());
			CIExpression initialValue = (CIExpression) CreateObject(aReduction
					.getToken(3).getData());
			if (variable.getVarType() == ParamType.UNKNOWN) {
				variable.setVarType(ParamType.DOUBLE);
			}
			if (variable.getDectype() == DeclarationType.UNKNOWN) {
				variable.setDectype(DeclarationType.VAR);
			}
			variable.setInitialValue(initialValue);
			CIForDoEnd forLoop = new CIForDoEnd(variable,
					initialValue,
					(CIExpression) CreateObject(aReduction.getToken(5)
							.getData()),
					(Boolean) CreateObject(aReduction.getToken(4).getData()),
					createStatements(aReduction.getToken(7).getData()));

			return forLoop;
		}
		case Expression2:
		case Value2:
		case Value: {
			return CreateObject(aReduction.getToken(0).getData());
		}
		// One-argument functions are built here. Only functions that report themselves as series
		// are registered in alSeriesFunctions and get a "_FUNC_n" id; other functions stay
		// unregistered.
		case Function_Functionopt1param_Lparen_Rparen: {
			CIFunction result = new CIFunction(
					(FunctionType) CreateObject(aReduction.getToken(0)),
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()));
			if (result.isASeriesFunction()) {
				alSeriesFunctions.add(result);
				result.setId("_FUNC_" + alSeriesFunctions.size());
			}
			return result;
		}
		// "PlotN[offset](value, \"Name\")": token 2 is the displacement and token 5 the plotted
		// value, so the plot's value and the assignment use token 5, while the offset is stored
		// separately.
		case Plotstmt_Plotn_Lbracket_Rbracket_Lparen_Comma_Stringliteral_Rparen: {
			String plotIdentifier = ((String) CreateObject(aReduction
					.getToken(0))).toLowerCase();
			CIExpression valueExp = (CIExpression) CreateObject(aReduction
					.getToken(2).getData());
			CIExpression displcID = (CIExpression) CreateObject(aReduction
					.getToken(5).getData());
			CIIdentifier plot = new CIIdentifier(plotIdentifier,
					ParamType.PLOT, DeclarationType.PLOT, displcID);
			String plotName = (String) CreateObject(aReduction.getToken(7));
			plotName = plotName.substring(1, plotName.length() - 1);
			ELPlotStatement plotObject = new ELPlotStatement(plotIdentifier,
					displcID, plotName);
			plotObject.setDisplacement(valueExp);
			htPlots.put(plotIdentifier, plotObject);
			htPlotsByName.put(plotObject.getName().toLowerCase(), plot);
			htVars.put(plotIdentifier, plot);
			CIAssignment assignmentObj = new CIAssignment(plot, displcID);
			return new CIObjectAssign(assignmentObj);
		}
		case Statementbody_If_Then:
			return new CIIfThenEnd(
					(CIExpression) CreateObject(aReduction.getToken(1)
							.getData()),
					createStatements(aReduction.getToken(3).getData()));
		case Optatdollarexp: {
			return CreateObject(aReduction.getToken(0).getData());
		}
		// "expr of dataN": the data stream name is token 2 and the expression token 0. The
		// Valueofdatan_Datan2 form below reads the name from token 1 instead.
		case Valueofdatan_Datan: {
			CIExpressionOfDataN dataN = new CIExpressionOfDataN(
					(String) CreateObject(aReduction.getToken(2)),
					(CIExpression) CreateObject(aReduction.getToken(0)
							.getData()));
			return dataN;
		}
		// "expr [offset]" on a data expression becomes a REF function of the expression and the
		// bar offset.
		case Valueofdatan: {
			return new CIFunction(FunctionType.REF,
					(CIExpression) CreateObject(aReduction.getToken(0)
							.getData()), (CIExpression) CreateObject(aReduction
							.getToken(2).getData()));
		}
		case Valueofdatan_Datan2: {
			CIExpressionOfDataN dataN = new CIExpressionOfDataN(
					(String) CreateObject(aReduction.getToken(1)),
					(CIExpression) CreateObject(aReduction.getToken(0)
							.getData()));
			return dataN;
		}
		case Valueofdatan3: {
			return CreateObject(aReduction.getToken(0).getData());
		}
		case Function_Function1param_Lparen_Rparen: {
			CIFunction result = new CIFunction(
					(FunctionType) CreateObject(aReduction.getToken(0)),
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()));
			if (result.isASeriesFunction()) {
				alSeriesFunctions.add(result);
				result.setId("_FUNC_" + alSeriesFunctions.size());
			}
			return result;
		}
		case Function_Function2param_Lparen_Comma_Rparen: {
			CIFunction function = new CIFunction(
					(FunctionType) CreateObject(aReduction.getToken(0)),
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()), (CIExpression) CreateObject(aReduction
							.getToken(4).getData()));
			if (function.isASeriesFunction()) {
				alSeriesFunctions.add(function);
				function.setId("_FUNC_" + alSeriesFunctions.size());
			}
			return function;
		}
		case Function_Function3param_Lparen_Comma_Comma_Rparen: {
			FunctionType functionType = (FunctionType) CreateObject(aReduction
					.getToken(0));
			CIFunction function = new CIFunction(functionType,
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()), (CIExpression) CreateObject(aReduction
							.getToken(4).getData()),
					(CIExpression) CreateObject(aReduction.getToken(6)
							.getData()));
			if (function.isASeriesFunction()) {
				alSeriesFunctions.add(function);
				function.setId("_FUNC_" + alSeriesFunctions.size());
				// Among three-argument series functions, only the moving average gets an explicit
				// name, set to its enum name.
				if (functionType == FunctionType.sys_MovingAverage) {
					function.setName(FunctionType.sys_MovingAverage.name());
				}
			}
			return function;
		}
		case Function_Function4param_Lparen_Comma_Comma_Comma_Rparen: {
			CIFunction function = new CIFunction(
					(FunctionType) CreateObject(aReduction.getToken(0)),
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()), (CIExpression) CreateObject(aReduction
							.getToken(4).getData()),
					(CIExpression) CreateObject(aReduction.getToken(6)
							.getData()), (CIExpression) CreateObject(aReduction
							.getToken(8).getData()));
			if (function.isASeriesFunction()) {
				alSeriesFunctions.add(function);
				function.setId("_FUNC_" + alSeriesFunctions.size());
			}
			return function;
		}
		case Function_Function5param_Lparen_Comma_Comma_Comma_Comma_Rparen: {
			CIFunction function = new CIFunction(
					(FunctionType) CreateObject(aReduction.getToken(0)),
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()), (CIExpression) CreateObject(aReduction
							.getToken(4).getData()),
					(CIExpression) CreateObject(aReduction.getToken(6)
							.getData()), (CIExpression) CreateObject(aReduction
							.getToken(8).getData()), (CIExpression) CreateObject(aReduction
							.getToken(10).getData()));
			if (function.isASeriesFunction()) {
				alSeriesFunctions.add(function);
				function.setId("_FUNC_" + alSeriesFunctions.size());
			}
			return function;
		}
		case Function_Function6param_Lparen_Comma_Comma_Comma_Comma_Comma_Rparen: {
			CIFunction function = new CIFunction(
					(FunctionType) CreateObject(aReduction.getToken(0)),
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()), (CIExpression) CreateObject(aReduction
							.getToken(4).getData()),
					(CIExpression) CreateObject(aReduction.getToken(6)
							.getData()), (CIExpression) CreateObject(aReduction
							.getToken(8).getData()), (CIExpression) CreateObject(aReduction
							.getToken(10).getData()), (CIExpression) CreateObject(aReduction
							.getToken(12).getData()));
			if (function.isASeriesFunction()) {
				alSeriesFunctions.add(function);
				function.setId("_FUNC_" + alSeriesFunctions.size());
			}
			return function;
		}
		case Function_Getappinfo_Lparen_Ninfoconstant_Rparen: {
			return new CIFunction(FunctionType.GetAppInfo,
					new CIAppInfoConstant(
							(AppInfoConstant) CreateObject(aReduction
									.getToken(2))));
		}
		// The argument list from the Params reduction is copied into an array for the
		// variable-argument constructor; an empty "()" list gives a zero-length array.
		case Function_Functionnparam_Lparen_Rparen: {
			ArrayList paramList = (ArrayList) CreateObject(aReduction.getToken(2).getData());
			CIExpression[] expressions = new CIExpression[paramList.size()];
			CIFunction function = new CIFunction(
					(FunctionType) CreateObject(aReduction.getToken(0)),
					(CIExpression[]) paramList.toArray(expressions));
			if (function.isASeriesFunction()) {
				alSeriesFunctions.add(function);
				function.setId("_FUNC_" + alSeriesFunctions.size());
			}
			return function;
		}
		case Statement_Semi2: {

			return new CIStatement();
		}
		case Statement_Semi: {
			return CreateObject(aReduction.getToken(0).getData());
		}
		// A keyword used without arguments becomes a no-argument function, registered only if it
		// is a series.
		case Function_Functionopt1param:
		case Commonseries_Serieskeyword: {
			FunctionType functionType = (FunctionType) CreateObject(aReduction
					.getToken(0));
			CIFunction function = new CIFunction(functionType);

			if (function.isASeriesFunction()) {
				alSeriesFunctions.add(function);
				function.setId("_FUNC_" + alSeriesFunctions.size());
			}
			return function;

		}
		// The quantity expression and the shares/contracts unit are stored on the strategy;
		// outside a strategy, only the quantity expression is returned and the unit is not walked.
		case Expshares: {
			if (currentStrategy != null) {
				currentStrategy
						.setBuySellQuantity((CIExpression) CreateObject(aReduction
								.getToken(0).getData()));
				currentStrategy
						.setBuySellQuantityType((QuantityType) CreateObject(aReduction
								.getToken(1).getData()));
				return null;
			} else {
				return CreateObject(aReduction.getToken(0).getData());
			}

		}
		// "all shares": no quantity expression is stored; the limit is set to All instead.
		case Expshares_All: {
			if (currentStrategy != null) {
				currentStrategy.setQuantityLimit(QuantityLimit.All);
				currentStrategy
						.setBuySellQuantityType((QuantityType) CreateObject(aReduction
								.getToken(1).getData()));
				return null;
			} else {
				return CreateObject(aReduction.getToken(0).getData());
			}
		}
		case Expshares_Total: {
			if (currentStrategy != null) {
				currentStrategy
						.setBuySellQuantity((CIExpression) CreateObject(aReduction
								.getToken(0).getData()));
				currentStrategy
						.setBuySellQuantityType((QuantityType) CreateObject(aReduction
								.getToken(1).getData()));
				currentStrategy.setQuantityLimit(QuantityLimit.Total);
				return null;
			} else {
				return CreateObject(aReduction.getToken(0).getData());
			}
		}
		case Orderunit_Shares:
		case Orderunit_Share:
			return QuantityType.Shares;
		case Orderunit_Contracts:
		case Orderunit_Contract:
			return QuantityType.Contracts;
		// A conditionN name used before assignment is auto-declared as a BOOL VAR starting at
		// false.
		case Limitedseries_Conditionn: {

			String s = (String) CreateObject(aReduction.getToken(0));
			s = s.toLowerCase();

			if (htVars.containsKey(s))
				return htVars.get(s);

			CIIdentifier id = new CIIdentifier(s, ParamType.BOOL,
					DeclarationType.VAR, new CIGeneralLiteral(
							GeneralLiteral.FALSE));
			htVars.put(s, id);
			return id;
		}
		// Constants always become a CIFunction but, unlike series keywords, are never registered
		// in alSeriesFunctions.
		case Commonvalue_Constantkeyword: {
			return new CIFunction(
					(FunctionType) CreateObject(aReduction.getToken(0)));
		}
		case Nullablestmts2: {

			return new CIStatement();
		}
		case Commonstmtbody_While_Begin_End: {
			return new CIWhileDoEnd(
					(CIExpression) CreateObject(aReduction.getToken(1)
							.getData()),
					createStatements(aReduction.getToken(3).getData()));
		}
		// "repeat stmts until cond": the body is token 1 and the condition token 3, the reverse of
		// the while form.
		case Commonstmtbody_Repeat_Until: {

			return new CIRepeatUntil(
					(CIExpression) CreateObject(aReduction.getToken(3)
							.getData()),
					createStatements(aReduction.getToken(1).getData()));
		}
		// Case labels become a CICaseExpression. Kind 1 is a value list, kind 2 a range with a
		// direction flag, kind 3 a comparison with an operator string, and the default label uses
		// kind 0.
		case Switchcase_Case_Colon: {

			return new CICase(StatementType.CASE_STMT,
					(CICaseExpression) CreateObject(aReduction.getToken(1)
							.getData()),
					createStatements(aReduction.getToken(3).getData()));
		}
		case Switchcase_Defaultliteral_Colon: {
			return new CICase(StatementType.CASE_STMT, new CICaseExpression(0),
					createStatements(aReduction.getToken(2).getData()));
		}
		case Statementbody: {

			return CreateObject(aReduction.getToken(0).getData());
		}
		// "x op= value" is rewritten as x = x op value. Token 0 is walked twice, once for the
		// target and once for the left operand, so "x += 2" becomes x = x + 2.
		case Commonstmtbody_Numericoperation: {
			CIAssignment assignmentObj = new CIAssignment(
					(CIIdentifier) CreateObject(aReduction.getToken(0)
							.getData()),
					new CIBinaryExpression((String) CreateObject(aReduction
							.getToken(1)), (CIExpression) CreateObject(aReduction.getToken(0)
							.getData()), (CIExpression) CreateObject(aReduction.getToken(2)
									.getData())));
			return new CIObjectAssign(assignmentObj);
		}
		case Expression: {
			return CreateObject(aReduction.getToken(0).getData());

		}
		case Commonstmtbody_Setplotcolor_Lparen_Comma_Rparen: {

			return new CISetPlotColor(
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()) , (CIExpression) CreateObject(aReduction.getToken(4)
									.getData()) ); 
		}
		case Compareexp_Booleanliteral: {
			CIGeneralLiteral booleanLiteralObj = (CIGeneralLiteral) CreateObject(aReduction
					.getToken(0));
			return booleanLiteralObj;
		}
		case Caseexpression: {

			return new CICaseExpression(1, createParams(aReduction.getToken(0)
					.getData()));
		}
		case Caseexpression_Compareoperation:
		case Caseexpression_Eq: {
			return new CICaseExpression(3,
					(CIExpression) CreateObject(aReduction.getToken(1)
							.getData()),
					CreateObject(aReduction.getToken(0)).toString());
		}
		case Compareexp: {

			return CreateObject(aReduction.getToken(0).getData());
		}
		case Nullableattribute_Varattribute: {
			return CreateObject(aReduction.getToken(0));
		}
		// "once if ... then ..." is wrapped the same way as the else form above: a one-item list
		// at a new level, inside a numbered CIOnce with no condition.
		case Statementbody_Once_If_Then: {

			ArrayList statementsList = new ArrayList();
			statementLevel++;
			htStatements.put(statementLevel, statementsList);
			statementsList.add(new CIIfThenEnd(
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()), createStatements(aReduction
							.getToken(4).getData())));
			htStatements.remove(Integer.valueOf(statementLevel));
			statementLevel--;
			onceCount++;
			return new CIOnce(null, statementsList, onceCount);
		}
		// Skip words yield null and add nothing to the tree.
		case Skiplist_Skipword: {

			return null;
		}
		case Nullabletype_Typedeclaration: {
			return CreateObject(aReduction.getToken(0));
		}
		// A declaration without a type gives UNKNOWN, which assignmentValidation accepts for any
		// initial value.
		case Nullabletype: {

			return ParamType.UNKNOWN;
		}
		case Skiplist_Skipword2: {

			return null;
		}
		case Numericseries: {
			return CreateObject(aReduction.getToken(0).getData());
		}
		// Same auto-declaration as Limitedseries_Conditionn: a BOOL VAR starting at false.
		case Numericseries_Conditionn: {

			String s = (String) CreateObject(aReduction.getToken(0));
			s = s.toLowerCase();

			if (htVars.containsKey(s))
				return htVars.get(s);

			CIIdentifier id = new CIIdentifier(s, ParamType.BOOL,
					DeclarationType.VAR, new CIGeneralLiteral(
							GeneralLiteral.FALSE));
			htVars.put(s, id);
			return id;
		}
		// The indicator data call takes two arguments and is registered only when it is a series.
		case Function_Sys_getindicatordata_Lparen_Comma_Rparen: {
			CIFunction result = new CIFunction(
					FunctionType.sys_GetIndicatorData,
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()), (CIExpression) CreateObject(aReduction
							.getToken(4).getData()));
			if (result.isASeriesFunction()) {
				alSeriesFunctions.add(result);
				result.setId("_FUNC_" + alSeriesFunctions.size());
			}
			return result;
		}
		case Statementblock: {

			return CreateObject(aReduction.getToken(0).getData());
		}
		// "Indicator3" is lower-cased to "indicator3", the word is removed, and "3d" becomes an
		// INT literal; Plotid_Plotn does the same with the word "plot".
		case Indicatorid_Indicatorn: {

			String result = aReduction.getToken(0).getData().toString().toLowerCase();
			return new CINumericLiteral(result.replace("indicator", "")
					+ "d", ParamType.INT);
		}
		case Plotid_Plotn: {

			String result = aReduction.getToken(0).getData().toString().toLowerCase();
			return new CINumericLiteral(result.replace("plot", "")
					+ "d", ParamType.INT);
		}
		case Plotid_Integerliteral: {
			return CreateObject(aReduction.getToken(0));
		}
		// A named loop variable must already be declared; undeclared names raise an
		// UnknownIdentifier compile-time error.
		case Forloopidentifier_Identifier: {
			String s = (String) CreateObject(aReduction.getToken(0));
			s = s.toLowerCase();
			if (htVars.containsKey(s))
				return htVars.get(s);
			EasyLanguageErrorHandler.RaiseCompileTimeError(
					ELErrorType.UnknownIdentifier, "Unknown identifier: ",
					s, "\nYou must declare the variable prior to use.");
		}
		// A valueN loop variable is auto-declared as a DOUBLE VAR with no initial value; the for
		// rule then sets its initial value to the start expression.
		case Forloopidentifier_Valuen: {
			String s = (String)CreateObject(aReduction.getToken(0));
			s=s.toLowerCase();
			
			if (!htVars.containsKey(s)) {
				htVars.put(s, new CIIdentifier(s,ParamType.DOUBLE,DeclarationType.VAR,null));
			}
			return htVars.get(s);
		}
		case Todownto_To:
			return true;
		case Todownto_Downto:
			return false;
		case Commonstmtbody_Raiseruntimeerror_Lparen_Rparen: {
			return new CIRaiseError(
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()));
		}
		// A valueN used in an expression is auto-declared as a DOUBLE VAR starting at 0.0.
		case Commonseries_Valuen: {
			String s = (String) CreateObject(aReduction.getToken(0));
			s = s.toLowerCase();
			if (htVars.containsKey(s))
				return htVars.get(s);

			CIIdentifier id = new CIIdentifier(s, ParamType.DOUBLE,
					DeclarationType.VAR, new CINumericLiteral("0.0d"));
			htVars.put(s, id);
			return id;
		}
		case Numericseries_Lparen_Rparen:
			return new CIBracketExpression((CIExpression) CreateObject(aReduction.getToken(1).getData()));

		// Any currency literal becomes the ACCOUNT literal, whatever currency the token names.
		case Currency_Currencyliteral: {

			return new CIGeneralLiteral(GeneralLiteral.ACCOUNT);
		}
		// An empty argument list gives a new empty list, which the function rules cast to
		// ArrayList.
		case Params2: {

			return new ArrayList<CIExpression>();
		}
		case Limitedseries: {

			return CreateObject(aReduction.getToken(1).getData());
		}
		case Valueofdatan2: {
			CIFunction valueOfDatan = new CIFunction(FunctionType.REF,
					(CIExpression) CreateObject(aReduction.getToken(0)
							.getData()), (CIExpression) CreateObject(aReduction
							.getToken(1).getData()));
			return valueOfDatan;
		}
		// A range case label "a to/downto b" reads the direction Boolean from token 1.
		case Caseexpression2: {
			CIExpression ex1 = (CIExpression) CreateObject(aReduction.getToken(
					0).getData());
			CIExpression ex2 = (CIExpression) CreateObject(aReduction.getToken(
					2).getData());
			boolean operator = (Boolean) CreateObject(aReduction.getToken(1).getData());
			return new CICaseExpression(2, ex1, ex2, operator);
		}
		// Assigning to an editable function's name gives a function-result statement carrying that
		// name and the value.
		case Commonstmtbody_Editablefunction_Eq: {
			return new CIFunctionResult((String) CreateObject(aReduction.getToken(0)),
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()));
		}
		case Value_Mamethodliteral:
		case Value_Calcmetdliteral: {
			return CreateObject(aReduction.getToken(0));
		}
		// "PlotN(value)" with no display name: the plot statement decides its own name, which is
		// then lower-cased for htPlotsByName.
		case Plotstmt_Plotn_Lparen_Rparen:

			{
			String identifier1 = ((String) CreateObject(aReduction.getToken(0))).toLowerCase();
			CIExpression plotExp = (CIExpression) CreateObject(aReduction.getToken(2).getData());
			CIIdentifier plotId = new CIIdentifier(identifier1, ParamType.PLOT, DeclarationType.PLOT, plotExp);

			ELPlotStatement plot = new ELPlotStatement(identifier1, plotExp);
			htPlots.put(identifier1, plot);
			htPlotsByName.put(plot.getName().toLowerCase(), plotId);
			htVars.put(identifier1, plotId);

			return new CIObjectAssign(new CIAssignment(plotId, plotExp));
		}
		// Indexed plot with a name and an extra argument: the offset is token 2, the value token
		// 5, the name token 7 and the extra argument token 9.
		case Plotstmt_Plotn_Lbracket_Rbracket_Lparen_Comma_Stringliteral_Comma_Rparen: {

			String pnf = ((String) CreateObject(aReduction.getToken(0))).toLowerCase();
			CIExpression valExpf = (CIExpression) CreateObject(aReduction.getToken(2).getData());
			CIExpression valExpfRt = (CIExpression) CreateObject(aReduction.getToken(5).getData());
			CIIdentifier plotRef3 = new CIIdentifier(pnf, ParamType.PLOT, DeclarationType.PLOT, valExpfRt);
			String plotName3 = (String) CreateObject(aReduction.getToken(7));
			plotName3 = plotName3.substring(1, plotName3.length() - 1);

			ELPlotStatement plotObject3 = new ELPlotStatement(pnf, valExpfRt, plotName3, (CIExpression) CreateObject(aReduction.getToken(9).getData()));
			plotObject3.setDisplacement(valExpf);

			htPlots.put(pnf, plotObject3);
			htPlotsByName.put(plotObject3.getName().toLowerCase(), plotRef3);
			htVars.put(pnf, plotRef3);

			CIAssignment assignmentObject3 = new CIAssignment(plotRef3, valExpfRt);
			return new CIObjectAssign(assignmentObject3);
		}
		// Plot with a name, a second argument at token 6, a default-literal slot, and a final
		// argument at token 10, which must convert to a CINumericLiteral.
		case Plotstmt_Plotn_Lparen_Comma_Stringliteral_Comma_Comma_Defaultliteral_Comma_Rparen: {
			String plotIdentifier = ((String) CreateObject(aReduction
					.getToken(0))).toLowerCase();
			CIExpression valueExp = (CIExpression) CreateObject(aReduction
					.getToken(2).getData());
			CIIdentifier plot = new CIIdentifier(plotIdentifier,
					ParamType.PLOT, DeclarationType.PLOT, valueExp);
			String plotName = (String) CreateObject(aReduction.getToken(4));
			plotName = plotName.substring(1, plotName.length() - 1);
			ELPlotStatement plotObject = new ELPlotStatement(plotIdentifier,
					valueExp, plotName, (CIExpression) CreateObject(aReduction
							.getToken(6).getData()),
					(CINumericLiteral) CreateObject(aReduction.getToken(10)
							.getData()));
			htPlots.put(plotIdentifier, plotObject);
			htPlotsByName.put(plotObject.getName().toLowerCase(), plot);
			htVars.put(plotIdentifier, plot);
			CIAssignment assignmentObj = new CIAssignment(plot, valueExp);
			return new CIObjectAssign(assignmentObj);
		}
		case Plotstmt_Plotn_Lbracket_Rbracket_Lparen_Comma_Stringliteral_Comma_Comma_Defaultliteral_Comma_Rparen: {
			String pnf5 = ((String) CreateObject(aReduction.getToken(0))).toLowerCase();
			CIExpression valExpf5 = (CIExpression) CreateObject(aReduction.getToken(2).getData());
			CIExpression valExpfRt5 = (CIExpression) CreateObject(aReduction.getToken(5).getData());
			CIIdentifier plotRef5 = new CIIdentifier(pnf5, ParamType.PLOT, DeclarationType.PLOT, valExpfRt5);
			String plotName5 = (String) CreateObject(aReduction.getToken(7));
			plotName5 = plotName5.substring(1, plotName5.length() - 1);

			ELPlotStatement plotObject5 = new ELPlotStatement(pnf5, valExpfRt5, plotName5, (CIExpression) CreateObject(aReduction.getToken(9).getData()),
					(CINumericLiteral) CreateObject(aReduction.getToken(13).getData()));
			plotObject5.setDisplacement(valExpf5);

			htPlots.put(pnf5, plotObject5);
			htPlotsByName.put(plotObject5.getName().toLowerCase(), plotRef5);
			htVars.put(pnf5, plotRef5);

			CIAssignment assignmentObject5 = new CIAssignment(plotRef5, valExpfRt5);
			return new CIObjectAssign(assignmentObject5);
		}
		// Indexed plot without a name: the offset is token 2 and the value token 5.
		case Plotstmt_Plotn_Lbracket_Rbracket_Lparen_Rparen: {
			String pnf6 = ((String) CreateObject(aReduction.getToken(0))).toLowerCase();
			CIExpression valExpf6 = (CIExpression) CreateObject(aReduction.getToken(2).getData());
			CIExpression valExpfRt6 = (CIExpression) CreateObject(aReduction.getToken(5).getData());
			CIIdentifier plotRef6 = new CIIdentifier(pnf6, ParamType.PLOT, DeclarationType.PLOT, valExpfRt6);

			ELPlotStatement plotObject6 = new ELPlotStatement(pnf6, valExpfRt6);
			plotObject6.setDisplacement(valExpf6);

			htPlots.put(pnf6, plotObject6);
			htPlotsByName.put(plotObject6.getName().toLowerCase(), plotRef6);
			htVars.put(pnf6, plotRef6);

			CIAssignment assignmentObject6 = new CIAssignment(plotRef6, valExpfRt6);
			return new CIObjectAssign(assignmentObject6);
		}
		// Each paint-bar form increments pbCount before building, so paint bars are numbered 1, 2,
		// 3 in walk order. Named forms remove every double quote from the name token.
		case Plotpb_Plotpbtag_Lparen_Comma_Rparen: {
			pbCount++;
			return new CIPaintBar(pbCount, (CIExpression) CreateObject(aReduction.getToken(2).getData()), (CIExpression) CreateObject(aReduction.getToken(4).getData()));
		}
		case Plotpb_Plotpbtag_Lparen_Comma_Comma_Comma_Rparen: {
			pbCount += 1;
			return new CIPaintBar(pbCount, (CIExpression) CreateObject(aReduction.getToken(2).getData()),
					(CIExpression) CreateObject(aReduction.getToken(4).getData()), (CIExpression) CreateObject(aReduction.getToken(6).getData()),
					(CIExpression) CreateObject(aReduction.getToken(8).getData()));
		}
		case Plotpb_Plotpbtag_Lparen_Comma_Comma_Comma_Comma_Stringliteral_Rparen: {
			String name9 = aReduction.getToken(10).getData().toString().replaceAll("\"", "");
			pbCount += 1;
			return new CIPaintBar(pbCount, (CIExpression) CreateObject(aReduction.getToken(2).getData()),
					(CIExpression) CreateObject(aReduction.getToken(4).getData()), (CIExpression) CreateObject(aReduction.getToken(6).getData()),
					(CIExpression) CreateObject(aReduction.getToken(8).getData()), name9);
		}
		case Plotpb_Plotpbtag_Lparen_Comma_Comma_Comma_Comma_Stringliteral_Comma_Rparen: {
			String name8 = aReduction.getToken(10).getData().toString().replaceAll("\"", "");
			pbCount += 1;
			return new CIPaintBar(pbCount, (CIExpression) CreateObject(aReduction.getToken(2).getData()),
					(CIExpression) CreateObject(aReduction.getToken(4).getData()), (CIExpression) CreateObject(aReduction.getToken(6).getData()),
					(CIExpression) CreateObject(aReduction.getToken(8).getData()), name8, (CIExpression) CreateObject(aReduction.getToken(12).getData()));

		}
		case Plotpb_Plotpbtag_Lparen_Comma_Comma_Comma_Comma_Stringliteral_Comma_Comma_Defaultliteral_Comma_Rparen: {
			String name7 = aReduction.getToken(10).getData().toString().replaceAll("\"", "");
			pbCount += 1;
			return new CIPaintBar(pbCount, (CIExpression) CreateObject(aReduction.getToken(2).getData()),
					(CIExpression) CreateObject(aReduction.getToken(4).getData()), (CIExpression) CreateObject(aReduction.getToken(6).getData()),
					(CIExpression) CreateObject(aReduction.getToken(8).getData()), name7, (CIExpression) CreateObject(aReduction.getToken(12).getData()),
					(CIExpression) CreateObject(aReduction.getToken(16).getData()));
		}
		case Plotpb_Plotpbtag_Lparen_Comma_Comma_Stringliteral_Rparen: {
			String name6 = aReduction.getToken(6).getData().toString().replaceAll("\"", "");
			pbCount += 1;
			return new CIPaintBar(pbCount, (CIExpression) CreateObject(aReduction.getToken(2).getData()),
					(CIExpression) CreateObject(aReduction.getToken(4).getData()), name6);
		}
		case Plotpb_Plotpbtag_Lparen_Comma_Comma_Stringliteral_Comma_Rparen: {
			String name5 = aReduction.getToken(6).getData().toString().replaceAll("\"", "");
			pbCount += 1;
			return new CIPaintBar(pbCount, (CIExpression) CreateObject(aReduction.getToken(2).getData()),
					(CIExpression) CreateObject(aReduction.getToken(4).getData()), name5, (CIExpression) CreateObject(aReduction.getToken(8).getData()));

		}
		case Plotpb_Plotpbtag_Lparen_Comma_Comma_Stringliteral_Comma_Comma_Defaultliteral_Comma_Rparen: {
			String name4 = aReduction.getToken(6).getData().toString().replaceAll("\"", "");
			pbCount += 1;
			return new CIPaintBar(pbCount, (CIExpression) CreateObject(aReduction.getToken(2).getData()),
					(CIExpression) CreateObject(aReduction.getToken(4).getData()), name4, (CIExpression) CreateObject(aReduction.getToken(8).getData()),
					(CIExpression) CreateObject(aReduction.getToken(12).getData()));
		}
		// "value[offset]" becomes a REF function. In a function script, a reference to the
		// function's own name marks the program as self-referring.
		case Value_Lbracket_Rbracket: {
			CIExpression plotExpression = (CIExpression) CreateObject(aReduction.getToken(0).getData());
			if (custIndProgram.isAFunction()
					&& plotExpression instanceof CIIdentifier) {
				CIIdentifier id = (CIIdentifier) plotExpression;
				if (info.getLongName().equalsIgnoreCase(id.getIdentifier())) {
					custIndProgram
							.setSelfReferred(true);
				}
			}
			CIFunction plotFunc = new CIFunction(FunctionType.REF,
					plotExpression,
					(CIExpression) CreateObject(aReduction.getToken(2).getData()));
			return plotFunc;
		}

			
		// A bare use of the function's own name returns its result variable, which initCIProgram
		// registered under the lower-cased name. Any other name becomes a registered no-argument
		// editable function call.
		case Editablefunction_Editablefunction: {
			String identifier1 = (String) CreateObject(aReduction.getToken(0));
			if (info.getLongName().equalsIgnoreCase(identifier1)) {
				return htVars.get(identifier1.toLowerCase());

			}
			CIFunction functionObj1 = new CIFunction(FunctionType.EDITABLE);
			alSeriesFunctions.add(functionObj1);
			functionObj1.setId("_FUNC_" + alSeriesFunctions.size());
			functionObj1.setName(identifier1);

			return functionObj1;
		}

		// An assignment target of the form conditionN is auto-declared as a BOOL VAR starting at
		// false if it is not known yet.
		case Assignableidentifier_Conditionn: {

			String idName = (String) CreateObject(aReduction.getToken(0));
			idName = idName.toLowerCase();
			if (!htVars.containsKey(idName)) {
				htVars.put(idName, new CIIdentifier(idName, ParamType.BOOL,
						DeclarationType.VAR, new CIGeneralLiteral(
								GeneralLiteral.FALSE)));

			}
			return htVars.get(idName);
		}

		// Order verb rules store the verb on the current strategy and return null. Outside a
		// strategy they return a verb value instead.
		case Orderverb_Sell: {
			if (currentStrategy != null) {
				currentStrategy.setOrderVerb(BuySellOrderVerb.Sell);
				return null;
			}else{
				return BuySellOrderVerb.Sell;
			}
		}
		// A named assignment target must already be declared; undeclared names raise an
		// UnknownIdentifier compile-time error.
		case Assignableidentifier_Identifier: {
			String identifier3 = (String) CreateObject(aReduction.getToken(0));
			identifier3 = identifier3.toLowerCase();
			if (htVars.containsKey(identifier3))
				return htVars.get(identifier3);
			EasyLanguageErrorHandler.RaiseCompileTimeError(
					ELErrorType.UnknownIdentifier, "Unknown identifier: ",
					identifier3, "\nYou must declare the variable prior to use.");
		}
		// An assignment target of the form valueN is auto-declared as a DOUBLE VAR starting at
		// 0.0.
		case Assignableidentifier_Valuen: {
			String idName = (String) CreateObject(aReduction.getToken(0));
			idName = idName.toLowerCase();
			if (!htVars.containsKey(idName)) {
				htVars.put(idName, new CIIdentifier(idName,ParamType.DOUBLE,DeclarationType.VAR,
						new CINumericLiteral("0.0d")));

			}
			return htVars.get(idName);
		}
		case Orderverb_Buytocover:
		case Orderverb_Buy_To_Cover: {
			if (currentStrategy != null) {
				currentStrategy.setOrderVerb(BuySellOrderVerb.Cover);
				return null;
			}else{
				return BuySellOrderVerb.Buy;
			}
		}
		case Orderverb_Sellshort:
		case Orderverb_Sell_Short: {
			if (currentStrategy != null) {
				currentStrategy.setOrderVerb(BuySellOrderVerb.Short);
				return null;
			}else{
				return BuySellOrderVerb.Sell;
			}
		}
		// A price-field order sets the ThisBarOnClose order type and uses the field literal (token
		// 1 here, token 0 in the form below) as the stop/limit price.
		case Whenwheretag_Ohlcvliteral: {
			if (currentStrategy != null) {
				currentStrategy
						.setBuySellOrderType(BuySellOrderType.ThisBarOnClose);
				currentStrategy
						.setStopLimitPrice((CIGeneralLiteral) CreateObject(aReduction
								.getToken(1)));
				return null;
			} else {
				return CreateObject(aReduction.getToken(1));
			}
		}
		case Whenwheretag_Ohlcvliteral2: {
			if (currentStrategy != null) {
				currentStrategy
						.setBuySellOrderType(BuySellOrderType.ThisBarOnClose);
				currentStrategy
						.setStopLimitPrice((CIGeneralLiteral) CreateObject(aReduction
								.getToken(0)));
				return null;
			} else {
				return CreateObject(aReduction.getToken(0));
			}
		}
		// "at price stop/limit": the price expression is token 1 and the order type token 2.
		// Whenwheretag2 reads them from tokens 0 and 1.
		case Whenwheretag: {
			if (currentStrategy != null) {
				currentStrategy
						.setBuySellOrderType((BuySellOrderType) CreateObject(aReduction
								.getToken(2).getData()));
				currentStrategy
						.setStopLimitPrice((CIExpression) CreateObject(aReduction
								.getToken(1).getData()));
				return null;
			} else {
				return CreateObject(aReduction.getToken(1).getData());
			}
		}
		case Whenwheretag2: {
			if (currentStrategy != null) {
				currentStrategy
						.setBuySellOrderType((BuySellOrderType) CreateObject(aReduction
								.getToken(1).getData()));
				currentStrategy
						.setStopLimitPrice((CIExpression) CreateObject(aReduction
								.getToken(0).getData()));
				return null;
			} else {
				return CreateObject(aReduction.getToken(0).getData());
			}
		}
		case Stoplimittag_Limit:
			return BuySellOrderType.Limit;
		case Stoplimittag_Stop:
			return BuySellOrderType.Stop;
		case Stoplimittag_Or_Higher:
			return BuySellOrderType.OrHigher;
		case Stoplimittag_Or_Lower:
			return BuySellOrderType.OrLower;
		// Next-bar and this-bar tags set a flag on the strategy; outside a strategy they return
		// true for next bar and false for this bar.
		case Thisnextbartag_Next_Bar:
		case Thisnextbartag_Next_Bar2: {
			if (currentStrategy != null) {
				currentStrategy.setNextBar(true);
				return null;
			}
			return true;
		}
		case Thisnextbartag_This_Bar:
		case Thisnextbartag_This_Bar2: {
			if (currentStrategy != null) {
				currentStrategy.setNextBar(false);
				return null;
			}
			return false;
		}
		case Thenstmtbody_If_Then_Else: {

			return new CIIfThenElseEnd(
					(CIExpression) CreateObject(aReduction.getToken(1)
							.getData()), createStatements(aReduction.getToken(
							3).getData()),
					createStatements(aReduction.getToken(5).getData()));
		}
		case Orderverb_Buy:

		{
			if (currentStrategy != null) {
				currentStrategy.setOrderVerb(BuySellOrderVerb.Buy);
				return null;
			}else{
				return BuySellOrderVerb.Buy;
			}

		}
		case Whenwheretag_Market:

		case Whenwheretag_Market2:

		{
			if (currentStrategy != null) {
				currentStrategy.setBuySellOrderType(BuySellOrderType.Market);
				return null;
			}else{
				return BuySellOrderType.Market;
			}

		}
		case Strategystmt:

		{
			return CreateObject(aReduction.getToken(0).getData());
		}
		case Commonstmtbody6:
		case Commonstmtbody5:

		{
			return CreateObject(aReduction.getToken(0).getData());
		}

		// Every buy/sell variant is built the same way: createStrategyStatement walks all of the
		// rule's tokens and lets the child rules fill in the strategy.
		case Buysellstmt41:

		case Buysellstmt42:

		case Buysellstmt43:

		case Buysellstmt44:

		case Buysellstmt2:

		case Buysellstmt3:

		case Buysellstmt4:

		case Buysellstmt5:

		case Buysellstmt6:

		case Buysellstmt7:

		case Buysellstmt8:

		case Buysellstmt9:

		case Buysellstmt10:

		case Buysellstmt12:

		case Buysellstmt15:

		case Buysellstmt16:

		case Buysellstmt19:

		case Buysellstmt20:

		case Buysellstmt21:

		case Buysellstmt22:

		case Buysellstmt23:

		case Buysellstmt24:

		case Buysellstmt25:

		case Buysellstmt26:

		case Buysellstmt27:

		case Buysellstmt28:

		case Buysellstmt29:

		case Buysellstmt30:

		case Buysellstmt31:

		case Buysellstmt32:

		case Buysellstmt33:

		case Buysellstmt34:

		case Buysellstmt35:

		case Buysellstmt36:

		case Buysellstmt37:

		case Buysellstmt38:

		case Buysellstmt39:

		case Buysellstmt40:

		case Buysellstmt11:

		case Buysellstmt13:

		case Buysellstmt14:

		case Buysellstmt17:

		case Buysellstmt18:

		case Buysellstmt:

		{
			return createStrategyStatement(aReduction);

		}
		case Statementblock_Begin_End: {
			return CreateObject(aReduction.getToken(1).getData());
		}
		case Thenstmtblock_Begin_End: {
			return CreateObject(aReduction.getToken(1).getData());
		}
		case Thenstmtblock: {
			return CreateObject(aReduction.getToken(0).getData());
		}
		case Program: {

			return createStatements(aReduction.getToken(0).getData());
		}
		// One variable, input or array-parameter declaration. Token 0 is the attribute (pos: 1 or
		// 0), token 1 the type, token 2 the name, token 3 the optional bracketed array-parameter
		// names, and token 5 the initial value. The name is lower-cased, checked against the
		// function name and for duplicates, then registered in htVars. An input also adds an
		// ELParam built from the source text of its parts.
		case Singledeclaration_Identifier_Lparen_Rparen: {
			String varName = ((String) CreateObject(aReduction.getToken(2))).toLowerCase();
			if (info.getLongName().equalsIgnoreCase(varName)) {
				EasyLanguageErrorHandler.RaiseCompileTimeError(
						ELErrorType.FunctionNameReusedAsVar,
						"You cannot declare a variable or input using the current function name: ",
						info.getLongName());
			}
			int pos = (Integer) CreateObject(aReduction.getToken(0).getData());
			CIExpression attribute = (CIExpression) CreateObject(aReduction
					.getToken(5).getData());
			ParamType type = (ParamType) CreateObject(aReduction.getToken(1)
					.getData());
			// functions are checked by their input types instead
			if (info.AnalysisTechniqueType != ClassTemplateType.FUNCTION) {
				assignmentValidation(varName, type,
						attribute.evaluateOutputType());
			}

			CIIdentifier assignIdentifier = null;
			Object restIds = CreateObject(aReduction.getToken(3).getData());
			// Bracketed names after the identifier declare an array parameter with one dimension
			// per name, so "arr[a, b](...)" gets dimension 2. Its initial value must evaluate to
			// an array type, or an IncompatibleArrayDeclaration compile-time error is raised.
			if (restIds != null && restIds instanceof ArrayList) {
				ArrayList restIdList = (ArrayList) restIds;
				int dim = restIdList.size();
				if (attribute.evaluateOutputType() == ParamType.DOUBLE_ARRAY
						|| attribute.evaluateOutputType() == ParamType.STRING_ARRAY
						|| attribute.evaluateOutputType() == ParamType.BOOL_ARRAY) {
					assignIdentifier = new CIArrayIdentifier(varName, type,
							currentDeclaration.getDeclarationType(),
							attribute, pos, dim);
				}else{
					EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleArrayDeclaration,
							"variable type should be as numericarray, stringarray, numericarrayref... ", varName);
				}
				// Each passed index name, already declared as an INT input by the
				// Arraypassedvarlist rules, is given its 1-based position and a link back to the
				// array identifier.
				int indno=1;
				for (CIArrayPassedIdentifier restCIId:(ArrayList<CIArrayPassedIdentifier>)restIdList){
					restCIId.setPosition(indno);
					restCIId.setReferenceArrayId((CIArrayIdentifier)assignIdentifier);
					indno++;
					
				}
			} else {
				assignIdentifier = new CIIdentifier(varName, type,
						currentDeclaration.getDeclarationType(), attribute, pos);
			}
			if (!htVars.containsKey(varName)) {
				htVars.put(varName, assignIdentifier);

			} else {
				EasyLanguageErrorHandler.RaiseCompileTimeError(
						ELErrorType.DuplicateInputOrVariable,
						"The identifier already declared: ", varName);
			}

			// Inputs are also recorded as ELParams. For a function script, the initial value must
			// be a parameter type such as Numeric or StringRef. Other scripts take the param type
			// from the declared identifier.
			if (currentDeclaration.getDeclarationType() == DeclarationType.INPUT) {
				ELParam tempELParam = new ELParam((String) CreateObject(aReduction.getToken(2)),((Reduction)aReduction.getToken(5).getData()).getGrammar(),
						((Reduction)aReduction.getToken(0).getData()).getGrammar(),((Reduction)aReduction.getToken(1).getData()).getGrammar());
				if(info.AnalysisTechniqueType==ClassTemplateType.FUNCTION){
					if(!(attribute instanceof CIFunctionInputType)){
						EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.IncompatibleParamType, "The function parameter: ",
								tempELParam.getName()," must be one of the following types: ",
								"Numeric, NumericSeries, NumericSimple, NumericRef, String, StringSeries, StringSimple, ",
								"StringRef, TrueFalse, TrueFalseSeries, TrueFalseSimple, TrueFalseRef, MAMethod, CalcMethod");
					}
				}else{
					tempELParam.setParamType(assignIdentifier.getVarType());
				}
				alELParams.add(tempELParam);
			}
			return new CIDeclareAssign(
					currentDeclaration.getDeclarationType(), new CIAssignment(
							assignIdentifier, attribute));

		}
		// The declaration type is set before the list at token 2 is walked, so every
		// Singledeclaration in "vars: a(0), b(0)" reads VAR from currentDeclaration.
		case Declareelvars_Elvar_Colon: {
			currentDeclaration.setDeclarationType(DeclarationType.VAR);
			return CreateObject(aReduction.getToken(2).getData());

		}
		// Left-recursive list: the inner list is walked first and its head statement returned,
		// while this rule adds its own item through add. createDeclaration then passes the
		// returned head to addOnTop.
		case Declareelvars_Comma: {
			CIDeclareAssign statement = (CIDeclareAssign) (CreateObject(aReduction
					.getToken(0).getData()));
			currentDeclaration
					.add((CIDeclareAssign) CreateObject(aReduction.getToken(2)
							.getData()));
			return statement;
		}
		case Declareelvars_Elinput_Colon: {
			currentDeclaration.setDeclarationType(DeclarationType.INPUT);
			return CreateObject(aReduction.getToken(2).getData());

		}
		case Declareelarrays_Elarray_Colon: {
			currentDeclaration.setDeclarationType(DeclarationType.ARRAY);
			return CreateObject(aReduction.getToken(2).getData());

		}
		case Declareelarrays_Comma: {
			CIDeclareAssign statement = (CIDeclareAssign) (CreateObject(aReduction
					.getToken(0).getData()));
			currentDeclaration
					.add((CIDeclareAssign) CreateObject(aReduction.getToken(2)
							.getData()));
			return statement;

		}

		// "[attr] type name[dims](init)": the dimension expressions come from token 4 and the
		// initial value from token 7. The array is registered under its lower-cased name, and a
		// duplicate raises a DuplicateInputOrVariable compile-time error.
		case Arraydeclaration_Identifier_Lbracket_Rbracket_Lparen_Rparen: {
			String varName = ((String) CreateObject(aReduction.getToken(2))).toLowerCase();
			int pos = (Integer) CreateObject(aReduction.getToken(0).getData());
			CIExpression dimattribute = (CIExpression) CreateObject(aReduction
					.getToken(7).getData());
			ArrayList dimList = createParams(aReduction.getToken(4).getData());
			CIArrayIdentifier assignIdentifier = new CIArrayIdentifier(varName,
					(ParamType) CreateObject(aReduction.getToken(1).getData()),
					DeclarationType.ARRAY, dimattribute, pos, dimList);
			if (!htVars.containsKey(varName)) {
				htVars.put(varName, assignIdentifier);

			} else {
				EasyLanguageErrorHandler.RaiseCompileTimeError(
						ELErrorType.DuplicateInputOrVariable,"Duplicate input or variable: '",varName,"'");

			}
			return new CIDeclareAssign(
					currentDeclaration.getDeclarationType(), new CIAssignment(
							assignIdentifier, dimattribute));

		}
		// An optional bracketed list of index names; the form with no list yields null, which
		// Singledeclaration treats as a plain variable.
		case Nullablearraypassedvalues_Lbracket_Rbracket: {
			return (ArrayList) CreateObject(aReduction.getToken(1).getData());
		}
		case Nullablearraypassedvalues: {
			return null;
		}
		// Conditional Once forms keep the condition at token 2; the unconditional forms below pass
		// null. Every form increments onceCount first to get its number.
		case Commononce_Once_Lparen_Rparen: {
			onceCount++;
			return new CIOnce((CIExpression) CreateObject(aReduction.getToken(2).getData()), createStatements(aReduction.getToken(4).getData()),
					onceCount);

		}
		case Commononce_Once_Lparen_Rparen_Begin_End: {
			onceCount++;
			return new CIOnce((CIExpression) CreateObject(aReduction.getToken(2).getData()), createStatements(aReduction.getToken(5).getData()),
					onceCount);
		}
		case Commononce_Once_Begin_End: {
			onceCount++;
			return new CIOnce(null, createStatements(aReduction.getToken(2)
					.getData()), onceCount);
		}
		case Commononce_Once: {
			onceCount++;
			return new CIOnce(null, createStatements(aReduction.getToken(1)
					.getData()), onceCount);

		}

		// The application type keyword becomes a numeric literal of its integer value, for example
		// "2d".
		case Commonvalue_Applicationtype: {
			int appType = ((ApplicationType) CreateObject(aReduction
					.getToken(0))).Value();
			return new CINumericLiteral(Integer.toString(appType) + "d");
		}
		case Commonvalue: {
			return CreateObject(aReduction.getToken(0).getData());
		}
		// A quote-field currency gives the SYMBOL literal, whatever field the token names.
		case Currency_Quotefield: {
			return new CIGeneralLiteral(GeneralLiteral.SYMBOL);
		}
		case Thenstmtbody: {

			return CreateObject(aReduction.getToken(0).getData());
		}
		case Params: {
			return createParams(aReduction.getToken(0).getData());
		}
		case Paramlistextended: {
			return CreateObject(aReduction.getToken(0).getData());
		}
		// Each name in an array-parameter list is declared right away as an INT INPUT and
		// collected into a list, which Singledeclaration later links to the array. Names equal to
		// the function name, or already declared, raise compile-time errors.
		case Arraypassedvarlist_Identifier: {
			ArrayList<CIArrayPassedIdentifier> varList = new ArrayList<CIArrayPassedIdentifier>();
			String s = (String) CreateObject(aReduction.getToken(0));
			s = s.toLowerCase();
			if (info.getLongName().equalsIgnoreCase(s)) {
				EasyLanguageErrorHandler.RaiseCompileTimeError(
						ELErrorType.FunctionNameReusedAsVar,
						"You cannot declare a variable or input using the current function name: ",
						info.getLongName());
			}
			CIArrayPassedIdentifier identifier = new CIArrayPassedIdentifier(s, ParamType.INT,
					DeclarationType.INPUT, null);
			if (!htVars.containsKey(s)) {
				htVars.put(s, identifier);
				varList.add(identifier);
				return varList;
			} else {
				EasyLanguageErrorHandler.RaiseCompileTimeError(
						ELErrorType.DuplicateInputOrVariable,
						"The identifier already declared: ", s);
			}
		}
		case Arraypassedvarlist_Comma_Identifier: {
			ArrayList varList = (ArrayList) CreateObject(aReduction.getToken(0).getData());
			String s = ((String) CreateObject(aReduction.getToken(2))).toLowerCase();
			if (info.getLongName().equalsIgnoreCase(s)) {
				EasyLanguageErrorHandler.RaiseCompileTimeError(
						ELErrorType.FunctionNameReusedAsVar,
						"You cannot declare a variable or input using the current function name: ",
						info.getLongName());
			}
			CIArrayPassedIdentifier identifier = new CIArrayPassedIdentifier(s, ParamType.INT,
					DeclarationType.INPUT, null);
			if (!htVars.containsKey(s)) {
				htVars.put(s, identifier);
				varList.add(identifier);
			} else {
				EasyLanguageErrorHandler.RaiseCompileTimeError(
						ELErrorType.DuplicateInputOrVariable,
						"The identifier already declared: ", s);
			}
			return varList;
		}
		// Every arithmetic form shares one shape: the left operand at token 0, the operator text
		// at token 1 and the right operand at token 2.
		case Addexp_Plus:
		case Addexp_Minus:
		case Multexp_Times:
		case Multexp_Div:
		case Numericexpression_Plus:
		case Numericexpression_Minus:
		case Nummultexp_Times:
		case Nummultexp_Div:
		case Limitedexpression_Plus:
		case Limitedexpression_Minus:
		case Limitedmult_Times:
		case Limitedmult_Div:
			return new CIBinaryExpression(
					(String) CreateObject(aReduction.getToken(1)),
					(CIExpression) CreateObject(aReduction.getToken(0)
							.getData()),
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()));
		// These forms are built as the operand times a POINT function, that is, "expr * point".
		case Multexp:
		case Nummultexp:
			return new CIBinaryExpression("*",
					(CIExpression) CreateObject(aReduction.getToken(0)
							.getData()),
					new CIFunction(FunctionType.POINT));
		// Unary minus: the operator text is token 0 and the operand token 1.
		case Negateexp_Minus:
		case Numnegateexp_Minus:
			return new CIUnaryExpression(
					(String) CreateObject(aReduction.getToken(0)),
					(CIExpression) CreateObject(aReduction.getToken(1)
							.getData()));
		case Numvalueofdatan_Datan:
			return new CIExpressionOfDataN(
					(String) CreateObject(aReduction.getToken(2)),
					(CIExpression) CreateObject(aReduction.getToken(0)
							.getData()));
		case Numvalueofdatan_Datan2:
			return new CIExpressionOfDataN(
					(String) CreateObject(aReduction.getToken(1)),
					(CIExpression) CreateObject(aReduction.getToken(0)
							.getData()));
		// Indexed values in the numeric and limited grammars all become REF functions of the value
		// at token 0 and the offset at token 2.
		case Numvalueofdatan:
		case Numvalueofdatan2:
		case Numvalue_Lbracket_Rbracket:
		case Limitedvalue_Lbracket_Rbracket:
			return new CIFunction(FunctionType.REF,
					(CIExpression) CreateObject(aReduction.getToken(0)
							.getData()), (CIExpression) CreateObject(aReduction
							.getToken(2).getData()));
		// Pass-through rules: the single child at token 0 is walked and returned unchanged.
		case Addexp:
		case Multexp2:
		case Negateexp:
		case Numericexpression:
		case Nummultexp2:
		case Numnegateexp:
		case Numvalueofdatan3:
		case Numvalue:
		case Numvalue2:
		case Numseries:
		case Limitedexpression:
		case Limitedmult:
		case Limitedvalue:
		case Limitedvalue2:
		case Commonseries:
		case Commonseries2:
			return CreateObject(aReduction.getToken(0).getData());
		case Numseries_Lparen_Rparen:
			return CreateObject(aReduction.getToken(1).getData());
		case Commonseries_Ohlcvliteral:
			return (CIGeneralLiteral) CreateObject(aReduction.getToken(0));
		// This Bar and Next Bar price references are allowed only in strategy scripts; elsewhere
		// they raise an IncompatibleStudyKeyword compile-time error.
		case Commonseries_Ohlcvliteral2:
			if (custIndProgram.isAStrategy()) {
				return (CIGeneralLiteral) CreateObject(aReduction.getToken(0));
			}
			EasyLanguageErrorHandler.RaiseCompileTimeError(
					ELErrorType.IncompatibleStudyKeyword,
					"This Bar, Next Bar references can only be used within a strategy.");
		case Commonseries_Quotefield:
			return (CIQuoteFieldLiteral) CreateObject(aReduction.getToken(0));
		case Color_Colorliteral:
			return new CIColor((ColorLiteral) CreateObject(aReduction.getToken(0)));
		// "rgb(r, g, b)": the three component expressions are tokens 2, 4 and 6.
		case Color_Rgb_Lparen_Comma_Comma_Rparen:
			return new CIColor(
					(CIExpression) CreateObject(aReduction.getToken(2)
							.getData()),
					(CIExpression) CreateObject(aReduction.getToken(4)
							.getData()),
					(CIExpression) CreateObject(aReduction.getToken(6)
							.getData()));
		// A bare name resolves to a declared identifier first. Otherwise it is tried as an
		// external function: FunctionBase builds a trial instance to read the parameter count, and
		// a zero-argument function becomes a registered editable call. Any exception inside the
		// try, from the creation or from the count check, is caught, and the code goes on to the
		// UnknownIdentifier error.
		case Commonvalue_Identifier: {
			String s = (String) CreateObject(aReduction.getToken(0));
			String ss = s.toLowerCase();
			if (htVars.containsKey(ss)) {
				return htVars.get(ss);
			}
			try {
				// it's easyCall, then create dummy function to evaluate parameter count
				FunctionBase dummyFn = FunctionBase.createFunction(s, null, null);
				if (dummyFn.getParamCount() > 0) {
					EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.ParameterCountMismatch, "The function '", s,
							"' expects ", Integer.toString(dummyFn.getParamCount()), " parameters.");
				}
				CIFunction easyCallFnInstance = new CIFunction(FunctionType.EDITABLE, s);

				alSeriesFunctions.add(easyCallFnInstance);
				easyCallFnInstance.setId("_FUNC_" + alSeriesFunctions.size());
				easyCallFnInstance.setName(s);
				return easyCallFnInstance;
			} catch (Exception e) {
			}

			EasyLanguageErrorHandler.RaiseCompileTimeError(ELErrorType.UnknownIdentifier, "The identifier '", s, "' must be declared prior to use.");
			// falls through to the indexed identifier handling
		}
		// "name[index...]": a declared array gives an element reference. A plain variable with one
		// index gives a REF function of the variable and the bar offset, and marks the variable as
		// a series. A name that is not declared is tried as a zero-argument external function, and
		// one index then refers to that call's past value.
		case Commonvalue_Identifier_Lbracket_Rbracket: {
			String identifier4 = (String) CreateObject(aReduction.getToken(0));
			String lowerIdentifier4 = identifier4.toLowerCase();
			if (htVars.containsKey(lowerIdentifier4)) {

				ArrayList dimexp = createParams(aReduction.getToken(2).getData());
				CIIdentifier id = htVars.get(lowerIdentifier4);
				
				if (id instanceof CIArrayIdentifier) {
					CIArrayIdentifier array = new CIArrayIdentifier(
							lowerIdentifier4, id.getVarType(), id.getDectype(),
							id.getInitialValue(), id.getAttribute(),
							((CIArrayIdentifier) id).getDimension(), dimexp);
					return array;
				} else if (dimexp.size() > 1) {
					throw new Exception("Regular identifier '" + identifier4
							+ "' used like a '" + dimexp.size()
							+ "' dimensional array identifier.");
				} else {
					id.setASeries(true);
					CIExpression baroffset = (CIExpression) dimexp.get(0);
					CIFunction ref = new CIFunction(FunctionType.REF, id,baroffset);
					// In a function script, a past-value reference to the function's own name
					// marks the program as self-referring.
					if (custIndProgram.isAFunction() && info.getLongName().equalsIgnoreCase(identifier4)) {
						custIndProgram.setSelfReferred(true);						
					}
					return ref;
				}
				

			} else {
				try {
					// it's easyCall, then create dummy function to evaluate parameter count
					FunctionBase dummyFn = FunctionBase.createFunction(
							identifier4, null, null);
					if (dummyFn.getParamCount() > 0) {
						EasyLanguageErrorHandler.RaiseCompileTimeError(
								ELErrorType.ParameterCountMismatch,
								"The function '", identifier4, "' expects ",
								Integer.toString(dummyFn.getParamCount()),
								" parameters.");
					}
					CIFunction easyCallFnInstance = new CIFunction(
							FunctionType.EDITABLE);
					alSeriesFunctions.add(easyCallFnInstance);
					easyCallFnInstance.setId("_FUNC_"
							+ alSeriesFunctions.size());
					easyCallFnInstance.setName(identifier4);
					ArrayList dimexp = createParams(aReduction.getToken(2).getData());
					if (dimexp.size() > 1) {
						throw new Exception("Regular identifier '" + identifier4
								+ "' used like a '" + dimexp.size()
								+ "' dimensional array identifier.");
					} else  {
						CIExpression baroffset = (CIExpression) dimexp.get(0);
						CIFunction ref = new CIFunction(FunctionType.REF, easyCallFnInstance,
								baroffset);
						return ref;
					}

				} catch (Exception e) {
					EasyLanguageErrorHandler.RaiseCompileTimeError(
							ELErrorType.UnknownIdentifier, "The identifier '",
							identifier4, "' must be declared prior to use.");
				}
			}
			// Reaching this break, after an error was raised in the catch above, leads to the
			// unknown-rule log and a null result.
			break;
		}
		default:
			break;
		}
		// Logged for every rule with no case and every case that breaks out; the caller receives
		// null.
		DFNLogger.error(getClass(), "", new Exception("Unknown Rule with ID:"
				+ aReduction.getParent().TableIndex() + " Token:"
				+ aReduction.getParent()));
		return null;
	}

	/**
	 * Opens a fresh declaration and walks one declaration statement; nested rules read its type
	 * and add their items to it. The field is cleared afterwards so that later rules see null, and
	 * the result is returned.
	 */
	private final CIDeclareVar createDeclaration(Object cr) {
		currentDeclaration = new CIDeclareVar();
		currentDeclaration.addOnTop((CIDeclareAssign) CreateObject(cr));
		CIDeclareVar result = currentDeclaration;
		currentDeclaration = null;
		return result;
	}

	/**
	 * Opens an argument level so that the Paramlist comma rules append leading arguments here,
	 * then adds the returned tail argument last, which keeps source order. A null tail is skipped.
	 * The level is removed afterwards, so nested calls never mix their arguments with this list.
	 */
	private final ArrayList<CIExpression> createParams(Object cr) {
		ArrayList<CIExpression> result = new ArrayList<CIExpression>();
		paramLevel++;
		htIndParams.put(paramLevel, result);
		CIExpression param = (CIExpression) CreateObject(cr);
		if (param != null) {
			result.add(param);
		}
		htIndParams.remove(Integer.valueOf(paramLevel));
		paramLevel--;
		return result;
	}

	/**
	 * Matches type names without regard to case; any name not listed, such as "Numeric", falls
	 * back to DOUBLE.
	 */
	public static ParamType getParamType(String aParamType) {
		if ("int".equalsIgnoreCase(aParamType)) {
			return ParamType.INT;
		} else if ("double".equalsIgnoreCase(aParamType)) {
			return ParamType.DOUBLE;
		} else if ("MAMethod".equalsIgnoreCase(aParamType)) {
			return ParamType.MA_METHOD;
		} else if ("CalcMethod".equalsIgnoreCase(aParamType)) {
			return ParamType.CALC_METHOD;
		} else if ("float".equalsIgnoreCase(aParamType)) {
			return ParamType.FLOAT;
		} else if ("bool".equalsIgnoreCase(aParamType)) {
			return ParamType.BOOL;
		} else if ("string".equalsIgnoreCase(aParamType)) {
			return ParamType.STRING;
		} else if ("colorvar".equalsIgnoreCase(aParamType)) {
			return ParamType.COLOR_VAR;
		}
		return ParamType.DOUBLE;
	}

	/**
	 * Numbers the statement from 1 and makes it the current strategy, so that verb, quantity,
	 * price and bar rules store into it. Every child token is walked, and their return values are
	 * discarded. currentStrategy is cleared before the statement is added to the program's
	 * strategy list.
	 */
	private final CIBuySell createStrategyStatement(Reduction cr) {
		buySellCount++;
		CIBuySell bsa = new CIBuySell(buySellCount);
		currentStrategy = bsa;
		for (Token token : cr.getTokenList()) {
			CreateObject(token.getData());
		}
		currentStrategy = null;
		alStrategies.add(bsa);
		return bsa;
	}

	/**
	 * Fills a strategy numbered 0 the same way, but does not add it to the strategy list. It
	 * builds a plot assignment instead: "plot2" for a Buy verb and "plot1" for anything else,
	 * plotted at Close and named after the strategy's signal name.
	 */
	private final CIAssignment createBuySellAlertStatement(Reduction cr) {
		CIBuySell bsa = new CIBuySell(0);
		currentStrategy = bsa;
		for (Token token : cr.getTokenList()) {
			CreateObject(token.getData());
		}
		currentStrategy = null;
		String plotIdentifier = (bsa.getOrderVerb() == BuySellOrderVerb.Buy) ? "plot2"
				: "plot1";
		CIGeneralLiteral plotExp = new CIGeneralLiteral(GeneralLiteral.CLOSE);
		CIIdentifier plot = new CIIdentifier(plotIdentifier, ParamType.PLOT,
				DeclarationType.PLOT, plotExp);
		String signalName = bsa.getSignalName();
		ELPlotStatement plotObject = new ELPlotStatement(plotIdentifier,plotExp,signalName);
		htPlots.put(plotIdentifier, plotObject);
		htPlotsByName.put(plotObject.getName().toLowerCase(), plot);
		htVars.put(plotIdentifier, plot);
		return new CIAssignment(plot, plotExp);
	}

	/**
	 * Accepts an untyped declaration, identical types, and the widening of INT or FLOAT values
	 * into DOUBLE, DOUBLE_LITERAL or COLOR_VAR. Every other pair raises IncompatibleParamType; for
	 * example, a DOUBLE declaration with an INT initial value passes, while an INT declaration
	 * with a DOUBLE initial value fails. The error text reads currentDeclaration, so this method
	 * is called only while a declaration is being built.
	 */
	private final void assignmentValidation(String varName,
			ParamType declaredType, ParamType assignVarType) {
		if (declaredType == ParamType.UNKNOWN) {
			return;
		}
		if (declaredType == assignVarType) {
			return;
		}
		if ((declaredType == ParamType.DOUBLE
				|| declaredType == ParamType.DOUBLE_LITERAL || declaredType == ParamType.COLOR_VAR)
				&& (assignVarType == ParamType.INT || assignVarType == ParamType.FLOAT)) {
			return;
		}
		EasyLanguageErrorHandler.RaiseCompileTimeError(
				ELErrorType.IncompatibleParamType, "Incompatible type",
				" assignment for ", varName + ".\n",
				"You cannot assign " + assignVarType.getName() + " value for "
						+ declaredType.getName() + " type of "
						+ currentDeclaration.getDeclarationType().toString().toLowerCase());
	}

}
