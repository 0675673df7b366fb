package com.fenmetor.dailymarketsummary;

/**
 * Market summary fields: counts and values, then up, down and unchanged counts with their
 * percentage forms.
 */
enum DailyMarketSummaryPlugin$DataFields {

    TRADES,
    TURNOVER,
    VOLUME,
    UPS,
    DOWNS,
    NOCHANGE,
    PCTUPS,
    PCTDOWNS,
    PCTNOCHANGE,

}
