package com.fenmetor.trade.sdk.core;

/**
 * Status codes for slice orders.
 */
public interface SharedConstant {

    /**
     * Slice order status: pending
     */
    public static final int SLICE_STATUS_PENDING = 1;
    /**
     * Slice order status: Rejected
     */
    public static final int SLICE_STATUS_REJECTED = 2;
    /**
     * Slice order status: Triggered
     */
    public static final int SLICE_STATUS_TRIGGERED = 3;
    /**
     * Slice order status: Expired
     */
    public static final int SLICE_STATUS_EXPIREDG = 4;
    /**
     * Slice order status: Cancelled
     */
    public static final int SLICE_STATUS_CENCELLED = 5;
    /**
     * Slice order status: Amended
     */
    public static final int SLICE_STATUS_AMENDED = 6;
    /**
     * Slice order status: done
     */
    public static final int SLICE_STATUS_DONE = 7;
}
