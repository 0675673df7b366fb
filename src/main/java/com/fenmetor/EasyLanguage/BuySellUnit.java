/*
 * Two quantity units, each with a multiplier of 1 or 100 that Value() returns.
 */
package com.fenmetor.EasyLanguage;

public enum BuySellUnit {
    Shares(1), Contracts(100);
    private int value;

    private BuySellUnit(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }

    /**
     * Only "Shares", in any case, gives Shares. Every other string, including an empty one, gives
     * Contracts.
     */
    public static BuySellUnit getBuySellUnit(String buySellUnit) {
        if (buySellUnit.equalsIgnoreCase("Shares")) {
            return Shares;
        } else {
            return Contracts;
        }
    }

}
