package com.fenmetor.detatilquote;

/**
 * Integer type codes; each constant must stay distinct, since the values 0 to 9 are the only thing
 * telling one code from another.
 */
public interface DQUtilities {

    public static final int DQSTOCK_DATA_LABEL = 0;

    public static final int DQDECIMAL_FACTOR_FORMATTER = 1;

    public static final int DQDATE_TIME_LABEL = 2;

    public static final int DQRESIZABLE_BID_OFFER_RATIO = 3;

    public static final int DQ52_WEEK_HIGH_LABEL = 4;

    public static final int DQ52_WEEK_LOW_LABEL = 5;

    public static final int DQDATE_TIME_PLAIN_LABEL = 6;

    public static final int DQDATE_PLAIN_LABEL = 7;

    public static final int DQDAY_COUNT = 8;

    public static final int DQSTOCK_MIN_MAX_DATA_LABEL = 9;

}
