package com.fenmetor.optionstrategymaker.calculator;

import java.util.ArrayList;

/*
 * Black-Scholes Call
 *   = e^(-qT) * S * N(d1) - e^(-rT) * K * N(d2)
 *
 * Black-Scholes Put
 *   = e^(-rT) * X * N(-d2) - e^(-qT) * S * N(-d1)
 *
 * K: Strike Price.
 * S: Spot (underlying) price.
 * T: Time to Maturity or time remaining until the expiration date.
 * r: continuously compounded risk free rate of return.
 * v: volitility of the stock price.
 * q: continuously compounded dividend yield.
 *
 * d1 = { ln(S * e^(-qT)/X) + (r + v^2/2) * T } / { v * Math.sqrt(T)  }
 * d2 = d1 - { v * sqrt(T)  }
 *
 * N(x): standard normal cumulative distribution function.
 * Cumulative Distribution Function: CDF(K)= Seg(pdf(x)dx) from -infinity to K)  OR phi[N(d1) or N(d2)]
 * PDF: Normal Distribution (use for d1) or standard normal probability density function.
 */

public class BlackScholesCalculator {

	/**
	 * Lazy singleton with no locking; the calculator keeps per-call state in fields, so a shared
	 * instance must not be used by two threads at once.
	 */
	private static BlackScholesCalculator instance = null;

	/**
	 * Integer option codes; any other value leaves the price and Greeks at 0.
	 */
	private static final int CALL_CODE = 0;
	private static final int PUT_CODE = 1;
	
	private static final int CALL_DIRECTION = 0;
	private static final int PUT_DIRECTION = 1;

	private double d1 = 0;
	private double d2 = 0;
	private double optionPrice = 0;
	private double delta = 0;
	private double gamma = 0;
	private double vega = 0;
	private double theta = 0;
	private double rho = 0;
	private double impliedVolatility = 0;

	private double cachedPrice = 0;
	private double cachedStrike = 0;
	private double cachedSpot = 0;
	private double strikePrice = 0;		// K
	private double spotPrice = 0;		// S
	private double timeToMaturity = 0;	// T in Years
	private double cachedRate = 0;
	private double riskFreeRate = 0;		// r
	private double volatility  = 0;		// v
	private double dividendYield = 0;		// q

	private int optionType = 0;

	private NormalDistribution normalDistribution = new NormalDistribution();

	/**
	 * Width of the volatility bracket, in decimal volatility, at which the bisection stops.
	 */
	private double tolerance = 0.0005;

	public static BlackScholesCalculator getSharedInstance() {
		if (instance == null) {
			instance = new BlackScholesCalculator();
		}
		return instance;
	}

	public BlackScholesCalculator() {
		initCalculator();
	}

	public void initCalculator(){
		d1 = 0;
		d2 = 0;
		optionPrice = 0;
		delta = 0;
		gamma = 0;
		vega = 0;
		theta = 0;
		rho = 0;

		volatility = 0;        // v
	}

	/**
	 * Rate, volatility and yield arrive in percent and are divided by 100 here. Zero volatility or
	 * zero time makes d1 divide by zero.
	 */
	public void calculateTheoritaclPrice( int optionType , double spotPrice , double timeToMaturity , double strikePrice , double riskFreeRate , double volatility , double dividendYield , boolean isForImpliedVol , double marketPrice ){
     
		// Resets the Greeks so a call flagged for implied volatility leaves them at 0 instead of
		// values from the previous call.
		initCalculator();

		this.optionType = optionType;
		this.spotPrice  = spotPrice;			// S
		this.timeToMaturity = timeToMaturity;	// T in Years
		this.strikePrice = strikePrice;
		this.riskFreeRate = riskFreeRate/100;		// r in %
		this.volatility  = volatility/100;		    // v in %
		this.dividendYield   = dividendYield/100;	// q in %

		d1 = ( Math.log( ( this.spotPrice * Math.exp( - this.dividendYield * this.timeToMaturity) ) / this.strikePrice  ) + ( this.riskFreeRate  + ( this.volatility * this.volatility / 2 ))* this.timeToMaturity) / (this.volatility  * ( Math.sqrt (this.timeToMaturity)));
		d2 = d1 - (this.volatility  * ( Math.sqrt (this.timeToMaturity)));

		if( optionType == CALL_CODE)		// CALL_CODE
			optionPrice = ( this.spotPrice * normalDistribution.normp( d1 ) * Math.exp( - this.dividendYield * this.timeToMaturity)) - ( this.strikePrice * Math.exp(-1 * this.riskFreeRate  * this.timeToMaturity) * normalDistribution.normp(d2));
		else if( optionType == PUT_CODE)	// PUT_CODE
			optionPrice = ( this.strikePrice * Math.exp(-1 * this.riskFreeRate  * this.timeToMaturity) * normalDistribution.normp(-d2)) - (this.spotPrice * Math.exp( - this.dividendYield * this.timeToMaturity) * normalDistribution.normp(-d1));

			// general derivatives
			if( !isForImpliedVol){
			// The Greeks read the fields set above, so they must run after d1 and d2.
			calculateDelata();
			calculateGmma();
			calculateVega();
			calculateTheta();
			calculateRho();
			}

		// implied volatility
		if( isForImpliedVol)
		 impliedVolatility = CalculateImpliedVol (spotPrice, strikePrice  , this.riskFreeRate  , timeToMaturity , this.dividendYield ,  optionType ,  marketPrice) * 100  ;
		else
		impliedVolatility = 0;
	
	}

	// rate of change in the option value with respect to underlying price
	public void calculateDelata(){
		// Uses the fields from the last calculateTheoritaclPrice call; it is only meaningful after
		// that call.
		if( optionType == CALL_CODE)
			delta = Math.exp( - dividendYield * timeToMaturity) * normalDistribution.normp(d1);
		else if( optionType == PUT_CODE)
			delta = Math.exp( - dividendYield * timeToMaturity) * (normalDistribution.normp(d1) - 1 );
	}

	// Gamma of the option is equal for call and put
	// rate change of delta with respect to underlying price
	// It is maximum at the strike price, which means we have to rebalance a lot when option is at the money (ATM).
	public void calculateGmma(){
		// Divides by spot, volatility and sqrt(T), so a zero in any of them gives infinity or NaN.
		gamma = Math.exp( - dividendYield * timeToMaturity) * normalDistribution.PDF(d1) / (spotPrice * volatility * Math.sqrt(timeToMaturity)  );
	}

	// rate change in value with respect to volatility
	// Option is more valuable with higher volatility.
	// higher volatility -> higher premium
	// vega is maximum when the option is ATM
	public void calculateVega(){
		// Not scaled per percentage point; it is the change per unit of decimal volatility.
		vega = Math.exp( - dividendYield * timeToMaturity) * spotPrice * normalDistribution.PDF(d1) * Math.sqrt(timeToMaturity);
	}

	// rate change in option value as time to maturity passes.
	// Value of the option decreses more steeply as we approach expiry.
	public void calculateTheta(){
		// Annual rate of change; divide by 365 for a per-day figure.
		if( optionType == CALL_CODE)
			theta = ((-1 * spotPrice * Math.exp(-1* dividendYield * timeToMaturity) * normalDistribution.PDF(d1) * volatility ) / (2 * Math.sqrt( timeToMaturity ))) - (riskFreeRate  * strikePrice  * Math.exp(-1 * riskFreeRate  * timeToMaturity) * normalDistribution.normp(d2)) + (  dividendYield * spotPrice * Math.exp( - dividendYield * timeToMaturity) * normalDistribution.normp(d1));
		else if( optionType == PUT_CODE)
			theta = ((-1 * spotPrice * Math.exp(-1* dividendYield * timeToMaturity) * normalDistribution.PDF(d1) * volatility ) / (2 * Math.sqrt( timeToMaturity ))) + (riskFreeRate  * strikePrice  * Math.exp(-1 * riskFreeRate  * timeToMaturity) * normalDistribution.normp(-d2)) - ( dividendYield * spotPrice * Math.exp( - dividendYield * timeToMaturity) * normalDistribution.normp(-d1));
	}

	// rate change of option value with respect to interest rate
	// Higher interest rates cause Calls to rise and Puts to fall and vice versa
	public void calculateRho(){
		if( optionType == CALL_CODE)
			rho = (strikePrice  * timeToMaturity * Math.exp(-1 * riskFreeRate  * timeToMaturity ) * normalDistribution.normp(d2));
		else if( optionType == PUT_CODE)
			rho = -1 * (strikePrice  * timeToMaturity * Math.exp(-1 * riskFreeRate  * timeToMaturity ) *  normalDistribution.normp(-d2));
	}

	// bisection search for the volatility that reproduces the market price
	public double CalculateImpliedVol (double spotPrice, double strikePrice, double r  , double timeToMaturity , double dividendYield , int optionType , double marketPrice){
		// Phase one doubles the guess from 0.5 until the premium reaches the market price, e.g.
		// 0.5, 1, 2; a market price the model can never reach keeps this loop running.
		double upperVol = 0;
		double lowerVol = 0;
		double guessVol = 0.5;
		double etaOptPrice = 0;

		while( upperVol <= 0){
			etaOptPrice = CalculateGuessPremium (spotPrice, strikePrice, guessVol , r , timeToMaturity, dividendYield , optionType);;
			if( etaOptPrice < marketPrice){
				lowerVol = guessVol;
				guessVol = guessVol * 2;
			}
			else {
				upperVol = guessVol;
				guessVol = lowerVol + (0.5 * (upperVol - lowerVol));
			}
		}
		// Phase two halves the bracket until it is narrower than the tolerance, so the answer lies
		// within 0.0005 of a root.
		while( upperVol - lowerVol > tolerance){
			etaOptPrice = CalculateGuessPremium(spotPrice, strikePrice, guessVol , r , timeToMaturity, dividendYield , optionType);
			if( etaOptPrice < marketPrice){
				lowerVol = guessVol;
				guessVol = lowerVol + (0.5 * (upperVol - lowerVol));
			}
			else {
				upperVol = guessVol;
				guessVol = upperVol - (0.5 * (upperVol - lowerVol));
			}
		}
		return guessVol;
	}

	/**
	 * Here v, r and q are decimals, unlike the percent inputs of calculateTheoritaclPrice.
	 */
	public double CalculateGuessPremium (double spotPrice, double strikePrice, double v  , double r , double timeToMaturity , double dividendYield  , int optionType){
		double d1 = CalculateOption_d1 (spotPrice, strikePrice, v , r , timeToMaturity, dividendYield ,  optionType);
		double d2 = CalculateOption_d2 (spotPrice, strikePrice, v , r , timeToMaturity, dividendYield,   optionType);
		double optPrice = 0;

		// At expiry the formula divides by zero, so intrinsic value is used; d1 and d2 above are
		// still computed and may be NaN.
		if( timeToMaturity == 0){		// checking expiry
			if( optionType == CALL_CODE)		// call
				optPrice  = Math.max(0, spotPrice - strikePrice  );
			else if ( optionType == PUT_CODE)		// put
				optPrice  = Math.max(0, strikePrice  - spotPrice);
		}
		else {
			if( optionType == CALL_CODE)		// call
				optPrice = (spotPrice * Math.exp(-1 * dividendYield  * timeToMaturity) * normalDistribution.normp(d1) ) - (strikePrice  * Math.exp(-1 * r * timeToMaturity) * normalDistribution.normp(d2));
			else if ( optionType == PUT_CODE)		// put
				optPrice = (strikePrice  * Math.exp(-1 * r * timeToMaturity) * normalDistribution.normp(-d2)) - (spotPrice * Math.exp(-1 * dividendYield  * timeToMaturity) * normalDistribution.normp(-d1));
		}
		return optPrice;
	}

	public void calculateBreakEvenPrice(){

	}

	public void calculateIntrinsic(){

	}

	public void calculateTimeValue(){

	}

	public double CalculateOption_d1 (double spotPrice, double strikePrice, double v , double r , double timeToMaturity , double dividendYield  , int type){
		return ( Math.log( ( spotPrice * Math.exp( - dividendYield * timeToMaturity) ) / strikePrice  ) + ( r + ( v * v / 2 ))* timeToMaturity) / (v * ( Math.sqrt (timeToMaturity)));
	}

	public double CalculateOption_d2 (double spotPrice, double strikePrice, double v , double r , double timeToMaturity , double dividendYield   , int type){
		return ( Math.log( ( spotPrice * Math.exp( - dividendYield * timeToMaturity) ) / strikePrice  ) + ( r + ( v * v / 2 ))* timeToMaturity) / (v * ( Math.sqrt (timeToMaturity))) - (v * ( Math.sqrt (timeToMaturity)));
	}

	/**
	 * Fixed order: price, delta, gamma, theta, vega, rho, implied volatility; readers index by
	 * this position.
	 */
	public void fillDataToList(ArrayList<Double> data){
		data.clear();
		data.add(optionPrice);
		data.add(delta);
		data.add(gamma);
		data.add(theta);
		data.add( vega );
		data.add(rho);
		data.add(impliedVolatility);
	}

	/**
	 * Replaces the implied volatility at position 6 when the list holds exactly seven entries.
	 */
	public void fillOnlyImpliedVol(ArrayList<Double> data){
		if( data.size() == 7)
		data.set( 6 , impliedVolatility);
	}


    /**
     * Percent inputs like calculateTheoritaclPrice; this path also applies the dividend discount to
     * the spot term.
     */
    public double getTheoriticalPriceOnly(int optionType, double spotPrice, double timeToMaturity, double strikePrice,
                                   double riskFreeRate, double volatility, double dividendYield){
        initCalculator();

        this.optionType = optionType;
        this.spotPrice  = spotPrice;			// S
        this.timeToMaturity = timeToMaturity;	// T in Years
        this.strikePrice = strikePrice;  
        this.riskFreeRate = riskFreeRate/100;		// r in %
        this.volatility  = volatility/100;  
        this.dividendYield   = dividendYield/100;	// q in %

        d1 = ( Math.log( ( this.spotPrice * Math.exp( - this.dividendYield * this.timeToMaturity) ) / this.strikePrice  ) + ( this.riskFreeRate  + ( this.volatility * this.volatility / 2 ))* this.timeToMaturity) / (this.volatility  * ( Math.sqrt (this.timeToMaturity)));
        d2 = d1 - (this.volatility  * ( Math.sqrt (this.timeToMaturity)));

        if( optionType == CALL_CODE)		// CALL_CODE
        	optionPrice = ( this.spotPrice * NormalDistributionUtil.normp( d1 ) * Math.exp( - this.dividendYield * this.timeToMaturity)) - ( this.strikePrice * Math.exp(-1 * this.riskFreeRate  * this.timeToMaturity) * NormalDistributionUtil.normp(d2));
        else if( optionType == PUT_CODE)	// PUT_CODE
        	optionPrice = ( this.strikePrice * Math.exp(-1 * this.riskFreeRate  * this.timeToMaturity) * NormalDistributionUtil.normp(-d2)) - this.spotPrice * Math.exp( - this.dividendYield * this.timeToMaturity) * NormalDistributionUtil.normp(-d1);
    

    
        return optionPrice ;
	}

}
