package com.fenmetor.pro.trade;

/**
 * This interface is just an empty interface used for grouping trade only components.
 */

public interface ITradeDependancyRemoval {}
