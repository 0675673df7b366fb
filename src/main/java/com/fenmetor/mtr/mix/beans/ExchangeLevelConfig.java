/*
 * Wraps a list of ExchangeLevelConfData entries, one per exchange. The list starts empty, so a
 * message without the key still gives a list.
 */
package com.fenmetor.mtr.mix.beans;

import java.util.ArrayList;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class ExchangeLevelConfig extends TransferObject {

    /**
     * The JSON key is this field name letter for letter, so renaming the field changes the key
     * that peers must send.
     */
    private ArrayList<ExchangeLevelConfData> exchnageLevelConfDataList = new ArrayList<>();

    public ArrayList<ExchangeLevelConfData> getExchnageLevelConfDataList() {
        return exchnageLevelConfDataList;
    }

    public void setExchnageLevelConfDataList(ArrayList<ExchangeLevelConfData> exchnageLevelConfDataList) {
        this.exchnageLevelConfDataList = exchnageLevelConfDataList;
    }
}
