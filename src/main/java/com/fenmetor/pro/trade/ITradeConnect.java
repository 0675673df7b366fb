/*
 * Single no-argument callback contract that implementers receive through tradeConnected().
 */
package com.fenmetor.pro.trade;

public interface ITradeConnect {
    void tradeConnected();
}
