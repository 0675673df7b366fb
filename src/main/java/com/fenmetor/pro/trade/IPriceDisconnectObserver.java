/*
 * Single-method callback that takes one boolean, named for marking the first price disconnection.
 */
package com.fenmetor.pro.trade;

public interface IPriceDisconnectObserver {
    void priceDisconnected(boolean isFirstTime);

}
