/*
 * Background refresh loop for the calculator window. Each pass asks the UI's data object to
 * recalculate, then copies the figures for the selected trade side into the first table. It also
 * fills in the share count, value, last price and percentage change, calls updateLabels(), and
 * then sleeps one second. It runs only while dataObject is non-null, so setting that field to null
 * ends it after the current pass.
 */
package com.fenmetor.orderbookcalculator;

import com.fenmetor.pro.shared.DFNLogger;

class OrderBookCalculatorUIClosure8 extends Thread {
    private final OrderBookCalculatorUI ui;

    OrderBookCalculatorUIClosure8(OrderBookCalculatorUI ui) {
        this.ui = ui;
    }

    @Override
    public void run() {
        while (ui.dataObject != null) {
            try {
                ui.dataObject.calculateValues();
                // Side 0 shows offer figures and side 1 shows bid figures; any other value leaves
                // the first table as it was.
                switch (ui.getTradeSide()) {
                    case 0:
                        ui.t1v1.setText("" + ui.dataObject.getBestOffer());
                        ui.t1v2.setText("" + ui.dataObject.getAvgOfferPrice());
                        ui.t1v3.setText("" + ui.dataObject.getTotalOfferQty());
                        ui.t1v4.setText("" + ui.dataObject.getTotalOfferVal());
                        ui.t2v1.setText("" + ui.dataObject.getTotalAvgOfferVal());
                        break;
                    case 1:
                        ui.t1v1.setText("" + ui.dataObject.getBestBid());
                        ui.t1v2.setText("" + ui.dataObject.getAvgBidPrice());
                        ui.t1v3.setText("" + ui.dataObject.getTotalBidQty());
                        ui.t1v4.setText("" + ui.dataObject.getTotalBidVal());
                        ui.t2v1.setText("" + ui.dataObject.getTotalAvgBidVal());
                        break;
                    default:
                        break;
                }
                ui.t2v2.setText("" + ui.dataObject.getNoOfShares());
                ui.t2v3.setText("" + ui.dataObject.getValue());

                ui.lblLastVal.setText("" + ui.dataObject.getLast());
                ui.lblChgPercentageVal.setText("" + ui.dataObject.getPercentageChange());
                ui.updateLabels();
                sleep(1000);
            } catch (Exception e) {
                DFNLogger.error(OrderBookCalculatorUI.class, "", e);
            }
        }
    }
}
