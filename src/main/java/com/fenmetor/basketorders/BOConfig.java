package com.fenmetor.basketorders;

/**
 * Saved configuration of the basket orders window. The window keeps its table layout in its
 * DfnTableObject and its baskets through BasketOrdersPersistenceService, so this holds nothing of
 * its own.
 */
public class BOConfig {
}
