package com.fenmetor.pro.marketdata.historydata;

/**
 * Selectable history spans; each carries the index used by get.
 */
public enum HistoryRange {

    THREE_WEEKS(0),
    SIX_WEEKS(1),
    THREE_MONTHS(2),
    SIX_MONTHS(3),
    ONE_YEAR(4),
    TWO_YEARS(5),
    THREE_YEARS(6),
    FIVE_YEARS(7),
    TEN_YEARS(8),
    ALL_HISTORY(9),
    CUSTOM_SELECTION(10);

    private int value;

    public int Value() {
        return value;
    }

    HistoryRange(int v) {
        this.value = v;
    }

    /**
     * Maps an index back to its range; any index outside 0 to 9, negatives included, gives
     * CUSTOM_SELECTION, so 10 and 42 both map there.
     */
    public static HistoryRange get(int rangeIndex) {
        switch (rangeIndex) {

            case 0:
                return THREE_WEEKS;
            case 1:
                return SIX_WEEKS;
            case 2:
                return THREE_MONTHS;
            case 3:
                return SIX_MONTHS;
            case 4:
                return ONE_YEAR;
            case 5:
                return TWO_YEARS;
            case 6:
                return THREE_YEARS;
            case 7:
                return FIVE_YEARS;
            case 8:
                return TEN_YEARS;
            case 9:
                return ALL_HISTORY;
            default:
                return CUSTOM_SELECTION;
        }
    }
}
