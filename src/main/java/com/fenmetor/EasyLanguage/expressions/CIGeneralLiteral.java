/*
 * Wraps one GeneralLiteral constant as an expression node and turns EasyLanguage source text into
 * Java code. createLiteral picks the constant from a source token; evaluateOutputType reports the
 * node's type; generateCode emits a Java fragment for it. isAnOHLCField is the shared test that
 * decides whether the literal reads per-bar data. That test drives both the bit generateCode ORs
 * into program.dataNMix and the value getDataNMix returns.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.GeneralLiteral;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.statements.CIProgram;

public class CIGeneralLiteral extends CIExpression {

    /**
     * Set only by the constructor and never reassigned in the shown code. Every switch below
     * dispatches on it, so a null here makes evaluateOutputType, isAnOHLCField and generateCode
     * throw NullPointerException.
     */
    private GeneralLiteral literal;

    public GeneralLiteral getLiteral() {
        return literal;
    }

    /**
     * Builds a fresh CIOHLCSeries around the literal on each call. It does not first check
     * isAnOHLCField, so callers get a series even for TRUE, an MA_ constant or NULL.
     */
    public CIOHLCSeries getSeries() {
        return new CIOHLCSeries(this.literal);
    }

    /**
     * createLiteral never passes null, because unknown text becomes GeneralLiteral.NULL. Code that
     * calls this constructor directly must keep that guarantee.
     */
    public CIGeneralLiteral(GeneralLiteral literal) {
        this.literal = literal;
    }

    /**
     * Reports the type a checker sees for this literal. Only the two boolean constants, the nine
     * MA_ constants and the two CM_ constants are singled out. Everything else falls to DOUBLE,
     * including price fields, SYMBOL, ACCOUNT and NULL. For example, "c" parses to CLOSE and so
     * reports DOUBLE.
     */
    @Override
    public ParamType evaluateOutputType() {
        switch (this.literal) {
            case FALSE:
            case TRUE:
                return ParamType.BOOL;

            case MA_ADAPTIVE:
            case MA_EXPONENTIAL:
            case MA_HULL:
            case MA_SIMPLE:
            case MA_TIMESERIES:
            case MA_TRIANGULAR:
            case MA_VARIABLE:
            case MA_VOLUMEADJUSTED:
            case MA_WEIGHTED:
                return ParamType.MA_METHOD;

            case CM_PERCENT:
            case CM_PRICE:
                return ParamType.CALC_METHOD;

            default:
                return ParamType.DOUBLE;
        }
    }

	/**
	 * True for exactly the constants that generateCode renders as a getField(...) call. If a new
	 * bar-data constant is added to generateCode without being listed here, it will not set the
	 * dataNMix bit.
	 */
	public boolean isAnOHLCField() {
		switch (literal) {
			case OPEN:
			case HIGH:
			case LOW:
			case CLOSE:
			case VOLUME:
			case TURNOVER:
            case OPENINT:
			case DATE:
			case TIME:
			case TICKS:
			case UP_TICKS:
			case DOWN_TICKS:
			case VWAP:
			case Number_Of_Trades:
            case Volume_Weighted_Average_Price:
            case Cash_In_Number_Of_Trades:
            case Cash_Out_Number_Of_Trades:
            case Total_Bid_Quantity:
            case Total_Ask_Quantity:
            case OHLC_Change:
            case OHLC_Percentage_Change:
            case Best_Bid_Price:
            case Best_Ask_Price:
            case Market_Cap:
            case Total_Tec_Score:
            case Dividend:
            case Dividend_Yield_PCT:
				return true;
			default:
				return false;
		}
	}

    /**
     * Tests the text against each spelling in turn and returns on the first match. Because every
     * test uses equalsIgnoreCase, "CLOSE", "close" and "c" all give CLOSE, and the odd casing of
     * some spellings makes no difference. A null argument matches nothing, since
     * equalsIgnoreCase(null) is false, so it yields the NULL literal instead of throwing.
     */
    public static CIGeneralLiteral createLiteral(String val) {
        if("false".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.FALSE);

        if("true".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.TRUE);

        // One-letter shorthands sit beside the full names: O, H, L, C, V, D, T and I. Full words
        // such as Turnover or Ticks have no shorthand.
        if("Open".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.OPEN);
        if("O".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.OPEN);

        if("High".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.HIGH);
        if("H".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.HIGH);

        if("Low".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.LOW);
        if("L".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.LOW);

        if("Close".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.CLOSE);
        if("C".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.CLOSE);

        if("Volume".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.VOLUME);
        if("V".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.VOLUME);

        if("Date".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.DATE);
        if("D".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.DATE);

        if("Time".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.TIME);
        if("T".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.TIME);

        // The shorthand for OpenInt is "I", not "O", because "O" is already taken by Open.
        if("OpenInt".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.OPENINT);
        if("I".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.OPENINT);

        if("Turnover".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.TURNOVER);

        if("Ticks".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.TICKS);

        if("UpTicks".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.UP_TICKS);

        if("DownTicks".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.DOWN_TICKS);

        if("Symbol".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.SYMBOL);
        if("Account".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.ACCOUNT);

        if("VWAP".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.VWAP);

        if("Volume_Weighted_Average_Price".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.Volume_Weighted_Average_Price);

        if("Number_Of_Trades".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.Number_Of_Trades);

        if("Cash_In_Number_Of_Trades".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.Cash_In_Number_Of_Trades);

        if("Cash_Out_Number_Of_Trades".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.Cash_Out_Number_Of_Trades);

        if("Total_Bid_Quantity".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.Total_Bid_Quantity);

        if("Total_Ask_Quantity".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.Total_Ask_Quantity);

        if("OHLC_Change".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.OHLC_Change);

        if("OHLC_Percentage_Change".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.OHLC_Percentage_Change);

        if("Best_Bid_Price".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.Best_Bid_Price);

        if("Best_Ask_Price".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.Best_Ask_Price);

        if("Market_Cap".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.Market_Cap);

        // Both Dividend_Yield_PCT and Dividend need a whole-string match. The longer name is
        // therefore never captured by the shorter one, whatever order these tests are in.
        if("Dividend_Yield_PCT".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.Dividend_Yield_PCT);

        if("Dividend".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.Dividend);

        if("Total_Tec_Score".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.Total_Tec_Score);

        if("MA_SIMPLE".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.MA_SIMPLE);

        if("MA_EXPONENTIAL".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.MA_EXPONENTIAL);

        if("MA_WEIGHTED".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.MA_WEIGHTED);

        if("MA_VARIABLE".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.MA_VARIABLE);

        if("MA_VolumeADJUSTED".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.MA_VOLUMEADJUSTED);

        if("MA_TRIANGULAR".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.MA_TRIANGULAR);

        if("MA_TimeSERIES".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.MA_TIMESERIES);

        if("MA_ADAPTIVE".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.MA_ADAPTIVE);

        if("MA_HULL".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.MA_HULL);

        if("CM_PRICE".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.CM_PRICE);

        if("CM_PERCENT".equalsIgnoreCase(val)) return new CIGeneralLiteral(GeneralLiteral.CM_PERCENT);

        // Any unrecognised text, such as "Turn", gets NULL instead of an error. Such a literal
        // types as DOUBLE and generates the Java text "null".
        return new CIGeneralLiteral(GeneralLiteral.NULL);
    }

    @Override
    public String generateCode(CIProgram program) {
		// The flag is recorded before the switch, so any emitted field reference has already
		// marked the program as needing bar data. OR-ing 1L keeps any other bits in the mask. When
		// lockDataNMix is true, the program's mask is left untouched even for price fields.
		if(isAnOHLCField() && !program.lockDataNMix){
			program.dataNMix |= 1L;
		}

        // There is no default branch. NULL, and any constant not listed, leave the switch and
        // reach the final return.
        switch (literal) {
            case TRUE: return "true";
            case FALSE: return "false";

            // Fully qualified names let the generated source compile without import statements for
            // ELConstants.
            case MA_ADAPTIVE: return "com.fenmetor.EasyLanguage.ELConstants.MACalculationMethod.ADAPTIVE";
            case MA_EXPONENTIAL: return "com.fenmetor.EasyLanguage.ELConstants.MACalculationMethod.EXPONENTIAL";
            case MA_HULL: return "com.fenmetor.EasyLanguage.ELConstants.MACalculationMethod.HULL";
            case MA_SIMPLE: return "com.fenmetor.EasyLanguage.ELConstants.MACalculationMethod.SIMPLE";
            case MA_TIMESERIES: return "com.fenmetor.EasyLanguage.ELConstants.MACalculationMethod.TIME_SERIES";
            case MA_TRIANGULAR: return "com.fenmetor.EasyLanguage.ELConstants.MACalculationMethod.TRIANGULAR";
            case MA_VARIABLE: return "com.fenmetor.EasyLanguage.ELConstants.MACalculationMethod.VARIABLE";
            case MA_VOLUMEADJUSTED: return "com.fenmetor.EasyLanguage.ELConstants.MACalculationMethod.VOLUME_ADJUSTED";
            case MA_WEIGHTED: return "com.fenmetor.EasyLanguage.ELConstants.MACalculationMethod.WEIGHTED";

            case CM_PERCENT: return "com.fenmetor.EasyLanguage.ELConstants.ZigZagCalculationMethod.PERCENT";
            // CM_PRICE is emitted as the POINTS member of ZigZagCalculationMethod. A search for a
            // PRICE member there will find nothing.
            case CM_PRICE: return "com.fenmetor.EasyLanguage.ELConstants.ZigZagCalculationMethod.POINTS";

            // Each bar-data field becomes a call to getField with a ChartConstants INNER_ key. For
            // example, CLOSE produces getField(com.fenmetor.pro.chart.ChartConstants.INNER_Close).
            case OPEN: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_Open)";
            case HIGH: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_High)";
            case LOW: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_Low)";
            case CLOSE: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_Close)";
            case VOLUME: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_Volume)";
            case TURNOVER: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_Turnover)";
            case OPENINT: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_OpenInt)";
            case DATE: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_Date)";
            case TIME: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_Time)";
            case TICKS: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_Ticks)";
            case UP_TICKS: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_UpTicks)";
            case DOWN_TICKS: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_DownTicks)";
            case VWAP: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_VWAP)";
            case Number_Of_Trades: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_Trades)";
            // This constant and VWAP both emit the INNER_VWAP key, so the two source spellings
            // read the same field.
            case Volume_Weighted_Average_Price: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_VWAP)";
            case Cash_In_Number_Of_Trades: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_CITR)";
            case Cash_Out_Number_Of_Trades: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_COTR)";
            case Total_Bid_Quantity: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_TBQ)";
            case Total_Ask_Quantity: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_TAQ)";
            case OHLC_Change: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_CHG)";
            case OHLC_Percentage_Change: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_PCHG)";
            case Best_Bid_Price: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_BBP)";
            case Best_Ask_Price: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_BAP)";
            case Market_Cap: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_MAKT_CAP)";
            case Total_Tec_Score: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_TECH_SCORE)";
            case Dividend: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_DIVIDEND)";
            case Dividend_Yield_PCT: return "getField(com.fenmetor.pro.chart.ChartConstants.INNER_DIVI_YIELD)";

            // These two are not OHLC fields. They emit BaseCurrencySelectionType constants and
            // never set the dataNMix bit.
            case SYMBOL: return "com.fenmetor.EasyLanguage.indicators.BaseCurrencySelectionType.SYMBOL";
            case ACCOUNT: return "com.fenmetor.EasyLanguage.indicators.BaseCurrencySelectionType.ACCOUNT";
        }

        // Reached for NULL, from unmatched source text, and for any constant missing from the
        // switch above. It yields the Java literal null.
        return "null";
    }

	/**
	 * Returns the same bit generateCode would set: 1L for a bar-data field, otherwise 0. Unlike
	 * generateCode, it has no side effect on any program and ignores lockDataNMix.
	 */
	@Override
	public long getDataNMix() {
		if(isAnOHLCField()) {
			return 1L;
		}
		return 0;
	}
}
