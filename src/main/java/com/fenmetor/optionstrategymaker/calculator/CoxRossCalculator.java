/*
 * Prices a call or put on a Cox-Ross-Rubinstein binomial tree. Inputs are stored first. Then
 * computeTreeParameters derives the step length and tree factors, CreateStockPriceTree lays out
 * underlying prices, and computeNodeValues fills option values from expiry back to the root, whose
 * value is the price. Volatility, rate and yield go straight into the exponentials, so they are
 * decimal fractions such as 0.2 for 20%. GetOptionValue relies on a tree already built by the
 * parameterised constructor or getTheoreticalPriceOnly.
 */
package com.fenmetor.optionstrategymaker.calculator;

import java.util.ArrayList;

public class CoxRossCalculator {

	private double spotPrice = 0;				// S
	private double strikePrice  = 0;			// K
	private double timeToMaturity = 0;			// T
	private double volatility = 0;				// sigma (in percent decimal value)
	private double riskFreeRate = 0;			// r (in percent decimal value)
	private double dividendYield = 0;			// q (in percent decimal value)

	private OptionType optionType = OptionType.Call;
	private ExerciseStyle exerciseStyle  = ExerciseStyle.European;

	private int steps = 0;		// N


	// derived params
	private double timeStep = 0;		// dt (in Yrs)
	private double upFactor = 0;		// u
	private double downFactor = 0;		// d
	private double discountFactor = 0;
	private double riskNeutralProbability = 0; 		// Pr

	// Tree
	PriceTree priceTree = null;

	/**
	 * Builds the price tree at once but leaves option values unset until GetOptionValue runs.
	 */
	public CoxRossCalculator(double spotPrice, double strikePrice , double timeToMaturity , double volatility , double riskFreeRate , double dividendYield ,
			OptionType optionType , ExerciseStyle exerciseStyle , int steps){
		this.spotPrice = spotPrice;				// S
		this.strikePrice  = strikePrice;			// K
		this.timeToMaturity = timeToMaturity ;		// T
		this.volatility = volatility;				// sigma (in percent decimal value)
		this.riskFreeRate = riskFreeRate;			// r (in percent decimal value)
		this.dividendYield = dividendYield;			// q (in percent decimal value)
		this.optionType = optionType;
		this.exerciseStyle  = exerciseStyle;
		this.steps = steps;		// N

		computeTreeParameters();
		CreateStockPriceTree();

	}

	public CoxRossCalculator() {
	}

	/**
	 * Also drops the tree, so a new one must be built through getTheoreticalPriceOnly before any
	 * valuation.
	 */
	public void initCalculator(){
		this.spotPrice = 0;				// S
		this.strikePrice  = 0;			// K
		this.timeToMaturity = 0 ;		// T
		this.volatility = 0;				// sigma (in percent decimal value)
		this.riskFreeRate = 0;			// r (in percent decimal value)
		this.dividendYield = 0;			// q (in percent decimal value)
		this.optionType = OptionType.Call;
		this.exerciseStyle  = ExerciseStyle.European;
		this.steps = 0;		// N

		// derived parameters
		this.timeStep = 0;		// dt (in Yrs)
		this.upFactor = 0;		// u
		this.downFactor = 0;		// d
		this.discountFactor = 0;
		this.riskNeutralProbability = 0; 		// Pr

		// Tree
		priceTree = null;
	}

	/**
	 * Order matters: timeStep feeds every later factor, and the probability needs both the up and
	 * down factors already set.
	 */
	private final void computeTreeParameters(){
		timeStep = ( timeToMaturity )/ steps;
		discountFactor = computeDiscountFactor();
		upFactor = computeUpFactor();
		downFactor = computeDownFactor();
		riskNeutralProbability = computeRiskNeutralProbability();
	}

	/**
	 * Example: volatility 0.2, T = 1 and 4 steps give dt = 0.25, so u = e^0.1 ≈ 1.1052 and d =
	 * e^-0.1 ≈ 0.9048, making d = 1/u.
	 */
	private final double computeUpFactor(){
		return  Math.exp( volatility * Math.sqrt(timeStep) );
	}
	private final double computeDownFactor(){
		return  Math.exp( -  volatility * Math.sqrt(timeStep) );
	}
	private final double computeDiscountFactor(){
		return Math.exp(-1 * riskFreeRate * timeStep);
	}
	/**
	 * With r = 0.05, q = 0 and the factors above: (e^0.0125 − 0.9048) / (1.1052 − 0.9048) ≈ 0.1077
	 * / 0.2003 ≈ 0.538.
	 */
	private final double computeRiskNeutralProbability(){
		double nProbability = (Math.exp( ( riskFreeRate  - dividendYield) * timeStep) - downFactor) / (upFactor - downFactor);		// Pr
		return nProbability;
	}

	/**
	 * Creates (N+1)(N+2)/2 nodes in step order, 15 for N = 4; node (t, v) has v up moves and t − v
	 * down moves.
	 */
	public void CreateStockPriceTree(){
		priceTree = new PriceTree();
		priceTree.resetNodes();
		for (int t = 0; t <= steps; t++) {
			for (int v = 0; v <= t; v++) {
				priceTree.CreateNode(t , v ,  upFactor, downFactor, spotPrice, timeStep);
			}
		}
	}

	/**
	 * Leaves six entries in data: the price followed by five zeros.
	 */
	public double GetOptionValue(ArrayList<Double> data){
		computeNodeValues();
		data.clear();
		data.add(priceTree.GetNode(0, 0).optionValue);
		data.add(0.0);
		data.add(0.0);
		data.add(0.0);
		data.add(0.0);
		data.add(0.0);
		return priceTree.GetNode(0, 0).optionValue;
	}

	/**
	 * Terminal nodes take the payoff; each earlier node uses (t+1, v+1) as its up successor and
	 * (t+1, v) as its down one. With zero steps the root is itself terminal, hence the guard.
	 */
	private final void computeNodeValues(){
		for (int v = 0; v <= steps; v++) {
			priceTree.GetNode(steps,v).SetSimpleOptionValue(strikePrice, optionType );
		}
		if( steps > 0){
			for (int t = steps-1; t >= 0 ; t--) {
				for (int v = 0; v <= t; v++) {
					priceTree.GetNode(t,v).SetCalculatedOptionValue(riskNeutralProbability , priceTree.GetNode(t+1,v+1).optionValue , priceTree.GetNode(t+1,v).optionValue , exerciseStyle , optionType , strikePrice , discountFactor );
				}
			}
		}
	}

    /**
     * Overwrites every input and rebuilds the whole tree on each call.
     */
    public double getTheoreticalPriceOnly(double spotPrice, double strikePrice, double timeToMaturity, double volatility,
                                              double riskFreeRate, double dividendYield, OptionType optionType,
                                              ExerciseStyle exerciseStyle, int steps) {
        this.spotPrice = spotPrice;
        this.strikePrice  = strikePrice;
        this.timeToMaturity = timeToMaturity;
        this.volatility = volatility;
        this.riskFreeRate = riskFreeRate;
        this.dividendYield = dividendYield;
        this.optionType = optionType;
        this.exerciseStyle  = exerciseStyle;
        this.steps = steps;		// N

        computeTreeParameters();
        CreateStockPriceTree();
        computeNodeValues();
        
        return priceTree.GetNode(0, 0).optionValue;
    }
}
