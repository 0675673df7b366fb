/*
 * Lists the technical indicators, each holding a display name with its parameters and five string
 * codes: a score code and a signal code for the qs group, the same pair for the mix group, and a
 * base indicator code. The codes are fixed for each constant and are read through getters.
 * getWLTechColCodeFromClassType chooses between the base code and the qs signal code according to
 * the template type.
 */
package com.fenmetor.pro.chart;

import com.fenmetor.EasyLanguage.ClassTemplateType;

public enum IndicatorType {

	/**
	 * Arguments follow the constructor order: display name, qs score, qs signal, mix signal, mix
	 * score, base indicator. The mix pair is passed signal first, unlike the qs pair.
	 */
	BOLLINGER_BAND("Bollinger Bands (20, Simple, 2)", "TECH_SCORE_BB", "BS_SIG_BB", "SIG_BB", "TS_BB", "INDC_BB"),
	WILLIAMS_PCT_R("Williams %R(14)", "TECH_SCORE_WILLR", "BS_SIG_WILLR", "SIG_WILLR", "TS_WILLR", "INDC_WILLR"),
	MACD("MACD (12-26, 9)", "TECH_SCORE_MACD", "BS_SIG_MACD", "SIG_MACD", "TS_MACD", "INDC_MACD"),
	CHAIKIN_MONEY_FLOW("Chaikin Money Flow(21)", "TECH_SCORE_CHKN_MF", "BS_SIG_CHKN_MF", "SIG_CHKNMF", "TS_CHKNMF", "INDC_CHKN_MF"),
	PRICE_ROC("Price ROC", "TECH_SCORE_PRICE_ROC", "BS_SIG_PRICE_ROC", "SIG_PXROC", "TS_PXROC", "INDC_PRICE_ROC"),
	PARABOLIC_SAR("Parabolic SAR (0.02, 0.2)", "TECH_SCORE_PARABL_SAR", "BS_SIG_PARABL_SAR", "SIG_PABSAR", "TS_PABSAR", "INDC_PARABL_SAR"),
	CHAIKIN_AD_OSCILLATOR("Chaikin A/D Oscillator", "TECH_SCORE_CHKN_AD_OSC", "BS_SIG_CHKN_AD_OSC", "SIG_CHKOSC", "TS_CHKOSC", "INDC_CHKN_AD_OSC"),
	CHANDE_MOMENTUM_OSCILLATOR("Chande Momentum Oscillator(Close,20)", "TECH_SCORE_CHAND_OSC", "BS_SIG_CHAND_OSC", "SIG_CHNOSC", "TS_CHNOSC", "INDC_CHAND_OSC"),
	COMMODITY_CHANNEL_INDEX("Commodity Channel Index(20)", "TECH_SCORE_CMMOD_CH_BS_SIG", "BS_SIG_CMMOD_CH_BS_SIG", "SIG_CMDOCH", "TS_CMDOCH", "INDC_CMMOD_CH_IND"),
	DEMA("DEMA(Close,21)", "TECH_SCORE_DEMA", "BS_SIG_DEMA", "SIG_DEMA", "TS_DEMA", "INDC_DEMA"),
	RELATIVE_STRENGTH_INDEX("Relative Strength Index (14)", "TECH_SCORE_RSI", "BS_SIG_RSI", "SIG_RSI", "TS_RSI", "INDC_RSI"),
	FAST_STOCHASTICS("Fast Stochastics (14, 3)", "TECH_SCORE_FAST_STOCH", "BS_SIG_FAST_STOCH", "SIG_FASTO", "TS_FASTO", "INDC_FAST_STOCH"),
	INTRADAY_MOMENTUM_INDEX("Intraday Momentum Index (14)", "TECH_SCORE_INTRADAY_MNTM_BS_SIG", "BS_SIG_INTRADAY_MNTM_BS_SIG", "SIG_IMNTM", "TS_IMNTM", "INDC_INTRADAY_MNTM_IND"),
	MOMENTUM("Momentum (12)", "TECH_SCORE_MOMENTUM", "BS_SIG_MOMENTUM", "SIG_MOMNT", "TS_MOMNT", "INDC_MOMENTUM"),
	MONEY_FLOW_INDEX("Money Flow Index(14)", "TECH_SCORE_MONEY_FLW_BS_SIG", "BS_SIG_MONEY_FLW_BS_SIG", "SIG_MF", "TS_MF", "INDC_MONEY_FLW_IND"),
	MOVING_AVERAGE("Moving Average - 2 Line (5, 20)", "TECH_SCORE_MV_AVG", "BS_SIG_MV_AVG", "SIG_MVAVG", "TS_MVAVG", "INDC_MV_AVG"),
	PRICE_OSCILLATOR("Price Oscillator", "TECH_SCORE_PRICE_OSC", "BS_SIG_PRICE_OSC", "SIG_PXOSC", "TS_PXOSC", "INDC_PRICE_OSC"),
	QSTICK("QStick (8)", "TECH_SCORE_QSTIC", "BS_SIG_QSTIC", "SIG_QSTIC", "TS_QSTIC", "INDC_QSTIC"),
	RELATIVE_MOMENTUM_INDEX("Relative Momentum Index (20,5)", "TECH_SCORE_RLTV_MNTM_BS_SIG", "BS_SIG_RLTV_MNTM_BS_SIG", "SIG_RLTMNT", "TS_RLTMNT", "INDC_RLTV_MNTM_IND"),
	RELATIVE_VELOCITY_INDEX("Relative Volatility Index (14)", "TECH_SCORE_RLTV_VOLATILITY_BS_SIG", "BS_SIG_RLTV_VOLATILITY_BS_SIG", "SIG_RLTVOL", "TS_RLTVOL", "INDC_RLTV_VOLATILITY_IND"),
	SLOW_STOCHASTICS("Slow Stochastics (14, 3)", "TECH_SCORE_SLOW_STOCH", "BS_SIG_SLOW_STOCH", "SIG_SLSTO", "TS_SLSTO", "INDC_SLOW_STOCH"),
	STOCHASTIC_MOMENTUM_INDEX("Stochastic Momentum Index (5,3,3)", "TECH_SCORE_STOCHASTICS_MNTM_BS_SIG", "BS_SIG_STOCHASTICS_MNTM_BS_SIG", "SIG_SMTNM", "TS_SMTNM", "INDC_STOCHASTICS_MNTM_IND"),
	TEMA("TEMA(Close,21)", "TECH_SCORE_TEMA", "BS_SIG_TEMA", "SIG_TEMA", "TS_TEMA", "INDC_TEMA"),
	TRIX("Trix(9)", "TECH_SCORE_TRIX", "BS_SIG_TRIX", "SIG_TRIX", "TS_TRIX", "INDC_TRIX"),
	VOLUME_OSCILLATOR("Volume Oscillator (2,5,Exponential)", "TECH_SCORE_VOL_OSC", "BS_SIG_VOL_OSC", "SIG_VOLOSC", "TS_VOLOSC", "INDC_VOL_OSC");

	/**
	 * These fields are package-private and not final, so other classes in this package can read or
	 * overwrite them directly without the getters.
	 */
	String techName;
	String qsTecScr;
	String qsSignal;
	String mixSignal;
	String mixTecScr;
	String baseInd;

	/**
	 * Each constant stores its six strings unchanged, with no validation or localization.
	 */
	private IndicatorType(String techName, String qsTecScr, String qsSignal, String mixSignal, String mixTecScr, String baseInd) {
		this.techName = techName;
		this.qsTecScr = qsTecScr;
		this.qsSignal = qsSignal;
		this.mixSignal = mixSignal;
		this.mixTecScr = mixTecScr;
		this.baseInd = baseInd;
	}

	public String getTechName() {
		return techName;
	}

	public String getQsTecScr() {
		return qsTecScr;
	}

	public String getQsSignal() {
		return qsSignal;
	}

	public String getMixSignal() {
		return mixSignal;
	}

	public String getMixTecScr() {
		return mixTecScr;
	}
	
	public String getBaseInd() {
		return baseInd;
	}

	/**
	 * Maps a template type to a column code: INDICATOR gives the base code and STRATEGY gives the
	 * qs signal code, so MACD yields "INDC_MACD" or "BS_SIG_MACD". A null classType throws
	 * NullPointerException at the switch.
	 */
	public String getWLTechColCodeFromClassType(ClassTemplateType classType) {
		switch (classType) {
		case INDICATOR:
			return getBaseInd();
		case STRATEGY:
			return getQsSignal();
		}

		// Reached for any other template type, so callers must handle a null result.
		return null;
	}
}
