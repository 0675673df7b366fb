/*
 * Mutable holder for the risk rate and the index and stock valuation choices.
 * DerivativePreferenceUI fills the choices with combo ids 0 or 1.
 */
package com.fenmetor.derivativepreference;

public class DerivativePreferenceBean {
    double riskRate;
    private int stocksValuation;
    private int indexValuation;

    /**
     * Package-private, so it is built from within this package. The index valuation argument comes
     * before the stocks one, the reverse of the field order.
     */
    DerivativePreferenceBean(double riskRate, int indexValuation, int stocksValuation) {
        this.riskRate = riskRate;
        this.indexValuation = indexValuation;
        this.stocksValuation = stocksValuation;
    }

    public double getRiskRate() {
        return riskRate;
    }

    public void setRiskRate(double riskRate) {
        this.riskRate = riskRate;
    }

    public int getIndexValuation() {
        return indexValuation;
    }

    public void setIndexValuation(int indexValuation) {
        this.indexValuation = indexValuation;
    }

    public int getStocksValuation() {
        return stocksValuation;
    }

    public void setStocksValuation(int stocksValuation) {
        this.stocksValuation = stocksValuation;
    }
}
