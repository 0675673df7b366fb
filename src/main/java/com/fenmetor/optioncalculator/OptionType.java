/*
 * Call or put choice that the pricer passes to payoff and node valuation.
 */
package com.fenmetor.optioncalculator;

public enum OptionType {
    Call, Put
}
