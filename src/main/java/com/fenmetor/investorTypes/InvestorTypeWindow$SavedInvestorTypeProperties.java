package com.fenmetor.investorTypes;

/**
 * Holds the window's saved tab, history mode and chart visibility; the defaults are the first tab,
 * mode 0 and the chart shown.
 */
class InvestorTypeWindow$SavedInvestorTypeProperties
{
  private int selectedTab = 0;
  private int selectedHistoryMode = 0;
  private boolean isChartVisible = true;

  public boolean isChartVisible() {
    return this.isChartVisible;
  }

  public void setChartVisible(boolean isChartVisible) {
    this.isChartVisible = isChartVisible;
  }

  public int getSelectedHistoryMode() {
    return this.selectedHistoryMode;
  }

  public void setSelectedHistoryMode(int selectedHistoryMode) {
    this.selectedHistoryMode = selectedHistoryMode;
  }

  public int getSelectedTab() {
    return this.selectedTab;
  }

  public void setSelectedTab(int selectedTab) {
    this.selectedTab = selectedTab;
  }
}
