package com.fenmetor.Chart;

public class ChartDataManager2 {
}
