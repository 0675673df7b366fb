/*
 * Holds an int algoType and two slice settings kept as Strings, each read and written through a
 * plain getter and setter with no validation.
 */
package com.fenmetor.trade.sdk.core.TradingShared;

/**
 * Trading data object; fields as the connection fills them.
 */
public class AlgoCondition {

    /**
     * Defaults to 0 until setAlgoType runs, so an unset object reports type 0.
     */
    private int algoType;
    /**
     * Both slice fields are Strings and start null; any numeric meaning has to be parsed by the
     * caller.
     */
    private String sliceOrderBlock;
    private String sliceOrderInterval;

    public int getAlgoType() {
        return algoType;
    }

    public void setAlgoType(int algoType) {
        this.algoType = algoType;
    }

    public String getSliceOrderBlock() {
        return sliceOrderBlock;
    }

    public void setSliceOrderBlock(String sliceOrderBlock) {
        this.sliceOrderBlock = sliceOrderBlock;
    }

    public String getSliceOrderInterval() {
        return sliceOrderInterval;
    }

    public void setSliceOrderInterval(String sliceOrderInterval) {
        this.sliceOrderInterval = sliceOrderInterval;
    }
}
