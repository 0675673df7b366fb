/*
 * Holds one investor type's buy and sell turnover, their percentages, net value, share of total
 * turnover and last-update text, alongside the InvestorType it came from. The constructor copies
 * the named fields from the InvestorType when one is given. The setters let callers overwrite any
 * value afterwards, for example with history figures. The getBuyAsPercentage and
 * getSellAsPercentage methods normalise percentages that may arrive as fractions.
 */
package com.fenmetor.investorTypes;

import com.fenmetor.pro.datastore.InvestorType;

public class InvestorTypeSummary
{
  private double buyTurnOver;
  private double buyPercentage;
  private double sellTurnOver;
  private double sellPercentage;
  private double netValue;
  private double totalPercentage;
  private String lastUpdated;
  private byte type;
  private InvestorType investorType;

  /**
   * A null InvestorType, or one whose type code is an empty string, is still stored. In that case
   * every number stays 0.0, lastUpdated stays null and type stays 0.
   */
  public InvestorTypeSummary(InvestorType invType)
  {
    this.investorType = invType;

    if ((invType == null) || (invType.getInvestorType().equals("")))
      return;
    setBuyTurnOver(invType.getDoubleValue("BUY_VALUE"));
    setBuyPercentage(invType.getDoubleValue("BUY_PCT"));
    setSellTurnOver(invType.getDoubleValue("SELL_VALUE"));
    setSellPercentage(invType.getDoubleValue("SELL_PCT"));
    setNetValue(invType.getDoubleValue("NET_VALUE"));
    setTotalPercentage(invType.getDoubleValue("TOTAL_PCT"));
    setLastUpdated(invType.getStringValue("LAST_UPDATED"));
    // The type code string is parsed as a decimal byte. Text that is not a number, or falls
    // outside -128..127, throws NumberFormatException out of the constructor.
    setType(new Byte(invType.getInvestorType()).byteValue());
  }

  public double getBuyTurnOver() {
    return this.buyTurnOver;
  }

  public void setBuyTurnOver(double buyTurnOver) {
    this.buyTurnOver = buyTurnOver;
  }

  public double getBuyPercentage() {
    return this.buyPercentage;
  }

  /**
   * Values below 1 are treated as fractions and scaled, so 0.25 becomes 25.0. Values of 1 and
   * above, such as 37.5, are returned unchanged.
   */
  public double getBuyAsPercentage() {
    if (this.buyPercentage < 1.0D)
      return this.buyPercentage * 100.0D;
    return this.buyPercentage;
  }

  public void setBuyPercentage(double buyPercentage) {
    this.buyPercentage = buyPercentage;
  }

  public double getSellTurnOver() {
    return this.sellTurnOver;
  }

  public void setSellTurnOver(double sellTurnOver) {
    this.sellTurnOver = sellTurnOver;
  }

  public double getSellPercentage() {
    return this.sellPercentage;
  }

  /**
   * Follows the same rule as getBuyAsPercentage: 0.4 returns 40.0, while 12.0 returns 12.0.
   */
  public double getSellAsPercentage() {
    if (this.sellPercentage < 1.0D)
      return this.sellPercentage * 100.0D;
    return this.sellPercentage;
  }

  public void setSellPercentage(double sellPercentage) {
    this.sellPercentage = sellPercentage;
  }

  public double getNetValue() {
    return this.netValue;
  }

  public void setNetValue(double netValue) {
    this.netValue = netValue;
  }

  public InvestorType getInvestorType() {
    return this.investorType;
  }

  public void setInvestorType(InvestorType investorType) {
    this.investorType = investorType;
  }

  public double getTotalPercentage() {
    return this.totalPercentage;
  }

  public void setTotalPercentage(double totalPercentage) {
    this.totalPercentage = totalPercentage;
  }

  public String getLastUpdated() {
    return this.lastUpdated;
  }

  public void setLastUpdated(String lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  public byte getType() {
    return this.type;
  }

  public void setType(byte type) {
    this.type = type;
  }
}
