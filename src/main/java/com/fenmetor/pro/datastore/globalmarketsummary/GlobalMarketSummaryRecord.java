package com.fenmetor.pro.datastore.globalmarketsummary;

public class GlobalMarketSummaryRecord {
}
