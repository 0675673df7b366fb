package com.fenmetor.pro.datastore.Chart;

public class SplitPointTable {
}
