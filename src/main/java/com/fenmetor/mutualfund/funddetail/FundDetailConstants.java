/*
 * Holds no members, and its private constructor blocks instantiation.
 */
package com.fenmetor.mutualfund.funddetail;

public class FundDetailConstants {
    private FundDetailConstants() {
    }

}
