/*
 * Handles order confirmation responses: each order is forwarded to the shared order data store, an
 * alert may be shown, and its portfolio number is collected. Forwarding differs by deployment:
 * with AppConfig.isNCBC true, orders are filtered by client order ID, status and behaviour list,
 * and cancelled orders with behaviours are removed instead of added. After the loop, each distinct
 * portfolio triggers a portfolio and account request in HTTP or trade-pull mode. Otherwise one
 * buying power request covers all of them, except under NCBC, where nothing is requested. The two
 * alert builders turn one order into an HTML message with a 5000 timeout.
 */
package com.fenmetor.pro.tradedata.datastore;

import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.tradedata.TradeSharedMethods;
import com.fenmetor.pro.tradedata.config.GBSTradeStatus;
import com.fenmetor.pro.tradedata.config.TradeStatus;
import com.fenmetor.pro.tradedata.datastore.TradeDataStoreFactory.DataStoreFactory;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.pro.ui.shared.DfnAlert;
import com.fenmetor.trade.sdk.core.OrderDataObject;
import com.fenmetor.trade.sdk.core.SharedMethods;
import com.fenmetor.trade.sdk.core.TradeConfig.TradingConfig;
import com.fenmetor.trade.sdk.core.TradingConnection;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse;

import config.AppConfig;

import java.util.ArrayList;

public class OrderConfirmDataStore extends AbstractTradingDataStore {

    /**
     * Lazily created in getSharedInstance and reused after that.
     */
    private static OrderConfirmDataStore self;
    /**
     * Holds the order list of the latest response; each call replaces it rather than merging.
     */
    private ArrayList<OrderDataObject> orderList;
    private OrderInquiryResponse orderInquiryResponse;

    private OrderConfirmDataStore() {
        super();
    }

    public static OrderConfirmDataStore getSharedInstance() {
        if (self == null) {
            self = new OrderConfirmDataStore();
        }

        return self;
    }

    @Override
    public void processResponse(CommonObject mixObject) {
        TradeCoreLogger.log(OrderConfirmDataStore.class, "<OrderDataStore> PROCESS ORDER CONFIRMATION RESPONSE");

        // A null response is ignored. A response of another type fails the cast below, and the
        // outer catch logs it.
        if (mixObject == null) {
            return;
        }

        try {
            orderInquiryResponse = (OrderInquiryResponse) mixObject;
            if (orderInquiryResponse != null) {

                orderList = orderInquiryResponse.getOrderList();

                ArrayList<String> portfolioList = new ArrayList<String>();

                // A single pass does the forwarding, the alert and the portfolio collection for
                // each order.
                for (OrderDataObject object : orderList) {
                    if (AppConfig.isNCBC() == true) {
                        // Under NCBC, orders whose client order ID contains "S" are neither added
                        // nor removed. They still get an alert and their portfolio is still
                        // collected.
                        if (object.getClientOrderID() == null || !object.getClientOrderID().contains("S")) {
                            // Only non-rejected orders with no behaviour entries are added. An
                            // order that has behaviours is never added on this path; if its status
                            // is cancelled, it is removed by order ID.
                            if (GBSTradeStatus.OrderStatus.getStatusFromValue(object.getOrderStatus()) != GBSTradeStatus.OrderStatus.REJECTED && (object.getBehaviourList() == null || object.getBehaviourList().size() == 0)) {
                                DataStoreFactory.getSharedFactory().getOrderDataStore().addToOrderList(object);
                            } else if (object.getBehaviourList() != null && object.getBehaviourList().size() > 0 && GBSTradeStatus.OrderStatus.getStatusFromValue(object.getOrderStatus()) == GBSTradeStatus.OrderStatus.ORDER_CANCELED) {
                                // A failed removal is logged on its own, so the remaining orders
                                // in the response are still processed.
                                try {
                                    DataStoreFactory.getSharedFactory().getOrderDataStore().removeCancelledAdvOrder(object.getOrderId());
                                } catch (Exception ee) {
                                    TradeCoreLogger.error(OrderConfirmDataStore.class, "Error: ", ee);
                                }
                            }
                        }

                    } else {
                        // Outside NCBC every order is forwarded unfiltered.
                        DataStoreFactory.getSharedFactory().getOrderDataStore().addToOrderList(object);
                    }

                    // The alert depends only on the setting and not on whether the order was added
                    // above.
                    if (Settings.isShowTradeAlert()) {
                        // NCBC and SABB deployments use the variant that takes its status text
                        // from TradeStatus. All others use the per-code switch.
                        if (AppConfig.isNCBC() == false && AppConfig.isSABB() == false) {
                            showAlert(object);
                        } else {
                            showAlertNCB(object);
                        }
                    }

                    // The contains check keeps portfolio numbers distinct in first-seen order. For
                    // example, orders in P1, P2, P1 give [P1, P2], so each portfolio is requested
                    // only once below.
                    if (!portfolioList.contains(object.getPortfolioNo())) {
                        portfolioList.add(object.getPortfolioNo());
                    }
                }

                // In HTTP or trade-pull mode, portfolio and account data is requested separately
                // for each collected portfolio.
                if (Settings.isTradeHttpModeEnable() || isTradePull()) {
                    for (String portfolio : portfolioList) {
                        TradingConnection.getSharedInstance().requestPortfolioNAccountData(portfolio);
                    }
                    // The trading summary request is sent only when both flags hold, and only in
                    // this mode.
                    if (AppConfig.isICAP() && TradingConfig.isMubasherOMS()) {
                        TradingConnection.getSharedInstance().sendTradingSummaryRequest();
                    }
                } else {
                    // Otherwise one buying power request carries the whole portfolio list. Under
                    // NCBC nothing is requested here.
                    if (AppConfig.isNCBC() == false) {
                        TradingConnection.getSharedInstance().requestBuyingPowerFromServer(portfolioList, "", "", "", "", "");
                    }
                }
            }

        } catch (Exception ex) {
            TradeCoreLogger.error(OrderConfirmDataStore.class, "Error--", ex);
        }
    }

    /**
     * Boolean.valueOf gives true only for "true" in any letter case. An unset property or any
     * other text gives false.
     */
    private boolean isTradePull() {
        if (System.getProperty("isTradePull") != null) {
            return Boolean.valueOf(System.getProperty("isTradePull"));
        }
        return false;
    }

    /**
     * Builds the alert for any status code. The local flag is never cleared here, so every call
     * shows a popup.
     */
    private void showAlertNCB(OrderDataObject object) {
        boolean showAlert = true;
        String status = "<html><font color=\"red\">";
        // Falls back to the client order ID when the order ID is null, empty or "-1".
        String orderId = object.getOrderId();
        if (SharedMethods.isNullOrEmptyString(orderId) || "-1".equals(orderId)) {
            orderId = object.getClientOrderID();
        }

        // The status text sits inside the red font span opened above, so only the status is
        // coloured.
        status += TradeStatus.getStatusString(object.getOrderStatus()) + "</font>";

        // The order number line is left out when both IDs are empty.
        if (!SharedMethods.isNullOrEmptyString(orderId)) {
            status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - "
                    + orderId;

        }
        status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();

        String rejectReason = "";

        // The response reason takes priority; the free text is used only when the reason is null
        // or empty.
        if (!TradeSharedMethods.isNullOrEmptyString(object.getResponseReason())) {
            rejectReason = object.getResponseReason();
        } else {
            rejectReason = object.getText();
        }

        // The reason passes through getLangRealtedMessage before getNativeString; the other
        // builder skips the first step.
        if (!TradeSharedMethods.isNullOrEmptyString(rejectReason)) {
            status += "<br>" + Language.getString("OL_REJECTED_REASON") + " - "
                    + Language.getNativeString(SharedMethods.getLangRealtedMessage(rejectReason));
        }

        status += "</html>";

        if (showAlert == true) {
            DfnAlert alert = new DfnAlert(Language.getString("OCDS_INFORMATION"), status);
            // The alert closes by itself once the 5000 timeout passes.
            alert.setTimeOut(5000);
            alert.showAlert();
        }
    }

    /**
     * Builds an HTML alert from a switch on the status character. Codes without a case produce no
     * popup.
     */
    private void showAlert(OrderDataObject object) {
        boolean showAlert = true;
        String status = "<html><font color=\"red\">";
        // Starts from the Mubasher order ID, whereas showAlertNCB starts from getOrderId. Both
        // fall back to the client order ID.
        String orderId = object.getMubasherOrderID();
        if (SharedMethods.isNullOrEmptyString(orderId) || "-1".equals(orderId)) {
            orderId = object.getClientOrderID();
        }
        // Each case appends its localized status label, closes the red span, and then adds detail
        // lines. Most cases show the order number and the symbol.
        switch (object.getOrderStatus()) {
            case '0': {
                status += Language.getString("ORDER_STATUS_QUEUED") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }

            break;

            case '2': {
                status += Language.getString("ORDER_STATUS_FILLED") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }

            break;

            case '4': {
                status += Language.getString("ORDER_STATUS_CANCELLED") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }

            break;

            case '5': {
                status += Language.getString("ORDER_STATUS_REPLACED") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }
            break;

            // The case labelled ORDER_STATUS_REJECTED shows no order number. It shows the reason,
            // symbol, price and quantity, and the reason comes from the response reason or,
            // failing that, the text.
            case '8': {
                String rejectReason = "";

                if (!TradeSharedMethods.isNullOrEmptyString(object.getResponseReason())) {
                    rejectReason = object.getResponseReason();
                } else {
                    rejectReason = object.getText();
                }
                status += Language.getString("ORDER_STATUS_REJECTED") + "</font>";
                // The reason goes through getNativeString only, without getLangRealtedMessage.
                status += "<br>" + Language.getString("OL_REJECTED_REASON") + " - " + Language.getNativeString(rejectReason);
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
                status += "<br>" + Language.getString("OCDS_PRICE") + " - " + object.getPrice();
                status += "<br>" + Language.getString("OCDS_QUANTITY") + " - " + object.getOrderQuantity();
            }

            break;

            case '9': {
                status += Language.getString("ORDER_STATUS_SUSPENDED") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }
            break;

            case 'A': {
                status += Language.getString("ORDER_STATUS_PENDING_NEW") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }
            break;

            case 'F': {
                status += Language.getString("ORDER_STATUS_SEND_TO_EXECUTED_CANCEL") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }
            break;

            case 'G': {
                status += Language.getString("ORDER_STATUS_SEND_TO_EXECUTED_AMEND") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }
            break;

            // The amend-rejected and cancel-rejected cases also omit the order number and show
            // price and quantity instead.
            case 'I': {
                status += Language.getString("ORDER_STATUS_AMEND_REJECTED") + "</font>";
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
                status += "<br>" + Language.getString("OCDS_PRICE") + " - " + object.getPrice();
                status += "<br>" + Language.getString("OCDS_QUANTITY") + " - " + object.getOrderQuantity();
            }
            break;

            case 'J': {
                status += Language.getString("ORDER_STATUS_CANCEL_REJECTED") + "</font>";
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
                status += "<br>" + Language.getString("OCDS_PRICE") + " - " + object.getPrice();
                status += "<br>" + Language.getString("OCDS_QUANTITY") + " - " + object.getOrderQuantity();
            }
            break;

            case 'K': {
                status += Language.getString("ORDER_STATUS_OMS_RECEIVED") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }
            break;

            case 'M': {
                status += Language.getString("ORDER_STATUS_SEND_TO_OMS_NEW") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }
            break;

            case 'N': {
                status += Language.getString("ORDER_STATUS_SEND_TO_EXECUTION_NEW") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }
            break;

            case 'O': {
                status += Language.getString("ORDER_STATUS_OMS_ACCEPTED") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }
            break;

            case 'P': {
                status += Language.getString("ORDER_STATUS_SEND_TO_CANCEL") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }
            break;

            case 'Q': {
                status += Language.getString("ORDER_STATUS_SEND_TO_AMEND") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }
            break;

            case 'Z': {
                status += Language.getString("ORDER_STATUS_INITIATED") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }
            break;

            case 'c': {
                status += Language.getString("ORDER_STATUS_WAITING_FOR_APPROVAL") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }
            break;

            case 'w': {

                status += Language.getString("ORDER_STATUS_REQUEST_TO_AMEND") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }
            break;

            case 'g': {
                status += Language.getString("ORDER_STATUS_REQUEST_TO_CANCEL") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }
            break;

            case 't': {
                status += Language.getString("ORDER_STATUS_PENDING_TRIGGER") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }
            break;

            case 'i': {
                status += Language.getString("ORDER_STATUS_SEND_TO_DEALER_NEW") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }
            break;

            case 'k': {
                status += Language.getString("ORDER_STATUS_SEND_TO_DEALER_CANCEL") + "</font>";
                status += "<br>" + Language.getString("OCDS_ORDER_NUMBER") + " - " + orderId;
                status += "<br>" + Language.getString("OCDS_SYMBOL") + " - " + object.getOrderSymbol();
            }
            break;

            // Any other code clears the flag, so the built string is discarded and no alert
            // appears.
            default:
                showAlert = false;
        }

        status += "</html>";

        // Reached with true only when a listed case matched.
        if (showAlert == true) {
            DfnAlert alert = new DfnAlert(Language.getString("OCDS_INFORMATION"), status);
            alert.setTimeOut(5000);
            alert.showAlert();
        }
    }
}
