/*
 * Computes profit-or-loss values for single option legs (long or short call or put) against an
 * underlying price, either at one point or as a curve across a price range. Every priced value
 * asks the attached UI object for its calc method. Method 1 routes to CoxRossCalculator with rate
 * and volatility divided by 100; anything else routes to BlackScholesCalculator with them passed
 * unchanged. getChartSeries also adds each leg into four shared arrays, so legs called in turn sum
 * into one strategy curve for the expiry view and one for the calc-date view. One instance is
 * handed out through getSharedInstance, so those arrays and the UI reference are shared by every
 * caller.
 */
package com.fenmetor.optionstrategymaker;

import com.fenmetor.optionstrategymaker.calculator.BlackScholesCalculator;
import com.fenmetor.optionstrategymaker.calculator.CoxRossCalculator;
import com.fenmetor.optionstrategymaker.calculator.ExerciseStyle;
import com.fenmetor.optionstrategymaker.calculator.OptionType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class PayoffCalculator {

    /**
     * Evaluates to 86,400,000, which fits in an int. getChartSeries multiplies it by 365d, so the
     * year divisor 31,536,000,000 is computed in double rather than int.
     */
    protected static final long MILLIS_PER_DAY = 24 * 3600 * 1000; // Milliseconds in a day
    
    /**
     * Fixed length of each per-leg array and of the four shared arrays, and the cap on points per
     * curve.
     */
    private static final int MAX_POINTS = 500;
    
    /**
     * Created on the first getSharedInstance call and never replaced afterwards in this class.
     */
    private static PayoffCalculator sharedInstance;
	/**
	 * Both calculators are reused across calls. The three pricing methods call initCalculator on
	 * both of them before any pricing.
	 */
	private BlackScholesCalculator theoreticalCalculator = new BlackScholesCalculator();
	private CoxRossCalculator europeanCalculator = new CoxRossCalculator();
	/**
	 * Strategy totals built by getChartSeries. The X arrays are overwritten with the sampled
	 * prices, while the Y arrays are added to with +=, so each leg's values pile onto earlier
	 * legs' values. Nothing in this class zeroes them, so a new strategy needs them cleared or
	 * nulled first.
	 */
	protected double expXValues[];
	protected double expYValues[];
	protected double calcXValues[];
	protected double calcYValues[];
	
    /**
     * Leg codes compared against the position argument. Only the four option codes have branches,
     * so LONG_FUTURE and SHORT_FUTURE give 0 from the Y methods and null from getChartSeries.
     */
    protected static byte SHORT_CALL 	= 0;
    protected static byte LONG_CALL 	= 1;
    protected static byte LONG_PUT  	= 2;
    protected static byte SHORT_PUT 	= 3;
    protected static byte LONG_FUTURE 	= 4;
    protected static byte SHORT_FUTURE 	= 5;
    
    /**
     * getCalcMethod() is called on this for every priced point. It must be set before any of the
     * four option positions is priced, or a NullPointerException follows.
     */
    private OptionStrategyMakerUI uiInstance;

    private PayoffCalculator(OptionStrategyMakerUI optionStrategyMakerInstance) {
    	setOptionStrategyMakerInstance(optionStrategyMakerInstance);
	}
    
	/**
	 * The argument is used only when the instance is first built. Later calls return the existing
	 * instance with its original UI, and setOptionStrategyMakerInstance is the way to swap that
	 * UI.
	 */
	public static PayoffCalculator getSharedInstance(OptionStrategyMakerUI optionStrategyMakerInstance) {
		if (sharedInstance == null) {
			sharedInstance = new PayoffCalculator(optionStrategyMakerInstance);
		}
		return sharedInstance;
	}
	
	/**
	 * Returns the model profit or loss of one unit of a leg at calcDate, with no intrinsic-value
	 * branch. Long legs give theoretical price minus the paid optionValue, and short legs the
	 * reverse. Dates are millisecond timestamps; their difference divided by 31,536,000,000 gives
	 * years. For example, 30 days is 2,592,000,000 ms, or about 0.0822 years.
	 */
	public double getYValueForCalcDate(byte position, double stockValue, double exercisePrice, double optionValue, double volatality, double intRate, long expDate, long calcDate){
		double yValue = 0;
		theoreticalCalculator.initCalculator();
		europeanCalculator.initCalculator();
		double daysLeft = expDate - calcDate;
		double daysLeftInYears = daysLeft / (365d * 24 * 3600 * 1000);
			
		// calc method 1 uses the Cox-Ross tree, anything else the closed-form calculator
		if(position == LONG_CALL){
			// The Cox-Ross path receives rate and volatility in percent divided by 100, so 5
			// becomes 0.05. The closed-form path gets them as given, with type 0 for a call and 1
			// for a put.
			if(uiInstance.getCalcMethod() == 1){
				yValue = europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeftInYears, intRate / 100, volatality / 100, 0, OptionType.Call, ExerciseStyle.European, 10) - (optionValue);
			}else{
				yValue = theoreticalCalculator.getTheoriticalPriceOnly(0, stockValue, daysLeftInYears, exercisePrice, volatality, intRate, 0) - (optionValue);
			}			
		}else if(position == SHORT_CALL){
			if(uiInstance.getCalcMethod() == 1){
				yValue = (optionValue) - europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeftInYears, intRate / 100, volatality / 100, 0, OptionType.Call, ExerciseStyle.European, 10);
			}else{
				yValue = (optionValue) - theoreticalCalculator.getTheoriticalPriceOnly(0, stockValue, daysLeftInYears, exercisePrice, volatality, intRate, 0);	
			}		
		}else if(position == LONG_PUT){
			if(uiInstance.getCalcMethod() == 1){
				yValue = europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeftInYears, intRate / 100, volatality / 100, 0, OptionType.Put, ExerciseStyle.European, 10) - (optionValue);
			}else{
				yValue = theoreticalCalculator.getTheoriticalPriceOnly(1, stockValue, daysLeftInYears, exercisePrice, volatality, intRate, 0) - (optionValue);	
			}			
		}else if(position == SHORT_PUT){
			if(uiInstance.getCalcMethod() == 1){
				yValue = (optionValue) - europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeftInYears, intRate / 100, volatality / 100, 0, OptionType.Put, ExerciseStyle.European, 10);
			}else{
			   yValue = (optionValue) - theoreticalCalculator.getTheoriticalPriceOnly(1, stockValue, daysLeftInYears, exercisePrice, volatality, intRate, 0);
			}			
		}
		return yValue;
	}	
	
	
	/**
	 * Behaves like getYValueForCalcDate while expDate is after calcDate. Once calcDate reaches or
	 * passes expDate (equal counts as expired), it returns the intrinsic payoff adjusted by the
	 * premium instead of calling a pricer.
	 */
	public double getYValueForExpDate(byte position, double stockValue, double exercisePrice, double optionValue, double volatality, double intRate, long expDate, long calcDate){
		double yValue = 0;
		theoreticalCalculator.initCalculator();
		europeanCalculator.initCalculator();
		boolean optionNotExpired = false;
		
		if(expDate > calcDate){
			optionNotExpired = true;
		}
		
		if(position == LONG_CALL){
			if(optionNotExpired){
				double daysLeft = expDate - calcDate;
				daysLeft = daysLeft / (365d * 24 * 3600 * 1000);	
				if(uiInstance.getCalcMethod() == 1){
					yValue = europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeft, intRate / 100, volatality / 100, 0, OptionType.Call, ExerciseStyle.European, 10) - (optionValue);
				}else{
					yValue = theoreticalCalculator.getTheoriticalPriceOnly(0, stockValue, daysLeft, exercisePrice, volatality, intRate, 0) - (optionValue);
				}
			}else{
				// Expired long call: max(S − K, 0) − premium. With K 100 and premium 5, S 110
				// gives 5 and S 90 gives −5.
				if(stockValue <= exercisePrice){
					yValue = -(optionValue);
				}else{
					yValue = 	(stockValue - exercisePrice - (optionValue));		
				}
			}			
		}else if(position == SHORT_CALL){
			if(optionNotExpired){
				double daysLeft = expDate - calcDate;
				daysLeft = daysLeft / (365d * 24 * 3600 * 1000);				
				if(uiInstance.getCalcMethod() == 1){
					yValue = (optionValue) - europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeft, intRate / 100, volatality / 100, 0, OptionType.Call, ExerciseStyle.European, 10);
				}else{
					yValue = (optionValue) - theoreticalCalculator.getTheoriticalPriceOnly(0, stockValue, daysLeft, exercisePrice, volatality, intRate, 0);
				}
			}else{
				// Expired short call mirrors the long call. With K 100 and premium 5, S 120 gives
				// 100 − 120 + 5 = −15, while S at or below 100 keeps the full 5.
				if(stockValue <= exercisePrice){
					yValue = (optionValue);
				}else{
					yValue = 	(-stockValue + exercisePrice + (optionValue));		
				}
			}			
		}else if(position == LONG_PUT){
			if(optionNotExpired){
				double daysLeft = expDate - calcDate;
				daysLeft = daysLeft / (365d * 24 * 3600 * 1000);
				if(uiInstance.getCalcMethod() == 1){
					yValue = europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeft, intRate / 100, volatality / 100, 0, OptionType.Put, ExerciseStyle.European, 10) - (optionValue);
				}else{
					double delta = theoreticalCalculator.getTheoriticalPriceOnly(1, stockValue, daysLeft, exercisePrice, volatality, intRate, 0);
					yValue = delta - (optionValue);
				}
			}else{
				// Expired long put: K − S − premium at or below the strike, else −premium. With K
				// 100 and premium 4, S 90 gives 6.
				if(stockValue <= exercisePrice){
					yValue = (exercisePrice - stockValue - (optionValue));
				}else{
					yValue = -(optionValue);		
				}	
			}
		}else if(position == SHORT_PUT){
			if(optionNotExpired){
				double daysLeft = expDate - calcDate;
				daysLeft = daysLeft / (365d * 24 * 3600 * 1000);
				if(uiInstance.getCalcMethod() == 1){
				    yValue = (optionValue) - europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeft, intRate / 100, volatality / 100, 0, OptionType.Put, ExerciseStyle.European, 10);
				}else{
				    yValue = (optionValue) - theoreticalCalculator.getTheoriticalPriceOnly(1, stockValue, daysLeft, exercisePrice, volatality, intRate, 0);
				}				    
			}else{
				// Expired short put: S 90, K 100 and premium 4 give 90 − 100 + 4 = −6. Above the
				// strike the whole premium is kept.
				if(stockValue <= exercisePrice){
					yValue = (stockValue - exercisePrice + (optionValue));
				}else{
					yValue = (optionValue);		
				}	
			}			
		}
		return yValue;
	}
	
	/**
	 * Spreads the range over MAX_POINTS steps; e.g. 80 to 130 gives a step of 0.1. Equal bounds
	 * give step 0, so the loops below repeat one price until MAX_POINTS slots are filled.
	 */
	private final double getPriceStep(double startPrice, double maxPrice){
		return (maxPrice - startPrice) / (double)MAX_POINTS;
	}
	
	/**
	 * Builds one leg's curve across the price range and folds it into the shared totals.
	 * stockPrices[length − 2] is the lower bound and stockPrices[0] the upper, so the array needs
	 * at least two entries. The returned ChartSeries and expYValues use time left from
	 * currentTime, or the intrinsic payoff once currentTime reaches expDate. calcYValues always
	 * come from the pricer at calcDate. Every value is multiplied by quantity.
	 */
	public ChartSeries getChartSeries(byte position, double stockPrices[], double exercisePrice, double optionValue, double volatality, double intRate, int quantity, long expDate, long currentTime, long calcDate){
		int maxIterationCount = MAX_POINTS;
		theoreticalCalculator.initCalculator();
    	europeanCalculator.initCalculator();
    	double startPrice = stockPrices[stockPrices.length -2];
    	double maxPrice = stockPrices[0];
    	// If maxPrice is below startPrice, the loop condition fails at once and every slot stays
    	// 0.
    	double step = getPriceStep(startPrice, maxPrice);
    	
    	// Allocated only on the first call and kept by the singleton for all later calls.
    	if(expXValues == null){
    		expXValues = new double[MAX_POINTS];
    	}
    	if(expYValues == null){
    		expYValues = new double[MAX_POINTS];
    	}
    	if(calcXValues == null){
    		calcXValues = new double[MAX_POINTS];
    	}
    	if(calcYValues == null){
    		calcYValues = new double[MAX_POINTS];
    	}
    	// Two year fractions are computed. The one from calcDate feeds the calc-date totals; the
    	// one from currentTime feeds the per-leg and expiry values. An expDate 10 days after
    	// currentTime gives 864,000,000 / 31,536,000,000 ≈ 0.0274.
    	double daysLeftInYearsForCalcDate = (expDate - calcDate);
    	daysLeftInYearsForCalcDate = daysLeftInYearsForCalcDate / (365d * MILLIS_PER_DAY);
    	double daysLeftInYearsForCurrentDate = (expDate - currentTime);
    	daysLeftInYearsForCurrentDate = daysLeftInYearsForCurrentDate / (365d * MILLIS_PER_DAY);
		if(position == LONG_CALL){
			double yValues1[] = new double[MAX_POINTS];
			double stockValues1[] = new double[MAX_POINTS];
			boolean optionNotExpired = false;
			int i = 0;
			// Expiry is judged against currentTime, not calcDate, so a calcDate past expDate still
			// goes through the pricer for calcYValues.
			if(expDate > currentTime){
				optionNotExpired = true;
			}
			if(optionNotExpired){
				// Floating-point accumulation of the step can yield MAX_POINTS + 1 iterations; the
				// guard below stops the loop once MAX_POINTS slots are filled.
				// Slots never reached keep zeros.
				for(double stockValue = startPrice;stockValue <= maxPrice; stockValue += step){
					if(i > maxIterationCount-1){
						break;
					}
					double yValue1 = 0;
					// quantity scales the profit. Premium 5, model price 7 and quantity 3 give (7
					// − 5) × 3 = 6.
					if(uiInstance.getCalcMethod() == 1){
						yValue1 = (europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeftInYearsForCurrentDate, intRate / 100, volatality / 100, 0, OptionType.Call, ExerciseStyle.European, 10) - (optionValue)) * quantity;
					}else{
						yValue1 = (theoreticalCalculator.getTheoriticalPriceOnly(0, stockValue, daysLeftInYearsForCurrentDate, exercisePrice, volatality, intRate, 0) - (optionValue)) * quantity;
					}
					yValues1[i] = yValue1;
					stockValues1[i] = stockValue;
					// X slots are assigned but Y slots are added to, so point i of this leg lands
					// on the same index as earlier legs' point i. Legs sum at matching prices only
					// when every call uses the same stockPrices bounds.
					expXValues[i] = stockValue;
					expYValues[i] += yValue1;
					if(uiInstance.getCalcMethod() == 1){
						calcYValues[i] += (europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeftInYearsForCalcDate, intRate / 100, volatality / 100, 0, OptionType.Call, ExerciseStyle.European, 10) - (optionValue)) * quantity;
					}else{
						calcYValues[i] += (theoreticalCalculator.getTheoriticalPriceOnly(0, stockValue, daysLeftInYearsForCalcDate, exercisePrice, volatality, intRate, 0) - (optionValue)) * quantity;
					}
					
					calcXValues[i] = stockValue;
					i++;	
				}
			}else{
				// Expired branch: the returned curve is the intrinsic payoff, while calcYValues
				// still come from the pricer at calcDate.
				for(double stockValue = startPrice;stockValue <= maxPrice; stockValue += step){
					if(i > maxIterationCount-1){
						break;
					}
					double yValue1 = 0;
					if(stockValue <= exercisePrice){
						yValue1 = -(optionValue) * quantity;
					}else{
						yValue1 = 	(stockValue - exercisePrice - (optionValue))	* quantity;	
					}
					yValues1[i] = yValue1;
					stockValues1[i] = stockValue;
					expXValues[i] = stockValue;
					expYValues[i] += yValue1;
					calcXValues[i] = stockValue;
					if(uiInstance.getCalcMethod() == 1){
						calcYValues[i] += (europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeftInYearsForCalcDate, intRate / 100, volatality / 100, 0, OptionType.Call, ExerciseStyle.European, 10) - (optionValue)) * quantity;
					}else{
						calcYValues[i] += (theoreticalCalculator.getTheoriticalPriceOnly(0, stockValue, daysLeftInYearsForCalcDate, exercisePrice, volatality, intRate, 0) - (optionValue)) * quantity;
					}
					
					i++;
				}
			}
			// The per-leg arrays are created anew on each call, so later calls never write into a
			// series already returned.
			return new ChartSeries(position, stockValues1, yValues1);
		}else if(position == SHORT_CALL){
			double yValues1[] = new double[MAX_POINTS];
			double stockValues1[] = new double[MAX_POINTS];
			boolean optionNotExpired = false;
			int i = 0;
			if(expDate > currentTime){
				optionNotExpired = true;
			}
			if(optionNotExpired){
				for(double stockValue = startPrice;stockValue <= maxPrice; stockValue += step){
					if(i > maxIterationCount-1){
						break;
					}
					double yValue1 = 0;
					if(uiInstance.getCalcMethod() == 1){
					  yValue1 = ((optionValue) - europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeftInYearsForCurrentDate, intRate / 100, volatality / 100, 0, OptionType.Call, ExerciseStyle.European, 10)) * quantity;
					}else{
					  yValue1 = ((optionValue) - theoreticalCalculator.getTheoriticalPriceOnly(0, stockValue, daysLeftInYearsForCurrentDate, exercisePrice, volatality, intRate, 0)) * quantity;
					}
					
					yValues1[i] = yValue1;
					stockValues1[i] = stockValue;
					expXValues[i] = stockValue;
					expYValues[i] += yValue1;
					if(uiInstance.getCalcMethod() == 1){
						calcYValues[i] += ((optionValue) - europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeftInYearsForCalcDate, intRate / 100, volatality / 100, 0, OptionType.Call, ExerciseStyle.European, 10)) * quantity;
					}else{
						calcYValues[i] += ((optionValue) - theoreticalCalculator.getTheoriticalPriceOnly(0, stockValue, daysLeftInYearsForCalcDate, exercisePrice, volatality, intRate, 0)) * quantity;
					}
					
					calcXValues[i] = stockValue;
					i++;	
				}
			}else{
				for(double stockValue = startPrice;stockValue <= maxPrice; stockValue += step){
					if(i > maxIterationCount-1){
						break;
					}
					double yValue1 = 0;
					if(stockValue <= exercisePrice){
						yValue1 = (optionValue) * quantity;
					}else{
						// Expired short call per point, scaled by quantity. K 100, premium 5 and
						// quantity 2 with S 120 give (−120 + 100 + 5) × 2 = −30.
						yValue1 = 	(-stockValue + exercisePrice + (optionValue))	* quantity;	
					}	
					yValues1[i] = yValue1;
					stockValues1[i] = stockValue;
					expXValues[i] = stockValue;
					expYValues[i] += yValue1;
					calcXValues[i] = stockValue;
					
					if(uiInstance.getCalcMethod() == 1){
						calcYValues[i] += ((optionValue) - europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeftInYearsForCalcDate, intRate / 100, volatality / 100, 0, OptionType.Call, ExerciseStyle.European, 10)) * quantity;
					}else{
						calcYValues[i] += ((optionValue) - theoreticalCalculator.getTheoriticalPriceOnly(0, stockValue, daysLeftInYearsForCalcDate, exercisePrice, volatality, intRate, 0)) * quantity;
					}
								
					i++;
				}
			}
			return new ChartSeries(position, stockValues1, yValues1);
			
		}else if(position == LONG_PUT){
			double yValues1[] = new double[MAX_POINTS];
			double stockValues1[] = new double[MAX_POINTS];
			boolean optionNotExpired = false;
			int i = 0;
			if(expDate > currentTime){
				optionNotExpired = true;
			}
			if(optionNotExpired){
				for(double stockValue = startPrice;stockValue <= maxPrice; stockValue += step){
					if(i > maxIterationCount-1){
						break;
					}
					double yValue1 = 0;
					
					if(uiInstance.getCalcMethod() == 1){
						yValue1 = (europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeftInYearsForCurrentDate, intRate / 100, volatality / 100, 0, OptionType.Put, ExerciseStyle.European, 10) - (optionValue)) * quantity;
					}else{
						yValue1 = (theoreticalCalculator.getTheoriticalPriceOnly(1, stockValue, daysLeftInYearsForCurrentDate, exercisePrice, volatality, intRate, 0) - (optionValue)) * quantity;
					}
										
					yValues1[i] = yValue1;
					stockValues1[i] = stockValue;
					expXValues[i] = stockValue;
					expYValues[i] += yValue1;
					if(uiInstance.getCalcMethod() == 1){
						calcYValues[i] += (europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeftInYearsForCalcDate, intRate / 100, volatality / 100, 0, OptionType.Put, ExerciseStyle.European, 10) - (optionValue)) * quantity;
					}else{
						calcYValues[i] += (theoreticalCalculator.getTheoriticalPriceOnly(1, stockValue, daysLeftInYearsForCalcDate, exercisePrice, volatality, intRate, 0) - (optionValue)) * quantity;
					}
					
					calcXValues[i] = stockValue;
					i++;	
				}
			}else{
				for(double stockValue = startPrice;stockValue <= maxPrice; stockValue += step){
					if(i > maxIterationCount-1){
						break;
					}
					double yValue1 = 0;
					if(stockValue <= exercisePrice){
						// Expired long put scaled by quantity. K 100, premium 4 and quantity 2
						// with S 90 give (100 − 90 − 4) × 2 = 12.
						yValue1 = (exercisePrice - stockValue - (optionValue)) * quantity;
					}else{
						yValue1 = -(optionValue)	* quantity;	
					}
					yValues1[i] = yValue1;
					stockValues1[i] = stockValue;
					expXValues[i] = stockValue;
					expYValues[i] += yValue1;
					calcXValues[i] = stockValue;
					if(uiInstance.getCalcMethod() == 1){
						calcYValues[i] += (europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeftInYearsForCalcDate, intRate / 100, volatality / 100, 0, OptionType.Put, ExerciseStyle.European, 10) - (optionValue)) * quantity;
					}else{
						calcYValues[i] += (theoreticalCalculator.getTheoriticalPriceOnly(1, stockValue, daysLeftInYearsForCalcDate, exercisePrice, volatality, intRate, 0) - (optionValue)) * quantity;
					}				
					i++;
				}
			}
			return new ChartSeries(position, stockValues1, yValues1);
			
		}else if(position == SHORT_PUT){
			double yValues1[] = new double[MAX_POINTS];
			double stockValues1[] = new double[MAX_POINTS];
			boolean optionNotExpired = false;
			int i = 0;
			if(expDate > currentTime){
				optionNotExpired = true;
			}
			if(optionNotExpired){
				for(double stockValue = startPrice;stockValue <= maxPrice; stockValue += step){
					if(i > maxIterationCount-1){
						break;
					}
					double yValue1 = 0;
					if(uiInstance.getCalcMethod() == 1){
						yValue1 = ((optionValue) - europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeftInYearsForCurrentDate, intRate / 100, volatality / 100, 0, OptionType.Put, ExerciseStyle.European, 10)) * quantity;
					}else{
						yValue1 = ((optionValue) - theoreticalCalculator.getTheoriticalPriceOnly(1, stockValue, daysLeftInYearsForCurrentDate, exercisePrice, volatality, intRate, 0)) * quantity;
					}				
					yValues1[i] = yValue1;
					stockValues1[i] = stockValue;
					expXValues[i] = stockValue;
					expYValues[i] += yValue1;
					if(uiInstance.getCalcMethod() == 1){
						calcYValues[i] += ((optionValue) - europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeftInYearsForCalcDate, intRate / 100, volatality / 100, 0, OptionType.Put, ExerciseStyle.European, 10)) * quantity;
					}else{
						calcYValues[i] += ((optionValue) - theoreticalCalculator.getTheoriticalPriceOnly(1, stockValue, daysLeftInYearsForCalcDate, exercisePrice, volatality, intRate, 0)) * quantity;
					}					
					calcXValues[i] = stockValue;
					i++;	
				}
			}else{
				for(double stockValue = startPrice;stockValue <= maxPrice; stockValue += step){
					if(i > maxIterationCount-1){
						break;
					}
					double yValue1 = 0;
					if(stockValue <= exercisePrice){
						// Expired short put scaled by quantity. K 100, premium 4 and quantity 2
						// with S 90 give (90 − 100 + 4) × 2 = −12.
						yValue1 = (stockValue - exercisePrice + (optionValue)) * quantity;
					}else{
						yValue1 = (optionValue)	* quantity;	
					}
					yValues1[i] = yValue1;
					stockValues1[i] = stockValue;
					expXValues[i] = stockValue;
					expYValues[i] += yValue1;
					calcXValues[i] = stockValue;
					if(uiInstance.getCalcMethod() == 1){
						calcYValues[i] += ((optionValue) - europeanCalculator.getTheoreticalPriceOnly(stockValue, exercisePrice, daysLeftInYearsForCalcDate, intRate / 100, volatality / 100, 0, OptionType.Put, ExerciseStyle.European, 10)) * quantity;
					}else{
						calcYValues[i] += ((optionValue) - theoreticalCalculator.getTheoriticalPriceOnly(1, stockValue, daysLeftInYearsForCalcDate, exercisePrice, volatality, intRate, 0)) * quantity;
					}				
					i++;
				}
				
			}
			return new ChartSeries(position, stockValues1, yValues1);
			
		}
		// Reached for LONG_FUTURE, SHORT_FUTURE or any other code, so callers must handle null.
		return null;
	}
	
	
	public double getYearDifference(long startTime, long endTime){
		SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy");
		Date startTime_ = new Date(startTime);
		Date endTime_ =   new Date(endTime);	
		Calendar calendar = Calendar.getInstance();
		
		return 0;
	}
	/**
	 * Replaces the UI whose getCalcMethod picks the pricer for every later call on the shared
	 * instance.
	 */
	public void setOptionStrategyMakerInstance(OptionStrategyMakerUI optionStrategyMakerInstance) {
		this.uiInstance = optionStrategyMakerInstance;
	}
}
