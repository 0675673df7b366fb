/*
 * Declares a package-private class with no state and an empty constructor.
 */
package com.fenmetor.Chart;

class StockGraphSwitchMap {

    StockGraphSwitchMap(){

    }
}
