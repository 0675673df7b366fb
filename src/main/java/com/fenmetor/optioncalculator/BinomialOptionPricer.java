/*
 * Prices an option on a recombining binomial tree. computeParameters derives the per-step factors,
 * CreateStockPriceTree fills a PriceTree with node prices, and propagateValues sets expiry payoffs
 * and discounts them back to root node (0, 0), whose value is the price. Inputs and derived values
 * all live in instance fields, so each pricing run overwrites the last, and nothing guards them
 * against concurrent use.
 */
package com.fenmetor.optioncalculator;

import java.util.ArrayList;

public class BinomialOptionPricer {
    private double stockPrice = 0;
    private double strikePrice = 0;
    private double timeToExpiry = 0;
    private double volatility = 0;
    private double riskFreeRate = 0;
    private double dividendYield = 0;
    private OptionType optionType = OptionType.Call;
    private ExerciseStyle exerciseStyle = ExerciseStyle.European;
    private int steps = 0;
    private double timeStep = 0;
    private double upFactor = 0;
    private double downFactor = 0;
    private double discountFactor = 0;
    private double riskNeutralProbability = 0;
    PriceTree priceTree = null;

    /**
     * Builds the tree at once, so GetOptionValue can follow directly; steps must be positive,
     * because timeStep divides by it.
     */
    public BinomialOptionPricer(double stockPrice, double strikePrice, double timeToExpiry, double volatility, double riskFreeRate, double dividendYield, OptionType optionType, ExerciseStyle exerciseStyle, int steps) {
        this.stockPrice = stockPrice;
        this.strikePrice = strikePrice;
        this.timeToExpiry = timeToExpiry;
        this.volatility = volatility;
        this.riskFreeRate = riskFreeRate;
        this.dividendYield = dividendYield;
        this.optionType = optionType;
        this.exerciseStyle = exerciseStyle;
        this.steps = steps;

        computeParameters();
        CreateStockPriceTree();
    }

    /**
     * Leaves priceTree null, so call getTheoreticalPriceOnly before GetOptionValue, which
     * dereferences the tree.
     */
    public BinomialOptionPricer() {
    }

    public void initCalculator() {
        stockPrice = 0;
        strikePrice = 0;
        timeToExpiry = 0;
        volatility = 0;
        riskFreeRate = 0;
        dividendYield = 0;
        optionType = OptionType.Call;
        exerciseStyle = ExerciseStyle.European;
        steps = 0;
        timeStep = 0;
        upFactor = 0;
        downFactor = 0;
        discountFactor = 0;
        riskNeutralProbability = 0;

        priceTree = null;
    }

    private void computeParameters() {
        // Example: timeToExpiry 1, steps 4 and volatility 0.2 give timeStep 0.25, upFactor e^0.1 ≈
        // 1.1052 and downFactor ≈ 0.9048; with riskFreeRate 0.05 and no dividend,
        // riskNeutralProbability ≈ (1.0126 − 0.9048) / 0.2004 ≈ 0.538.
        timeStep = timeToExpiry / steps;

        discountFactor = computeDiscountFactor();
        upFactor = computeUpFactor();
        downFactor = computeDownFactor();
        // This must come after both factors are set, because computeRiskNeutralProbability reads
        // upFactor and downFactor.
        riskNeutralProbability = computeRiskNeutralProbability();
    }

    private double computeUpFactor() {
        return Math.exp(volatility * Math.sqrt(timeStep));
    }

    private double computeDownFactor() {
        // This is the reciprocal of the up factor, so an up move then a down move returns to the
        // same price and nodes recombine.
        return Math.exp(-volatility * Math.sqrt(timeStep));
    }

    private double computeDiscountFactor() {
        return Math.exp((-1) * riskFreeRate * timeStep);
    }

    private double computeRiskNeutralProbability() {
        return (Math.exp((riskFreeRate - dividendYield) * timeStep) - downFactor) / (upFactor - downFactor);
    }

    public void CreateStockPriceTree() {
        priceTree = new PriceTree();

        priceTree.resetNodes();

        // Creates (steps + 1)(steps + 2) / 2 nodes, with row i holding ranks 0 to i; 4 steps give
        // 15 nodes.
        for (int i = 0; i <= steps; i++)
            for (int j = 0; j <= i; j++) {
                priceTree.CreateNode(i, j, upFactor, downFactor, stockPrice, timeStep);
            }
    }

    public double GetOptionValue(ArrayList<Double> treeValues) {
        propagateValues();

        // Refills the caller's list with the root value followed by five zeros, six entries in
        // all.
        treeValues.clear();
        treeValues.add(priceTree.GetNode(0, 0).optionValue);
        treeValues.add(0.0);
        treeValues.add(0.0);
        treeValues.add(0.0);
        treeValues.add(0.0);
        treeValues.add(0.0);

        return priceTree.GetNode(0, 0).optionValue;
    }

    // Sets payoffs at expiry, then walks the tree back to the root
    private void propagateValues() {
        for (int i = 0; i <= steps; i++)
            priceTree.GetNode(steps, i).SetSimpleOptionValue(strikePrice, optionType);

        // Rows run from steps − 1 down to 0 because each node needs both children in row i + 1
        // already valued; child (i + 1, j + 1) is the up move and (i + 1, j) the down move.
        if (steps > 0)
            for (int i = steps - 1; i >= 0; i--)
                for (int j = 0; j <= i; j++)
                    priceTree.GetNode(i, j).SetCalculatedOptionValue(riskNeutralProbability,
                            priceTree.GetNode(i + 1, j + 1).optionValue, priceTree.GetNode(i + 1, j).optionValue,
                            exerciseStyle, optionType, strikePrice, discountFactor);
    }

    public double getTheoreticalPriceOnly(double stockPrice, double strikePrice, double timeToExpiry, double volatility, double riskFreeRate,
                                          double dividendYield, OptionType optionType, ExerciseStyle exerciseStyle, int steps) {
        this.stockPrice = stockPrice;
        this.strikePrice = strikePrice;
        this.timeToExpiry = timeToExpiry;
        this.volatility = volatility;
        this.riskFreeRate = riskFreeRate;
        this.dividendYield = dividendYield;
        this.optionType = optionType;
        this.exerciseStyle = exerciseStyle;
        this.steps = steps;

        computeParameters();
        CreateStockPriceTree();
        propagateValues();

        return priceTree.GetNode(0, 0).optionValue;
    }
}
