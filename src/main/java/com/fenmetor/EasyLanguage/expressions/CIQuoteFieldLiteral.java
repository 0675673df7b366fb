/*
 * Turns a quote-field name written in an EasyLanguage script into a Java source fragment that
 * reads that field. createLiteral maps the script's spelling, ignoring case, to a GeneralLiteral
 * constant and wraps it in a CIQuoteFieldLiteral node. Later, generateCode turns that constant
 * into a getQuoteField call on a fully qualified ChartConstants constant. While emitting, it also
 * ORs bit 1 into the owning CIProgram's dataNMix unless that program has set lockDataNMix, and
 * getDataNMix reports the same bit. Every node types as DOUBLE, whatever field it names.
 */
package com.fenmetor.EasyLanguage.expressions;

import com.fenmetor.EasyLanguage.GeneralLiteral;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.EasyLanguage.statements.CIProgram;

import static com.fenmetor.EasyLanguage.GeneralLiteral.*;

/**
 * Expression node for one quote field. Its only state is the chosen GeneralLiteral, so
 * generateCode returns the same text for a given node each time it is called.
 */
public class CIQuoteFieldLiteral extends CIExpression {

	/**
	 * The field to read, fixed at construction. createLiteral never passes null and uses NULL for
	 * unknown names instead; a null here would make the switch in generateCode throw
	 * NullPointerException, as any Java switch on a null enum does.
	 */
	private GeneralLiteral QuoteField;

	/**
	 * Exposes the parsed field, so a caller can tell a NULL fallback node from one that matched a
	 * name.
	 */
	public GeneralLiteral getQuoteField() {
		return QuoteField;
	}



	/**
	 * Accepts any GeneralLiteral, including constants that have no case in generateCode; those
	 * emit the text null.
	 */
	public CIQuoteFieldLiteral(GeneralLiteral qLiteral) {
		QuoteField = qLiteral;
	}

	/**
	 * Returns Java source text, not a value: for CHANGE it returns
	 * getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_Q_CHANGE). The qualified name
	 * means the generated code needs no import of ChartConstants. It also changes ciParent, so
	 * calling it has a side effect even when the returned text is thrown away.
	 */
	@Override
	public String generateCode(CIProgram ciParent) {
		// Records this node's data bit, the same 1 that getDataNMix returns, unless the parent has
		// locked its flags; once locked, this node adds nothing. OR keeps bits already set by
		// other nodes, for example 4 | 1 gives 5, and repeating it is harmless.
		if (!ciParent.lockDataNMix) {
			ciParent.dataNMix |= 1L;
		}

		// Several enum names differ from the constant they emit: HIGH_ASK emits INNER_HIGH_OFFER,
		// TOTAL_ASK_QTY emits INNER_TOTAL_OFFER_QTY and NO_OF_TRADES emits INNER_TRADES. A new
		// field needs both a case here and a spelling in createLiteral.
		switch (QuoteField) {
			case LAST:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_LAST)";
			case PREV_CLOSED:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_PREV_CLOSED)";
			case CHANGE:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_Q_CHANGE)";
			case PCT_CHANGE:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_PCT_CHANGE)";
			case BEST_BID:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_BEST_BID)";
			case BEST_ASK:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_BEST_ASK)";
			case BEST_BID_QTY:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_BEST_BID_QTY)";
			case BEST_ASK_QTY:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_BEST_ASK_QTY)";
			case Q_VOLUME:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_Q_VOLUME)";
			case Q_TURNOVER:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_Q_TURNOVER)";
			case NO_OF_TRADES:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_TRADES)";
			case VWAP_PCT_CHANGE:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_VWAP_PCT_CHANGE)";
			case HIGH52WK:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_52WK_HIGH)";
			case LOW52WK:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_52WK_LOW)";
			case ACCRUED_INTEREST:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_ACCRUED_INTEREST)";
			case AVG_VOLUME:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_AVG_VOLUME)";
			case VWAP_CHANGE:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_VWAP_CHANGE)";
			case CONTRACT_HIGH:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_CONTRACT_HIGH)";
			case CONTRACT_LOW:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_CONTRACT_LOW)";
			case COUPON_RATE:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_COUPON_RATE)";
			case EARLY_LATE_MATURITY:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_EARLY_LATE_MATURITY)";
			case SYMBOL_EPS:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_SYMBOL_EPS)";
			case FACE_VALUE:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_FACE_VALUE)";
			case HIGH_ASK:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_HIGH_OFFER)";
			case ISSUED_AMOUNT:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_ISSUED_AMOUNT)";
			case LAST_BID:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_LAST_BID_PRICE)";
			case LAST_BID_QTY:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_LAST_BID_QTY)";
			case LAST_ASK:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_LAST_OFFER_PRICE)";
			case LAST_ASK_QTY:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_LAST_OFFER_QTY)";
			case REFERENCE_VALUE:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_REFERENCE_VALUE)";
			case LISTED_SHARES:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_LISTED_SHARES)";
			case LOAN_NUMBER:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_LOAN_NUMBER)";
			case LOT_SIZE:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_LOT_SIZE)";
			case LOW_BID:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_LOW_BID)";
			case MF_MANAGEMENT_FEE:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_MANAGEMENT_FEE)";
			case MATURITY_VALUE:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_MATURITY_VALUE)";
			case MAX_PRICE:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_MAX_PRICE)";
			case MIN_PRICE:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_MIN_PRICE)";
			case NET_ASSET_VALUE:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_NET_ASSET_VALUE)";
			case TOTAL_ASK_QTY:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_TOTAL_OFFER_QTY)";
			case TOTAL_BID_QTY:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_TOTAL_BID_QTY)";
			case NOMINAL_VALUE:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_NOMINAL_VALUE)";
			case NO_OF_CASHFLOWS:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_NO_OF_CASHFLOWS)";
			case NO_OF_RECORD_DAYS:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_NO_OF_RECORD_DAYS)";
			case OPEN_INTEREST:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_OPEN_INTEREST)";
			case MARKETCAP:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_MKT_CAP)";
			case SIMPLE_AVG_ASK:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_SIMPLE_AVG_ASK)";
			case SIMPLE_AVG_BID:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_SIMPLE_AVG_BID)";
			case BOND_TYPE:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_BOND_TYPE)";
			case STRIKE_PRICE:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_STRIKE_PRICE)";
			case WEIGHTED_AVG_ASK:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_WEIGHTED_AVG_ASK)";
			case WEIGHTED_AVG_BID:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_WEIGHTED_AVG_BID)";
			case YEARLY_COUPON_FREQ:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_YEARLY_COUPON_FREQ)";
			case YEILD:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_YIELD)";
			case YTD_TURNOVER:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_YTD_TURNOVER)";
			case YTD_PRICE_PERCENT_CHG:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_YTD_PRICE_PERCENT_CHG)";
			case PBR:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_PBR)";
			case CF_IN_TURNOVER:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_CF_IN_TURNOVER)";
			case CF_OUT_TURNOVER:
				return "getQuoteField(com.fenmetor.pro.chart.ChartConstants.INNER_CF_OUT_TURNOVER)";
			// Reached by NULL, which createLiteral returns for unknown names, and by any other
			// GeneralLiteral constant with no case above. The emitted text is the Java keyword
			// null, so the generated expression carries no quote value.
			default:
				return "null";
		}



	}



	/**
	 * Fixed at DOUBLE for every field, including count-like ones such as NO_OF_TRADES and
	 * LOT_SIZE. Callers therefore see all quote fields as the same numeric type.
	 */
	@Override
	public ParamType evaluateOutputType() {
		return ParamType.DOUBLE;
	}

	/**
	 * Constant 1 regardless of field or parent. It matches the bit generateCode ORs into
	 * CIProgram.dataNMix, but unlike that method it ignores lockDataNMix.
	 */
	@Override
	public long getDataNMix() {
		return 1L;
	}




	/**
	 * Parses a script name by comparing it against a fixed list in order, ignoring case, and
	 * returns a new node on the first match. For example, PBRATIO matches PBRatio and yields a PBR
	 * node. A null argument matches nothing, because equalsIgnoreCase returns false for null, so
	 * it falls through to the NULL node. No input makes this method throw.
	 */
	public static CIQuoteFieldLiteral createLiteral(String literal) {
		if ("Last".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(LAST);
		} else if ("PrevClose".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(PREV_CLOSED);
		} else if ("Change".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(CHANGE);
		} else if ("PerChange".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(PCT_CHANGE);
		} else if ("RefPrice".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(REFERENCE_VALUE);
		}else if ("Bid".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(BEST_BID);
		} else if ("InsideBid".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(BEST_BID);
		}else if ("BidQty".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(BEST_BID_QTY);
		}else if ("Offer".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(BEST_ASK);
		}else if ("InsideAsk".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(BEST_ASK);
		} else if ("OfferQty".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(BEST_ASK_QTY);
		} else if ("Q_Volume".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(Q_VOLUME);
		} else if ("Q_Turnover".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(Q_TURNOVER);
		} else if ("Trades".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(NO_OF_TRADES);
		}else if ("VWAPPreChange".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(VWAP_PCT_CHANGE);
		}else if ("52WkHigh".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(HIGH52WK);
		}else if ("52WkLow".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(LOW52WK);
		}else if ("AccruedInterest".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(ACCRUED_INTEREST);
		}else if ("AvgVolume".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(AVG_VOLUME);
		}else if ("VWAPChange".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(VWAP_CHANGE);
		}else if ("ContrHigh".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(CONTRACT_HIGH);
		}else if ("ContLow".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(CONTRACT_LOW);
		}else if ("CouponRate".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(COUPON_RATE);
		}else if ("EarlyLateMaturity".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(EARLY_LATE_MATURITY);
		}else if ("EarningPerShare".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(SYMBOL_EPS);
		}else if ("FaceValue".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(FACE_VALUE);
		}else if ("HighOffer".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(HIGH_ASK);
		}else if ("IssuedAmount".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(ISSUED_AMOUNT);
		}else if ("LastBidPrice".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(LAST_BID);
		}else if ("LastBidQty".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(LAST_BID_QTY);
		}else if ("LastOfferPrice".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(LAST_ASK);
		}else if ("LastOfferQty".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(LAST_ASK_QTY);
		}else if ("ListedShares".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(LISTED_SHARES);
		}else if ("LoanNumber".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(LOAN_NUMBER);
		}else if ("LotSize".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(LOT_SIZE);
		}else if ("LowBid".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(LOW_BID);
		}else if ("ManagementFee".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(MF_MANAGEMENT_FEE);
		}else if ("MaturityValue".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(MATURITY_VALUE);
		}else if ("MaxPrice".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(MAX_PRICE);
		}else if ("MinPrice".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(MIN_PRICE);
		}else if ("NetAssetValue".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(NET_ASSET_VALUE);
		}else if ("TotBidQty".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(TOTAL_BID_QTY);
		}else if ("TotOfferQty".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(TOTAL_ASK_QTY);
		}else if ("NominalValue".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(NOMINAL_VALUE);
		}else if ("NumberofCashflows".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(NO_OF_CASHFLOWS);
		}else if ("NumberofRecordDays".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(NO_OF_RECORD_DAYS);
		}else if ("OpenInterest".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(OPEN_INTEREST);
		}else if ("MktCap".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(MARKETCAP);
		}else if ("SAvgO".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(SIMPLE_AVG_ASK);
		}else if ("SAvgB".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(SIMPLE_AVG_BID);
		}else if ("BondType".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(BOND_TYPE);
		}else if ("StrikePrice".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(STRIKE_PRICE);
		}else if ("WAvgO".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(WEIGHTED_AVG_ASK);
		}else if ("WAvgB".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(WEIGHTED_AVG_BID);
		}else if ("YearlyCouponFrequency".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(YEARLY_COUPON_FREQ);
		}else if ("Q_Yield".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(YEILD);
		}else if ("Yeartodatevalue".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(YTD_TURNOVER);
		}else if ("PerYTDStock".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(YTD_PRICE_PERCENT_CHG);
		}else if ("PBRatio".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(PBR);
		}else if ("CashinTurnover".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(CF_IN_TURNOVER);
		}else if ("CashOutTurnover".equalsIgnoreCase(literal)) {
			return new CIQuoteFieldLiteral(CF_OUT_TURNOVER);
		}
		// Fallback for unmatched input. The node still types as DOUBLE and still sets the data
		// bit, but generateCode emits null for it.
		return new CIQuoteFieldLiteral(NULL);
	}

}
