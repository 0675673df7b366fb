/*
 * Lists application-info keys, and getAppInfoConstant turns a name into its constant. The match
 * ignores case and checks each name in declaration order. Unknown names give a default instead of
 * an error.
 */
package com.fenmetor.EasyLanguage;

public enum AppInfoConstant {

	aiAppId, aiApplicationType, aiBarSpacing, aiBidAskModel, aiHighestDispValue, aiIntraBarOrder, aiLeftDispDateTime, aiLowestDispValue, aiMacroConf, aiMacroEnabled, aiOptimizing, aiOptionStationPane, aiPercentChange, aiPlotAcctCurrency, aiPricingModel, aiRealTimeCalc, aiRightDispDateTime, aiRow, aiSpaceToRight, aiStrategyAuto, aiStrategyAutoConf, aiVolatilityModel;

	/**
	 * Matches names exactly apart from case, so a partial name or one with extra spaces does not
	 * match. A null argument throws NullPointerException, because equalsIgnoreCase is called on
	 * it.
	 */
	public static AppInfoConstant getAppInfoConstant(String type) {
		if (type.equalsIgnoreCase("aiAppId")) {
			return aiAppId;
		} else if (type.equalsIgnoreCase("aiApplicationType")) {
			return aiApplicationType;
		} else if (type.equalsIgnoreCase("aiBarSpacing")) {
			return aiBarSpacing;
		} else if (type.equalsIgnoreCase("aiBidAskModel")) {
			return aiBidAskModel;
		} else if (type.equalsIgnoreCase("aiHighestDispValue")) {
			return aiHighestDispValue;
		} else if (type.equalsIgnoreCase("aiIntraBarOrder")) {
			return aiIntraBarOrder;
		} else if (type.equalsIgnoreCase("aiLeftDispDateTime")) {
			return aiLeftDispDateTime;
		} else if (type.equalsIgnoreCase("aiLowestDispValue")) {
			return aiLowestDispValue;
		} else if (type.equalsIgnoreCase("aiMacroConf")) {
			return aiMacroConf;
		} else if (type.equalsIgnoreCase("aiMacroEnabled")) {
			return aiMacroEnabled;
		} else if (type.equalsIgnoreCase("aiOptimizing")) {
			return aiOptimizing;
		} else if (type.equalsIgnoreCase("aiOptionStationPane")) {
			return aiOptionStationPane;
		} else if (type.equalsIgnoreCase("aiPercentChange")) {
			return aiPercentChange;
		} else if (type.equalsIgnoreCase("aiPlotAcctCurrency")) {
			return aiPlotAcctCurrency;
		} else if (type.equalsIgnoreCase("aiPricingModel")) {
			return aiPricingModel;
		} else if (type.equalsIgnoreCase("aiRealTimeCalc")) {
			return aiRealTimeCalc;
		} else if (type.equalsIgnoreCase("aiRightDispDateTime")) {
			return aiRightDispDateTime;
		} else if (type.equalsIgnoreCase("aiRow")) {
			return aiRow;
		} else if (type.equalsIgnoreCase("aiSpaceToRight")) {
			return aiSpaceToRight;
		} else if (type.equalsIgnoreCase("aiStrategyAuto")) {
			return aiStrategyAuto;
		} else if (type.equalsIgnoreCase("aiStrategyAutoConf")) {
			return aiStrategyAutoConf;
		} else if (type.equalsIgnoreCase("aiVolatilityModel")) {
			return aiVolatilityModel;
		} else {
			// Any unmatched string, including an empty one, falls back to aiApplicationType rather
			// than returning null.
			return aiApplicationType;
		}
	}
}
