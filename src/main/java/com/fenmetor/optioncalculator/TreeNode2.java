/*
 * Holds one point of a step-by-step price tree, placed by step and verticalRank, with its stock
 * price and option value. The value is set either as the payoff at this price or from the next
 * step's two values. stockPrice_S must be assigned before SetSimpleOptionValue is called.
 */
package com.fenmetor.optioncalculator;

public class TreeNode2
{

	public int step=0;
	public int verticalRank=0;
	public double stockPrice_S=0.0;
	public double optionValue=0.0;

	public TreeNode2(int step, int verticalRank) {
		this.step = step;
		this.verticalRank = verticalRank;
	}
	
	
	public void SetSimpleOptionValue(double strikePrice, OptionType optionType) {
		optionValue = SimpleValue(stockPrice_S, strikePrice, optionType);
	}
	
	public double SimpleValue(double stockPrice_S,double strikePrice,OptionType optionType) {
		if(optionType == OptionType.Call) 
			return Math.max(0.0, stockPrice_S - strikePrice);
		else 
			return Math.max(0.0, strikePrice - stockPrice_S);
	}
	
	public void SetCalculatedOptionValue(double riskNeutFutureProb, double upVal, double downVal, ExerciseStyle exerciseStyle, OptionType optionType, double strikePrice,double discount) {
		// Example: probability 0.6, up 10, down 0 and discount 0.99 give 5.94. Any non-European
		// style keeps the larger of this value and the payoff at this node.
		if(exerciseStyle == ExerciseStyle.European) 
			optionValue = (riskNeutFutureProb*upVal+(1.0-riskNeutFutureProb)*downVal)*discount;
		else
			optionValue = Math.max(SimpleValue(stockPrice_S, strikePrice,optionType),discount*(riskNeutFutureProb*upVal+(1-riskNeutFutureProb)*downVal));
		
	}

}
