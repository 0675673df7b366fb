/*
 * Prices a call or put with the Black-Scholes formula with a continuous dividend yield, and its
 * greeks, from inputs given in percent. Every input and result is kept in instance fields, so
 * fillDataToList and fillOnlyImpliedVol report whatever the last calculation left.
 * calculateTheoritaclPrice stores the inputs, computes d1, d2 and the price, then calls the delta,
 * gamma, vega, theta and rho methods, which read those fields and only make sense after it. When
 * an implied volatility is requested, CalculateImpliedVol solves for it by bisection, pricing each
 * trial volatility with CalculateGuessPremium and the d1/d2 helpers.
 */
package com.fenmetor.optioncalculator;

import java.util.ArrayList;

public class BlackScholesCalculator
{

	/**
	 * Created on the first getSharedInstance call and reused after that, so every caller of that
	 * method reads and overwrites the same result fields.
	 */
	private static BlackScholesCalculator _instance;

	/**
	 * Codes for the cp argument. Any other value leaves the price at zero, and since the delta,
	 * theta and rho methods test the same codes, those stay at the zero set by initCalculator.
	 */
	private static final int CALL_TYPE = 0;
	private static final int PUT_TYPE = 1;

	private static final int CALL_STYLE = 0;
	private static final int PUT_STYLE = 1;

	private double d1 = 0, d2 = 0;
	private double theoreticalPrice = 0;
	private double delta = 0, gamma = 0;
	private double vega = 0, theta = 0, rho = 0;
	private double impliedVol = 0;
	private double fairValue = 0,intrinsicValue=0,timeValue=0;
	private double strike = 0, spot = 0, time = 0;
	private double breakEvenPrice=0;

	private double rate = 0, volatility = 0, dividendYield = 0;
	/**
	 * Bisection stops once the bracket is no wider than this, in decimal volatility, so 0.0005 is
	 * 0.05 percentage points.
	 */
	private double tolerance = 0.0005;

	private NormalDistribution normalDist;

	private int optionType;

	public BlackScholesCalculator()
	{
		normalDist = new NormalDistribution();
		initCalculator();
	}

	public static BlackScholesCalculator getSharedInstance()
	{
		if(_instance==null)
			_instance=new BlackScholesCalculator();
		return _instance;
	}
	
	/**
	 * Clears d1, d2, the price, the greeks and volatility, but not impliedVol or the stored spot,
	 * strike, time, rate and dividend yield.
	 */
	public void initCalculator()
	{
		d1 = 0;
		d2 = 0;
		theoreticalPrice = 0;
		delta = 0;
		gamma = 0;
		vega = 0;
		theta = 0;
		rho = 0;
		volatility = 0;
	}

	public void calculateTheoritaclPrice(int cp, double spotPrice, double timeToMaturity, double strikePrice,
			double irate, double sigma, double divYield, boolean reqImpVol, double marketPrice)
	{
		initCalculator();
		this.optionType = cp;
		this.spot = spotPrice;
		this.time = timeToMaturity;
		this.strike = strikePrice;
		// Rate, volatility and dividend yield arrive in percent: irate 5 becomes 0.05 and sigma 20
		// becomes 0.2. Time must be in the unit those rates are quoted per.
		this.rate = irate / 100;
		this.volatility = sigma / 100;
		this.dividendYield = divYield / 100;

		// The spot is discounted by the dividend yield before the log. Time and volatility must be
		// above zero, or the division gives an infinite or NaN value. Example: spot = strike =
		// 100, time 1, rate 0.05, volatility 0.2, no dividend gives d1 = (0 + 0.07)/0.2 = 0.35 and
		// d2 = 0.15.
		d1 = (Math.log(spot * Math.exp(-dividendYield * time) / strike) + (rate + volatility * volatility / 2) * time)
				/ (volatility * Math.sqrt(time));
		d2 = d1 - volatility * Math.sqrt(time);

		if (cp == CALL_TYPE)
		{
			// With the example values, N(0.35) ≈ 0.6368 and N(0.15) ≈ 0.5596, so the call is 63.68
			// - 95.12 × 0.5596 ≈ 10.45.
			theoreticalPrice = spot * normalDist.normp(d1) * Math.exp(-dividendYield * time) - strike
					* Math.exp(-rate * time) * normalDist.normp(d2);
		}
		else if (cp == PUT_TYPE)
		{
			theoreticalPrice = strike * Math.exp(-rate * time) * normalDist.normp(-d2) - spot
					* Math.exp(-dividendYield * time) * normalDist.normp(-d1);
		}

		if (!reqImpVol)
		{
			calculateDelata();
			calculateGmma();
			calculateVega();
			calculateTheta();
			calculateRho();
		}

		if (reqImpVol)
		{
			// The solver takes and returns decimal values. Multiplying by 100 stores the result in
			// percent like the inputs, so 0.2 becomes 20.
			impliedVol = CalculateImpliedVol(spot, strike, rate, time, dividendYield, cp, marketPrice) * 100;

			calculateDelata();
			// The implied volatility is passed back in decimal form, as the formula expects.
			calculateGmma(impliedVol / 100);
			calculateVega();
			calculateTheta(impliedVol / 100);
			calculateRho();
		}
		else
		{
			impliedVol = 0;
		}
	}
	
	public void calculateDelata()
	{
		// Put delta is the call delta minus the discount factor. In the example that is 0.6368 for
		// the call and 0.6368 - 1 = -0.3632 for the put.
		if (optionType == CALL_TYPE)
			delta = Math.exp(-dividendYield * time) * normalDist.normp(d1);
		else if (optionType == PUT_TYPE)
			delta = Math.exp(-dividendYield * time) * (normalDist.normp(d1) - 1);
	}

	public void calculateGmma()
	{
		gamma = Math.exp(-dividendYield * time) * normalDist.PDF(d1) / (spot * volatility * Math.sqrt(time));
	}

	public void calculateVega()
	{
		// Measured per whole unit of decimal volatility. The example gives 100 × 0.3752 × 1 ≈
		// 37.52, about 0.375 per percentage point.
		vega = Math.exp(-dividendYield * time) * spot * normalDist.PDF(d1) * Math.sqrt(time);
	}

	public void calculateTheta()
	{
		if (optionType == CALL_TYPE)
			theta = (-spot * Math.exp(-dividendYield * time) * normalDist.PDF(d1) * volatility / (2 * Math
					.sqrt(time))
					- rate * strike * Math.exp(-rate * time) * normalDist.normp(d2) + dividendYield * spot
					* Math.exp(-dividendYield * time) * normalDist.normp(d1));
		else if (optionType == PUT_TYPE)
			theta = (-spot * Math.exp(-dividendYield * time) * normalDist.PDF(d1) * volatility / (2 * Math
					.sqrt(time))
					+ rate * strike * Math.exp(-rate * time) * normalDist.normp(-d2) - dividendYield * spot
					* Math.exp(-dividendYield * time) * normalDist.normp(-d1));
	}

	public void calculateRho()
	{
		if (optionType == CALL_TYPE)
			rho = strike * time * Math.exp(-rate * time) * normalDist.normp(d2);
		else if (optionType == PUT_TYPE)
			rho = -strike * time * Math.exp(-rate * time) * normalDist.normp(-d2);
	}

	public void calculateGmma(double volatility)
	{
		gamma = Math.exp(-dividendYield * time) * normalDist.PDF(d1) / (spot * volatility * Math.sqrt(time));
	}

	public void calculateTheta(double volatility)
	{
		if (optionType == CALL_TYPE)
			theta = -(spot * Math.exp(-dividendYield * time) * normalDist.PDF(d1) * volatility / (2 * Math
					.sqrt(time))
					+ rate
					* strike
					* Math.exp(-rate * time)
					* normalDist.normp(d2)
					- dividendYield * spot * Math.exp(-dividendYield * time) * normalDist.normp(d1));
		else if (optionType == PUT_TYPE)
			theta = -(spot * Math.exp(-dividendYield * time) * normalDist.PDF(d1) * volatility / (2 * Math
					.sqrt(time))
					- rate * strike * Math.exp(-rate * time) * normalDist.normp(-d2) + dividendYield * spot
					* Math.exp(-dividendYield * time) * normalDist.normp(-d1));
	}

	/**
	 * Bisection on decimal volatility, with rate and dividend yield in decimal form; it relies on
	 * the guessed premium rising with volatility. The first loop starts at 0.5 and doubles the
	 * guess while its premium is below the market price, raising Lower each time. The first guess
	 * that reaches the market price becomes Upper, and the second loop halves the bracket until it
	 * fits the tolerance. Example: a market price of 10.45 on the example inputs is exceeded at
	 * 0.5, so Upper = 0.5, Lower = 0, and bisection continues from 0.25.
	 */
	public double CalculateImpliedVol(double StockPrice, double StrikePrice, double InterestRate,
			double TimeToMaturity, double DividendYield, int OptionType, double OptionPreminumMarketPrice)
	{

		double Upper = 0.0f, Middle = 0.0f, Lower = 0.0f;
		double Guess = 0.5f;
		double PriceDifference = 0.0f;

		// Widen the guess until it brackets the market price, then bisect down to the tolerance
		while (Upper <= 0.0f)
		{
			Middle = CalculateGuessPremium(StockPrice, StrikePrice, Guess, InterestRate, TimeToMaturity,
					DividendYield, OptionType);
			if (Middle < OptionPreminumMarketPrice)
			{
				Lower = Guess;
				Guess = 2.0f * Guess;
			}
			else
			{
				Upper = Guess;
				Guess = Lower + 0.5f * (Upper - Lower);
			}
		}

		while (Upper - Lower > tolerance)
		{
			Middle = CalculateGuessPremium(StockPrice, StrikePrice, Guess, InterestRate, TimeToMaturity,
					DividendYield, OptionType);
			if (Middle < OptionPreminumMarketPrice)
			{
				Lower = Guess;
				Guess = Lower + 0.5f * (Upper - Lower);
			}
			else
			{
				Upper = Guess;
				Guess = Upper - 0.5f * (Upper - Lower);
			}
		}

		return Guess;
	}

	public double CalculateGuessPremium(double StockPrice, double StrikePrice, double GuessVol,
			double InterestRate, double TimeToMaturity, double DividendYield, int OptionType)
	{

		double guessd1 = CalculateOption_d1(StockPrice, StrikePrice, GuessVol, InterestRate, TimeToMaturity,
				DividendYield, OptionType);
		double guessd2 = CalculateOption_d2(StockPrice, StrikePrice, GuessVol, InterestRate, TimeToMaturity,
				DividendYield, OptionType);
		double GuessPreminum = 0;

		// At zero time the payoff is returned directly, since the formula would divide by zero.
		// Codes 0 and 1 match CALL_TYPE and PUT_TYPE.
		if (TimeToMaturity == 0.0f)
		{
			if (OptionType == 0)
				GuessPreminum = Math.max(0.0, StockPrice - StrikePrice);
			else if (OptionType == 1)
				GuessPreminum = Math.max(0.0, StrikePrice - StockPrice);
		}
		else
		{
			if (OptionType == 0)
				GuessPreminum = StockPrice * Math.exp(-DividendYield * TimeToMaturity) * normalDist.normp(guessd1)
						- StrikePrice * Math.exp(-InterestRate * TimeToMaturity) * normalDist.normp(guessd2);
			else if (OptionType == 1)
				GuessPreminum = StrikePrice * Math.exp(-InterestRate * TimeToMaturity)
						* normalDist.normp(-guessd2) - StockPrice * Math.exp(-DividendYield * TimeToMaturity)
						* normalDist.normp(-guessd1);
		}
		return GuessPreminum;
	}

	public void calculateBreakEvenPrice()
	{
		
	}
	
	public void calculateIntrinsic()
	{
		
	}

	public void calculateTimeValue()
	{
		
	}
	public double CalculateOption_d1(double StockPrice, double StrikePrice, double Volatility,
			double InterestRate, double TimeToMaturity, double DividendYield, int OptionType)
	{

		return (Math.log(StockPrice * Math.exp(-DividendYield * TimeToMaturity) / StrikePrice) + (InterestRate + Volatility
				* Volatility / 2) * TimeToMaturity)
				/ (Volatility * Math.sqrt(TimeToMaturity));

	}

	public double CalculateOption_d2(double StockPrice, double StrikePrice, double Volatility,
			double InterestRate, double TimeToMaturity, double DividendYield, int OptionType)
	{

		return (Math.log(StockPrice * Math.exp(-DividendYield * TimeToMaturity) / StrikePrice) + (InterestRate + Volatility
				* Volatility / 2) * TimeToMaturity)
				/ (Volatility * Math.sqrt(TimeToMaturity))
				- (Volatility * Math.sqrt(TimeToMaturity));

	}

	public void fillDataToList(ArrayList<Double> list)
	{
		// Cleared first, so the list holds exactly seven values in this order: price, delta,
		// gamma, theta, vega, rho, implied volatility. fillOnlyImpliedVol relies on index 6.
		list.clear();
		list.add(theoreticalPrice);
		list.add(delta);
		list.add(gamma);
		list.add(theta);
		list.add(vega);
		list.add(rho);
		list.add(impliedVol);
	}

	/**
	 * set replaces the implied vol at index 6 of a 7-element list in place.
	 */
	public void fillOnlyImpliedVol(ArrayList<Double> list)
	{
		if (list.size() == 7)
			list.set(6, impliedVol);
	}

	/**
	 * As in calculateTheoritaclPrice, the spot is discounted by the dividend yield in the price
	 * formula as well as in d1.
	 */
	public double getTheoriticalPriceOnly(int cp, double spotPrice, double timeToMaturity,
			double strikePrice, double irate, double sigma, double divYield)
	{

		// Computes the price only, through the static NormalDistributionUtil, and skips the
		// greeks. Because initCalculator runs first, the shared delta, gamma, theta, vega and rho
		// are left at zero, while impliedVol keeps its earlier value.
		initCalculator();
		this.optionType = cp;
		this.spot = spotPrice;
		this.time = timeToMaturity;
		this.strike = strikePrice;
		this.rate = irate / 100;
		this.volatility = sigma / 100;
		this.dividendYield = divYield / 100;

		d1 = (Math.log(spot * Math.exp(-dividendYield * time) / strike) + (rate + volatility * volatility / 2) * time)
				/ (volatility * Math.sqrt(time));
		d2 = d1 - volatility * Math.sqrt(time);

		if (cp == 0)
		{
			theoreticalPrice = spot * Math.exp(-dividendYield * time) * NormalDistributionUtil.normp(d1) - strike * Math.exp(-rate * time)
					* NormalDistributionUtil.normp(d2);
		}
		else if (cp == 1)
		{
			theoreticalPrice = strike * Math.exp(-rate * time) * NormalDistributionUtil.normp(-d2) - spot
					* Math.exp(-dividendYield * time) * NormalDistributionUtil.normp(-d1);
		}

		return theoreticalPrice;

	}
}
