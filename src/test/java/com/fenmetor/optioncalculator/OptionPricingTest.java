/*
 * Checks the pricing code against textbook Black-Scholes figures for one at-the-money case. A call
 * is priced with its Greeks, a put's implied volatility is recovered from its price, a 200-step
 * binomial tree prices the European put, and the option chain's calculator goes from a trade price
 * to volatility and back to Greeks. Each test calls calculateTheoritaclPrice on the shared
 * calculator before fillDataToList, which reads the results into a list by position.
 */
package com.fenmetor.optioncalculator;

import com.fenmetor.optionchain.calculator.OptionGreeksCalculator;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Option prices and Greeks as the option calculator window and the option chain's Greeks view
 * ask for them: an at-the-money option, spot and strike 100, one year, 5 % rate, 20 % volatility,
 * no dividend. Reference values are the textbook Black-Scholes ones.
 */
class OptionPricingTest {

    /**
     * Option type codes, passed as the first argument of calculateTheoritaclPrice.
     */
    private static final int CALL = 0;
    private static final int PUT = 1;

    @Test
    void blackScholesGivesPriceAndGreeksOfACall() {
        ArrayList<Double> result = new ArrayList<Double>();
        BlackScholesCalculator calculator = BlackScholesCalculator.getSharedInstance();

        // Rate and volatility go in as whole percentages (5 and 20), while the binomial pricer
        // below takes them as fractions (0.05 and 0.20).
        calculator.calculateTheoritaclPrice(CALL, 100, 1, 100, 5, 20, 0, false, 0);
        calculator.fillDataToList(result);

        assertEquals(10.4506, result.get(0), 1e-3); // price
        assertEquals(0.6368, result.get(1), 1e-3);  // delta
        assertEquals(0.01876, result.get(2), 1e-4); // gamma
        // Theta is per year here; per day it would be about -6.414 / 365 = -0.0176.
        assertEquals(-6.414, result.get(3), 1e-2);  // theta per year
        assertEquals(37.524, result.get(4), 1e-2);  // vega
        assertEquals(53.232, result.get(5), 1e-2);  // rho
    }

    @Test
    void marketPriceGivesTheImpliedVolatilityInPercent() {
        ArrayList<Double> result = new ArrayList<Double>();
        BlackScholesCalculator calculator = BlackScholesCalculator.getSharedInstance();

        // Volatility is passed as 0 and the true flag comes with 5.5735, the put's price at 20 %,
        // so the calculator solves for volatility and puts it at index 6.
        calculator.calculateTheoritaclPrice(PUT, 100, 1, 100, 5, 0, 0, true, 5.5735);
        calculator.fillDataToList(result);

        assertEquals(20, result.get(6), 0.05);
    }

    @Test
    void binomialTreeOfAEuropeanPutConvergesToBlackScholes() {
        ArrayList<Double> result = new ArrayList<Double>();

        new BinomialOptionPricer(100, 100, 1, 0.20, 0.05, 0, OptionType.Put, ExerciseStyle.European, 200)
                .GetOptionValue(result);

        assertEquals(5.5735, result.get(0), 0.02);
    }

    @Test
    void optionChainWorksOutVolatilityAndGreeksFromTheTradePrice() {
        OptionGreeksCalculator calculator = new OptionGreeksCalculator();

        // calculateImpliedVol returns a fraction, so it is scaled by 100 before calculateGreeks,
        // which takes volatility in percent like the rate 5.
        double volatility = calculator.calculateImpliedVol(100, 100, 5, 1, 0, "call", 10.4506) * 100;
        calculator.calculateGreeks("call", 100, 1, 100, 5, volatility, 0);

        assertEquals(20, volatility, 0.05);
        assertEquals(0.6368, calculator.getDelta(), 1e-3);
        assertEquals(0.01876, calculator.getGamma(), 1e-4);
        // Tolerances are wider than in the first test because these Greeks come from a solved
        // volatility, not from exactly 20 %.
        assertEquals(37.524, calculator.getVega(), 0.1);
        assertEquals(-6.414, calculator.getTheta(), 0.02);
        assertEquals(53.232, calculator.getRho(), 0.05);
    }
}
