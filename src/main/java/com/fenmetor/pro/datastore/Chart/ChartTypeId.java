package com.fenmetor.pro.datastore.Chart;

// Chart type code constants
public enum ChartTypeId
{
    BASE                (4),                        // Base chart type code
    CORPORATE_ACTIONS   (5),                        // Corporate actions chart type code
    MUTUAL_FUND         (6),                        // Mutual fund chart type code
    INTERVENTION_RATES  (7),                        // Intervention rates chart type code
    EXCHANGE_RATES      (8);                        // Exchange rates chart type code

    private final int value;                        // Backing integer value

    /**
     * The integer code is fixed per constant and independent of declaration order.
     */
    ChartTypeId(int value) {
        this.value = value;
    }

    /**
     * Use this code rather than ordinal(); the codes start at 4, not 0.
     */
    public int getValue() {
        return value;
    }
}
