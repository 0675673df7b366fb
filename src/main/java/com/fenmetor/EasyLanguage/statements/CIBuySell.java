/*
 * Statement node for a buy or sell order. Setters record the verb, signal name, next-bar flag,
 * quantity and its type, stop or limit price, order type and related options. generateCode emits a
 * queueBuySellOrder call that carries only the numeric id, the quantity expression and the
 * stop/limit price expression, writing 0d for either expression when it is absent. The mix methods
 * merge data, indicator and inner-function dependencies from the quantity and price expressions
 * only.
 */
package com.fenmetor.EasyLanguage.statements;

import com.fenmetor.EasyLanguage.BuySellOrderType;
import com.fenmetor.EasyLanguage.QuantityLimit;
import com.fenmetor.EasyLanguage.QuantityType;
import com.fenmetor.EasyLanguage.StatementType;
import com.fenmetor.EasyLanguage.expressions.CIExpression;
import com.fenmetor.EasyLanguage.strategy.BuySellOrderVerb;

import java.util.HashSet;

public class CIBuySell extends CIStatement {
	
    /**
     * Numeric id passed as the first argument of queueBuySellOrder; it is set only by the
     * constructor.
     */
    private int id;
    private BuySellOrderVerb orderVerb;
    private boolean atDollar = false;
    private QuantityLimit quantityLimit = QuantityLimit.Default;
    private String signalName = null;
    private boolean nextBar;
    private String fromEntry = null;
    private CIExpression buySellQuantity;
    private QuantityType buySellQuantityType;
    private CIExpression stopLimitPrice;
    private BuySellOrderType buySellOrderType;

    public BuySellOrderVerb getOrderVerb() {
        return orderVerb;
    }

    public void setOrderVerb(BuySellOrderVerb orderVerb) {
        this.orderVerb = orderVerb;
        // The verb's text becomes the signal name only if no name was set yet. An explicit
        // setSignalName therefore wins in either call order: called first it blocks this default,
        // and called later it overwrites it.
        if(this.signalName == null) {
            this.signalName = orderVerb.toString();
        }
    }

    public String getSignalName() {
        return signalName;
    }

    public void setSignalName(String signalName) {
        this.signalName = signalName;
    }

    public boolean isNextBar() {
        return nextBar;
    }

    public void setNextBar(boolean nextBar) {
        this.nextBar = nextBar;
    }

    public String getFromEntry() {
        return fromEntry;
    }

    public void setFromEntry(String fromEntry) {
        this.fromEntry = fromEntry;
    }

    public CIExpression getBuySellQuantity() {
        return buySellQuantity;
    }

    public void setBuySellQuantity(CIExpression buySellQuantity) {
        this.buySellQuantity = buySellQuantity;
    }
    
    public QuantityType getBuySellQuantityType() {
        return buySellQuantityType;
    }

    public void setBuySellQuantityType(QuantityType buySellQuantityType) {
        this.buySellQuantityType = buySellQuantityType;
    }

    public void setAtDollar(boolean b) {
        atDollar = b;
    }

    public boolean isAtDollar() {
        return atDollar;
    }

    public CIExpression getStopLimitPrice() {
        return stopLimitPrice;
    }

    public void setStopLimitPrice(CIExpression stopLimitPrice) {
        this.stopLimitPrice = stopLimitPrice;
    }

    public void setQuantityLimit(QuantityLimit quantityLimit) {
        this.quantityLimit = quantityLimit;
    }
    
    public QuantityLimit getQuantityLimit() {
        return this.quantityLimit;
    }
    
    public BuySellOrderType getBuySellOrderType() {
		return buySellOrderType;
	}

	public void setBuySellOrderType(BuySellOrderType buySellOrderType) {
		this.buySellOrderType = buySellOrderType;
	}
	
	public CIBuySell(int id) {
        super(StatementType.BUY_SELL);
        this.id = id;
    }

    @Override
    public String generateCode(CIProgram prog) {

        StringBuilder sb =  new StringBuilder("");
        
        // For id 7 with neither quantity nor price, the result is "\t\tqueueBuySellOrder(7, 0d,
        // 0d);\n".
        sb.append("\t\tqueueBuySellOrder(").append(id).append(", ");
        
        if(buySellQuantity == null)
        	sb.append("0d, ");
        else
        	sb.append(buySellQuantity.generateCode(prog)).append(", ");
        
        if(stopLimitPrice == null)
        	sb.append("0d);\n");
        else
        	sb.append(stopLimitPrice.generateCode(prog)).append(");\n");
        
        return sb.toString();
    }

    @Override
    public long getDataNMix() {

        // The mask starts at 0, so an order with neither expression reports no data flags.
        long mix = 0;

        if(this.buySellQuantity != null)
            mix |= this.buySellQuantity.getDataNMix();
        if(this.stopLimitPrice != null)
            mix |= this.stopLimitPrice.getDataNMix();

        return mix;
    }

    @Override
    public HashSet<Integer> getIndicatorMix() {
        
        // The result stays null when both expressions are absent. When only the price exists,
        // concatenateIntMix receives null as its first argument.
        HashSet<Integer> mix = null;

        if(this.buySellQuantity != null)
            mix = this.buySellQuantity.getIndicatorMix();
        if(this.stopLimitPrice != null)
            mix = CIExpression.concatenateIntMix(mix, this.stopLimitPrice.getIndicatorMix());

        return mix;
    }

    @Override
    public HashSet<String> getInnerFunctionIDs() {
        
    	// Same pattern as the indicator mix: null with no expressions, otherwise the merged IDs of
    	// whichever expressions exist.
    	HashSet<String> ids = null;

        if(this.buySellQuantity != null)
            ids = this.buySellQuantity.getInnerFunctionIDs();
        if(this.stopLimitPrice != null)
            ids = CIExpression.concatenate(ids, this.stopLimitPrice.getInnerFunctionIDs());

        return ids;
    }

}
