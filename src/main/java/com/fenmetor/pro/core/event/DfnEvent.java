package com.fenmetor.pro.core.event;

/**
 * An enum for selecting the type of DFN Event. User should may specify the appropriate type of event from public static
 * variables defined within from DFNEvent
 */
public enum DfnEvent {


    /**
     * Constants serve as keys in DfnEventManager, so listeners are registered per constant.
     */
    OFFLINE_TO_ONLINE,
    EXCHANGE_ADDED,
    EXCHANGE_REMOVED,
    EXCHANGE_LIST_CHANGE,
    EXCHANGE_CHANGED_TO_FULL_MARKET,
    EXCHANGE_CHANGED_TO_SYMBOL_DRIVEN,
    SYMBOL_ADDED,
    APPLICATION_LOADING,
    APPLICATION_LOADED,
    APPLICATION_EXITING,
    MEDIA_PLAYER_REFRESH,
    TRADE_OFFLINE_TO_ONLINE,
    TRADE_ONLINE_TO_OFFLINE

}
