/*
 * Picks the OrderStatusPanel subclass for the running deployment and falls back to
 * OrderStatusPanelsCommon.
 */
package com.fenmetor.orderstatus.orderstatuspanels;

import com.fenmetor.pro.shared.Settings;

import config.AppConfig;

public class OrderStatusPanelsFactory {

    private static OrderStatusPanelsFactory instance = null;

    /**
     * Created on the first call and the same instance is returned afterwards.
     */
    public static OrderStatusPanelsFactory getSharedInstance() {

        if (instance == null) {
            instance = new OrderStatusPanelsFactory();
        }
        return instance;
    }

    /**
     * The checks run in order and the first true one wins, so if both the NCBC and Samba flags
     * hold, the NCBC panel is used. A new panel is built on every call.
     */
    public OrderStatusPanel getOrderStatusPanel() {

        if (AppConfig.isNCBC()) {
            return new OrderStatusPanelsNCB();
        } else if (AppConfig.isDIB()) {
            return new OrderStatusPanelDIB();
        } else if (AppConfig.isRiyadCap()) {
            return new OrderStatusPanelsRC();
        } else if (AppConfig.isSamba()) {
            return new OrderStatusPanelSamba();
        } else if (AppConfig.isAAA()) {
            return new OrderStatusPanelAAA();
        } else if (Settings.getReleaseCode().equals(AppConfig.ReleaseCode.KSE.toString())) {
            return new OrderStatusPanelKuwait();
        } else if (AppConfig.isAlkahir()) {
            return new OrderStatusALKHIR();
        } else {
            return new OrderStatusPanelsCommon();
        }
    }

}
