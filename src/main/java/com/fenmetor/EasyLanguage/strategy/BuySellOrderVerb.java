package com.fenmetor.EasyLanguage.strategy;

/**
 * The four strategy order verbs: Buy opens a long, Sell closes it, Short opens a short and Cover
 * closes it.
 */
public enum BuySellOrderVerb {
    /**
     * OrderList chooses a list by constant, not by ordinal, so reordering these does not change
     * which list an order goes to.
     */
    Buy, Sell, Cover, Short
}
