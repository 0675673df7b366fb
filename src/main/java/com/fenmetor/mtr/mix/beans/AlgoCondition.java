package com.fenmetor.mtr.mix.beans;

/**
 * MIX message bean; fields as named by the trading protocol.
 */
public class AlgoCondition extends TransferObject {

    private Object algoType;
    private Object sliceOrderBlock;
    private Object sliceOrderInterval;

    public Object getAlgoType() {
        return algoType;
    }

    public void setAlgoType(Object algoType) {
        this.algoType = algoType;
    }

    public Object getSliceOrderBlock() {
        return sliceOrderBlock;
    }

    public void setSliceOrderBlock(Object sliceOrderBlock) {
        this.sliceOrderBlock = sliceOrderBlock;
    }

    public Object getSliceOrderInterval() {
        return sliceOrderInterval;
    }

    public void setSliceOrderInterval(Object sliceOrderInterval) {
        this.sliceOrderInterval = sliceOrderInterval;
    }
}
