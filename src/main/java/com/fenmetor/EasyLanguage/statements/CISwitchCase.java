/*
 * Translates a switch node into Java text by walking its case list once: ordinary cases become an
 * if / else-if chain whose tests come from generateTest and compare, and the remembered default is
 * appended last as the final else. The switched expression's code is inlined into every test
 * rather than held in a variable, so it is evaluated again by each test that runs. The usage
 * queries merge the switched expression's needs with each case entry's.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CICaseExpression;
import com.fenmetor.EasyLanguage.expressions.CIExpression;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Switch statement, emitted as an if / else-if chain over its cases in source order: the first
 * case whose label matches runs and no other; the default case, wherever it is written, runs when
 * none matches. A label is a list of values, a range (To or DownTo, both ends included) or a
 * comparison with the switched value on the left.
 */
public class CISwitchCase extends CIStatement {

	private CIExpression switchExpression;
	private ArrayList<CIStatement> cases;

	public CIExpression getSwitchExpression() {
		return switchExpression;
	}

	public ArrayList<CIStatement> getCases() {
		return cases;
	}

	public CISwitchCase(CIExpression switchExpression, ArrayList<CIStatement> cases) {
		super(StatementType.CASE_STMT);
		this.switchExpression = switchExpression;
		this.cases = cases;
	}

	@Override
	public String generateCode(CIProgram program) {
		// The parentheses keep precedence intact when the value is placed before a comparison
		// operator or a .equals call.
		String value = "(" + switchExpression.generateCode(program) + ")";
		ParamType type = switchExpression.evaluateOutputType();
		// String-typed values are compared with equals and compareTo, since == on Java strings
		// compares references, not text.
		boolean isString = type == ParamType.STRING || type == ParamType.STRING_LITERAL;

		StringBuilder sb = new StringBuilder();
		CICase defaultCase = null;
		boolean first = true;
		for (CIStatement stmt : cases) {
			// Entries that are not CICase nodes produce no code here, though they still count in
			// the usage queries below.
			if (!(stmt instanceof CICase)) {
				continue;
			}
			CICase c = (CICase) stmt;
			// If more than one default case appears, the last one seen is the one emitted.
			if (c.getCaseExpression().getType() == CICaseExpression.CASEEXPRESSION_DEFAULT) {
				defaultCase = c;
				continue;
			}
			// Example: cases 1, 2 and a default give if (...){...} else if (...){...} else {...}.
			sb.append(first ? "\t\tif (" : "\t\telse if (");
			sb.append(generateTest(value, isString, c.getCaseExpression(), program));
			sb.append("){\n");
			appendStatements(sb, c.getStatements(), program);
			sb.append("\t\t}\n");
			first = false;
		}
		if (defaultCase != null) {
			// With only a default case there is no if before it, so its body becomes a bare block
			// that always runs.
			sb.append(first ? "\t\t{\n" : "\t\telse {\n");
			appendStatements(sb, defaultCase.getStatements(), program);
			sb.append("\t\t}\n");
		}
		return sb.toString();
	}

	private static void appendStatements(StringBuilder sb, ArrayList<CIStatement> statements, CIProgram program) {
		for (CIStatement s : statements) {
			sb.append("\t\t\t").append(s.generateCode(program)).append("\n");
		}
	}

	/**
	 * Builds the boolean test for one label; a list 1, 3 on value (x) yields ((x) == (1)) || ((x)
	 * == (3)).
	 */
	private static String generateTest(String value, boolean isString, CICaseExpression label, CIProgram program) {
		StringBuilder sb = new StringBuilder();
		switch (label.getType()) {
			case CICaseExpression.CASEEXPRESSION_PARAMLIST:
				for (int i = 0; i < label.getExpressionList().size(); i++) {
					if (i > 0) {
						sb.append(" || ");
					}
					sb.append(compare(value, isString, "==", label.getExpressionList().get(i).generateCode(program)));
				}
				break;
			case CICaseExpression.CASEEXPRESSION_TODOWNTO:
				// getToDownTo is true for To (rising range) and false for DownTo.
				String start = label.getStartExpression().generateCode(program);
				String end = label.getEndExpression().generateCode(program);
				// Swapping the ends for DownTo keeps the test as low <= value <= high: 10 DownTo 5
				// gives ((x) >= (5)) && ((x) <= (10)).
				String low = label.getToDownTo() ? start : end;
				String high = label.getToDownTo() ? end : start;
				sb.append(compare(value, isString, ">=", low)).append(" && ").append(compare(value, isString, "<=", high));
				break;
			default:
				// Any other label is one comparison using the label's own sign; > 5 gives ((x) >
				// (5)).
				sb.append(compare(value, isString, label.getCompareSign(), label.getSingleExpression().generateCode(program)));
				break;
		}
		return sb.toString();
	}

	/**
	 * Numeric tests keep the sign as written; string tests map == and != to equals and every other
	 * sign to compareTo against zero, so < "b" gives ((x).compareTo("b") < 0).
	 */
	private static String compare(String value, boolean isString, String sign, String other) {
		if (!isString) {
			return "(" + value + " " + sign + " (" + other + "))";
		}
		if ("==".equals(sign)) {
			return value + ".equals(" + other + ")";
		}
		if ("!=".equals(sign)) {
			return "!" + value + ".equals(" + other + ")";
		}
		return "(" + value + ".compareTo(" + other + ") " + sign + " 0)";
	}

	@Override
	public long getDataNMix() {
		// Data bits from every case entry, the default included, are ORed into the switched
		// expression's mask.
		long mix = switchExpression.getDataNMix();
		for (CIStatement s : cases) {
			mix |= s.getDataNMix();
		}
		return mix;
	}

	@Override
	public HashSet<Integer> getIndicatorMix() {
		HashSet<Integer> mix = switchExpression.getIndicatorMix();
		for (CIStatement s : cases) {
			mix = CIExpression.concatenateIntMix(mix, s.getIndicatorMix());
		}
		return mix;
	}

	@Override
	public HashSet<String> getInnerFunctionIDs() {
		HashSet<String> ids = switchExpression.getInnerFunctionIDs();
		for (CIStatement s : cases) {
			ids = CIExpression.concatenate(ids, s.getInnerFunctionIDs());
		}
		return ids;
	}
}
