package com.fenmetor.pro.tradedata.beans;

import com.fenmetor.pro.datastore.DataObject;

/**
 * Holds the trade object details.
 */

public class TradeDataObject extends DataObject {
    // sub class specific method and filed use to implementation only the subclasses
}
