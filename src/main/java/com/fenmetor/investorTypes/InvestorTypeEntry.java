/*
 * Immutable record of an investor type code, a side byte (BUY_SIDE 0 or SELL_SIDE 1) and a value;
 * each field is set only by the constructor.
 */
package com.fenmetor.investorTypes;

public class InvestorTypeEntry
{
  private byte type;
  private byte buySell;
  private double value;
  protected static final byte BUY_SIDE = 0;
  protected static final byte SELL_SIDE = 1;

  public InvestorTypeEntry(byte type, byte buySell, double value)
  {
    this.type = type;
    this.buySell = buySell;
    this.value = value;
  }

  public byte getType() {
    return this.type;
  }

  public byte getBuySell() {
    return this.buySell;
  }

  public double getValue() {
    return this.value;
  }
}
