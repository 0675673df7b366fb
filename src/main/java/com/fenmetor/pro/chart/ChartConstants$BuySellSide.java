package com.fenmetor.pro.chart;

/**
 * Carries no codes or fields, and the constructor is empty.
 */
public enum ChartConstants$BuySellSide {
    BuyBtn, SellBtn;
    ChartConstants$BuySellSide() {
    }

}
