/*
 * Holds the value 1000 as the sleep time for the real-time price response processor.
 */
package com.fenmetor.pro.shared;

public class ThreadConstants {
	public static final long REAL_TIME_PRICE_RESPONSE_PROCESSOR_SLEEP_TIME = 1000;
}
