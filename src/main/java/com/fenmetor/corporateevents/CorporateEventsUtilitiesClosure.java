/*
 * Declares an empty package-private class.
 */
package com.fenmetor.corporateevents;

class CorporateEventsUtilitiesClosure {
}
