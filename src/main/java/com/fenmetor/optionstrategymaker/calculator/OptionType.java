/*
 * Chooses the payoff in TreeNode: Call pays max(0, S − K), and any other value pays max(0, K − S).
 */
package com.fenmetor.optionstrategymaker.calculator;

public enum OptionType {
	Call , Put
}
