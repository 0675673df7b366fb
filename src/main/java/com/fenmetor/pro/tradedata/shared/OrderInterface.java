/*
 * Contract for an order window: model access, input validation, completion, and its order data
 * object.
 */
package com.fenmetor.pro.tradedata.shared;

import com.fenmetor.trade.sdk.core.OrderDataObject;

public interface OrderInterface {
    public OrderWindowModel getTheModel();
    public boolean validateInputs();
    public void completed();
    public OrderDataObject getOrderDataObject();
}
