/*
 * Pairs an integer id with a contributor code string, without accessors.
 */
package com.fenmetor.pro.workspace;

public class ContributionCode {
    private int Id;
    private String ContributorCode;
}
