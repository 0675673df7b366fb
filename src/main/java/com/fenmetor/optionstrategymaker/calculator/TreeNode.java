/*
 * One binomial tree node with its step, up-move count, underlying price and option value.
 */
package com.fenmetor.optionstrategymaker.calculator;

public class TreeNode {
	public int step;		// u
	public int verticalRank;		// v
	public double stockPrice_S;
	public double optionValue;
	public TreeNode(int u , int v){
		this.step = u;
		this.verticalRank = v;
	}
	public void SetSimpleOptionValue(double strikePrice , OptionType optionType ){
		optionValue = SimpleValue(stockPrice_S , strikePrice , optionType);
	}
	/**
	 * Anything other than Call is valued as a put.
	 */
	public double SimpleValue(double stockPrice , double strikePrice, OptionType optionType) {
		if(optionType == OptionType.Call)
			return Math.max(0, stockPrice - strikePrice);
		else
			return Math.max(0, strikePrice - stockPrice);
	}
	/**
	 * Discounted risk-neutral average of the successors; e.g. p = 0.5, up 10, down 0 and discount
	 * 0.99 give 4.95, and an American node whose intrinsic value is 6 keeps 6 instead.
	 */
	public void SetCalculatedOptionValue(double riskNeutralProbability , double upValue , double downValue , ExerciseStyle exerciseStyle , OptionType optionType , double strikePrice , double discountFactor){
		if(exerciseStyle == ExerciseStyle.European)
			optionValue =  discountFactor * (riskNeutralProbability * upValue + (1-riskNeutralProbability) * downValue);
		else
			optionValue = Math.max(SimpleValue(stockPrice_S , strikePrice ,  optionType) ,   discountFactor * (riskNeutralProbability * upValue + (1-riskNeutralProbability) * downValue));
	}
}
