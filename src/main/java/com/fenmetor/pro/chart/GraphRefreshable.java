/*
 * Declares the callback GraphDataLoader invokes on each registered graph every refresh cycle.
 */
package com.fenmetor.pro.chart;

public interface GraphRefreshable {
    public void update();
}
