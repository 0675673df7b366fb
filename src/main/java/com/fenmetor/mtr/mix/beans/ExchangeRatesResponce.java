package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class ExchangeRatesResponce extends TransferObject {

    private ArrayList<ExchangeRates> exchRates = new ArrayList<>();

    public ArrayList<ExchangeRates> getExchRates() {
        return exchRates;
    }

    public void setExchRates(ArrayList<ExchangeRates> exchRates) {
        this.exchRates = exchRates;
    }
}
