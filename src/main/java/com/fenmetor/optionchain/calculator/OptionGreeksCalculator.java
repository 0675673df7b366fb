package com.fenmetor.optionchain.calculator;

import com.fenmetor.optionstrategymaker.calculator.NormalDistributionUtil;
import com.fenmetor.pro.shared.Language;

/**
 * Black-Scholes implied volatility and Greeks of one option. The option type is "call" or the
 * localized call label (OD_CALL) for a call; any other value is taken as a put. Rates, volatility
 * and dividend yield are given in percent and time in years. The Greeks keep the values of the last
 * calculateGreeks call.
 */
public class OptionGreeksCalculator {

    /**
     * Bisection stops once the volatility bracket is narrower than this (decimal volatility).
     */
    private static final double TOLERANCE = 0.0005;
    /**
     * The highest volatility searched (decimal, 1000 %); a price above what it gives returns it.
     */
    private static final double MAX_VOLATILITY = 10.0;

    private double delta;
    private double gamma;
    private double theta;
    private double vega;
    private double rho;

    /**
     * Returns the decimal volatility at which the model price matches the market price, or 0 when
     * there is no time left or the price is below the option's lowest model value.
     */
    public double calculateImpliedVol(double spotPrice, double strikePrice, double riskFreeRate, double timeToExpiry,
                                      double dividendYield, String optionType, double marketPrice) {
        // With no time left, or a non-positive spot or strike, there is no model price. The log
        // and square root below need positive values.
        if (timeToExpiry <= 0 || spotPrice <= 0 || strikePrice <= 0) {
            return 0;
        }
        double r = riskFreeRate / 100;
        double q = dividendYield / 100;
        // The lower bound stays above 0 because d1 divides by the volatility.
        double lower = 0.0001;
        double upper = MAX_VOLATILITY;
        // The model price rises with volatility, so a market price below the lowest-volatility
        // price has no solution.
        if (price(optionType, spotPrice, strikePrice, r, q, lower, timeToExpiry) > marketPrice) {
            return 0;
        }
        // A market price above the capped model price returns the cap without searching.
        if (price(optionType, spotPrice, strikePrice, r, q, upper, timeToExpiry) < marketPrice) {
            return upper;
        }
        // Each step halves the bracket. Going from about 10 to 0.0005 takes 15 steps, since 10 /
        // 2^15 is about 0.0003.
        while (upper - lower > TOLERANCE) {
            double middle = (upper + lower) / 2;
            if (price(optionType, spotPrice, strikePrice, r, q, middle, timeToExpiry) < marketPrice) {
                lower = middle;
            } else {
                upper = middle;
            }
        }
        // The midpoint is at most half the tolerance from the true root.
        return (upper + lower) / 2;
    }

    /**
     * Sets delta, gamma, theta (per year), vega (per unit of decimal volatility) and rho. With no
     * time left or no volatility they are all 0.
     */
    public void calculateGreeks(String optionType, double spotPrice, double timeToExpiry, double strikePrice,
                                double riskFreeRate, double volatility, double dividendYield) {
        // The Greeks are reset first, so an early return leaves them all at 0 rather than at the
        // previous result.
        delta = gamma = theta = vega = rho = 0;
        // Volatility here is given in percent, while calculateImpliedVol returns a decimal.
        // Multiply its result by 100 before passing it in.
        double v = volatility / 100;
        if (timeToExpiry <= 0 || v <= 0 || spotPrice <= 0 || strikePrice <= 0) {
            return;
        }
        double r = riskFreeRate / 100;
        double q = dividendYield / 100;
        double t = timeToExpiry;
        double sqrtT = Math.sqrt(t);
        double d1 = d1(spotPrice, strikePrice, r, q, v, t);
        double d2 = d1 - v * sqrtT;
        double dividendDiscount = Math.exp(-q * t);
        double rateDiscount = Math.exp(-r * t);
        double pdf = NormalDistributionUtil.PDF(d1);

        gamma = dividendDiscount * pdf / (spotPrice * v * sqrtT);
        vega = dividendDiscount * spotPrice * pdf * sqrtT;
        // The time-decay term that call theta and put theta share.
        double decay = -spotPrice * dividendDiscount * pdf * v / (2 * sqrtT);
        if (isCall(optionType)) {
            delta = dividendDiscount * NormalDistributionUtil.normp(d1);
            theta = decay - r * strikePrice * rateDiscount * NormalDistributionUtil.normp(d2)
                    + q * spotPrice * dividendDiscount * NormalDistributionUtil.normp(d1);
            rho = strikePrice * t * rateDiscount * NormalDistributionUtil.normp(d2);
        } else {
            // Put delta is call delta minus the dividend discount. For example, with q at 0 and
            // N(d1) at 0.6, put delta is -0.4.
            delta = dividendDiscount * (NormalDistributionUtil.normp(d1) - 1);
            theta = decay + r * strikePrice * rateDiscount * NormalDistributionUtil.normp(-d2)
                    - q * spotPrice * dividendDiscount * NormalDistributionUtil.normp(-d1);
            rho = -strikePrice * t * rateDiscount * NormalDistributionUtil.normp(-d2);
        }
    }

    /**
     * The Black-Scholes price with decimal r, q and v. t and v must be positive.
     */
    private final double price(String optionType, double s, double k, double r, double q, double v, double t) {
        double d1 = d1(s, k, r, q, v, t);
        double d2 = d1 - v * Math.sqrt(t);
        if (isCall(optionType)) {
            return s * Math.exp(-q * t) * NormalDistributionUtil.normp(d1) - k * Math.exp(-r * t) * NormalDistributionUtil.normp(d2);
        }
        return k * Math.exp(-r * t) * NormalDistributionUtil.normp(-d2) - s * Math.exp(-q * t) * NormalDistributionUtil.normp(-d1);
    }

    private final double d1(double s, double k, double r, double q, double v, double t) {
        // For example, s 100, k 100, r 0.05, q 0, v 0.2 and t 1 give (0 + 0.07) / 0.2 = 0.35.
        return (Math.log(s / k) + (r - q + v * v / 2) * t) / (v * Math.sqrt(t));
    }

    private final boolean isCall(String optionType) {
        // Matches "call" in any case, or the localized label only as an exact match.
        return "call".equalsIgnoreCase(optionType) || Language.getString("OD_CALL").equals(optionType);
    }

    public double getDelta() {
        return delta;
    }

    public double getGamma() {
        return gamma;
    }

    public double getTheta() {
        return theta;
    }

    public double getVega() {
        return vega;
    }

    public double getRho() {
        return rho;
    }
}
