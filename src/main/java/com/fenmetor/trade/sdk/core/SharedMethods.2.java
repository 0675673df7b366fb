package com.fenmetor.trade.sdk.core;

import com.fenmetor.mtr.mix.beans.AMSTransferRequest;
import com.fenmetor.mtr.mix.beans.AMSTransferResponse;
import com.fenmetor.mtr.mix.beans.AuthenticationResponse;
import com.fenmetor.mtr.mix.beans.EditPortfolioAliasResponse;
import com.fenmetor.mtr.mix.beans.MIXHeader;
import com.fenmetor.mtr.mix.beans.MIXObject;
import com.fenmetor.mtr.mix.beans.Pagination;
import com.fenmetor.mtr.mix.beans.SecurityTransfer;
import com.fenmetor.trade.sdk.core.TradingShared.Alert.Alert;
import com.fenmetor.trade.sdk.core.TradingShared.Alert.AlertListInquiryObject;
import com.fenmetor.trade.sdk.core.TradingShared.Alert.MIXAlertAdapter;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.Basket;
import com.fenmetor.trade.sdk.core.TradingShared.BasketOrder.BasketOrderRequest;
import com.fenmetor.trade.sdk.core.TradingShared.ChangePasswordFactory;
import com.fenmetor.trade.sdk.core.TradingShared.ChangePasswordResponse;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.OTPDialogFactory;
import com.fenmetor.trade.sdk.core.TradingShared.OrderSearchInquiryObject;
import com.fenmetor.trade.sdk.core.TradingShared.Pulse;
import com.fenmetor.trade.sdk.core.TradingShared.RightsSubscriptionRequest;
import com.fenmetor.trade.sdk.core.TradingShared.TermsAndConditionsFactory;
import com.fenmetor.trade.sdk.core.TradingShared.TermsAndConditionsRequest;
import com.fenmetor.trade.sdk.core.TradingShared.TradingPasswordFactory;
import com.fenmetor.trade.sdk.core.log.TradeSDKLogger;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public class SharedMethods {

    /**
     * Copies every search field into the MIX bean. The SDK's ordSector maps onto the bean's
     * sector.
     */
    private static com.fenmetor.mtr.mix.beans.OrderSearchInquiryObject getOrderSearchInquiryMixObject(OrderSearchInquiryObject orderSearchInquiryObj) {

        com.fenmetor.mtr.mix.beans.OrderSearchInquiryObject orderSearchInquiryObject = new com.fenmetor.mtr.mix.beans.OrderSearchInquiryObject();
        orderSearchInquiryObject.setOrdUserID(orderSearchInquiryObj.getOrdUserID());
        orderSearchInquiryObject.setOrdPortfolioID(orderSearchInquiryObj.getOrdPortfolioID());
        orderSearchInquiryObject.setOrdStartDate(orderSearchInquiryObj.getOrdStartDate());
        orderSearchInquiryObject.setOrdEndDate(orderSearchInquiryObj.getOrdEndDate());
        orderSearchInquiryObject.setOrderSide(orderSearchInquiryObj.getOrderSide());
        orderSearchInquiryObject.setOrdSequenceNo(orderSearchInquiryObj.getOrdSequenceNo());
        orderSearchInquiryObject.setOrdFileName(orderSearchInquiryObj.getOrdFileName());
        orderSearchInquiryObject.setFromRecord(orderSearchInquiryObj.getFromRecord());
        orderSearchInquiryObject.setToRecord(orderSearchInquiryObj.getToRecord());
        orderSearchInquiryObject.setOrdFilterText(orderSearchInquiryObj.getOrdFilterText());
        orderSearchInquiryObject.setOrdFilterOn2(orderSearchInquiryObj.getOrdFilterOn2());
        orderSearchInquiryObject.setOrdCategory(orderSearchInquiryObj.getOrdCategory());
        orderSearchInquiryObject.setOrdGroup(orderSearchInquiryObj.getOrdGroup());
        orderSearchInquiryObject.setOrdFilterText2(orderSearchInquiryObj.getOrdFilterText2());
        orderSearchInquiryObject.setOrdFilterOn(orderSearchInquiryObj.getOrdFilterOn());
        orderSearchInquiryObject.setOrdLanguageId(orderSearchInquiryObj.getOrdLanguageId());
        orderSearchInquiryObject.setFilterOn2(orderSearchInquiryObj.getFilterOn2());
        orderSearchInquiryObject.setOrderStatus(orderSearchInquiryObj.getOrderStatus());
        orderSearchInquiryObject.setSymbol(orderSearchInquiryObj.getSymbol());
        orderSearchInquiryObject.setClOrderID(orderSearchInquiryObj.getClOrderID());
        // The sequence number is also set further up; the value is the same both times.
        orderSearchInquiryObject.setOrdSequenceNo(orderSearchInquiryObj.getOrdSequenceNo());
        orderSearchInquiryObject.setDeskOrderID(orderSearchInquiryObj.getDeskOrderID());
        orderSearchInquiryObject.setExchange(orderSearchInquiryObj.getExchange());
        orderSearchInquiryObject.setMubasherOrderNumber(orderSearchInquiryObj.getMubasherOrderNumber());
        orderSearchInquiryObject.setBrokerID(orderSearchInquiryObj.getBrokerID());
        orderSearchInquiryObject.setCreatedDate(orderSearchInquiryObj.getCreatedDate());
        orderSearchInquiryObject.setMubasherSecurityType(orderSearchInquiryObj.getMubasherSecurityType());
        orderSearchInquiryObject.setChannelID(orderSearchInquiryObj.getChannelID());
        orderSearchInquiryObject.setSector(orderSearchInquiryObj.getOrdSector());
        // The MIX pagination is built only when the SDK inquiry has one, so a missing paging
        // leaves the bean's pages unset rather than failing.
        if (orderSearchInquiryObj.getPaging() != null) {
            Pagination pagObj = new Pagination();
            pagObj.setStartingSequenceNumber(orderSearchInquiryObj.getPaging().getStartingSequenceNumber());
            pagObj.setPagingType(orderSearchInquiryObj.getPaging().getPagingType());
            pagObj.setPageWidth(orderSearchInquiryObj.getPaging().getPageWidth());
            orderSearchInquiryObject.setPages(pagObj);
        }
        orderSearchInquiryObject.setOrdSearchMode(orderSearchInquiryObj.getOrdSearchMode());
        return orderSearchInquiryObject;
    }

    private static com.fenmetor.mtr.mix.beans.Pulse getPulseMixObject(Pulse inPulseObj) {
        com.fenmetor.mtr.mix.beans.Pulse pulseObj = new com.fenmetor.mtr.mix.beans.Pulse();
        pulseObj.setMessageData(inPulseObj.getMessageData());
        return pulseObj;
    }

    /**
     * Converts the first transfer object of an authentication reply into the SDK's response,
     * carrying over the header's group and request type. A reply whose first object is not an
     * AuthenticationResponse fails the cast before any dialog is touched.
     */
    protected static CommonObject processTradingAuthentication(MIXObject transferObject) {
        AuthenticationResponse authReply = (AuthenticationResponse) transferObject.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.AuthenticationResponse authenticationResponse = new com.fenmetor.trade.sdk.core.TradingShared.AuthenticationResponse(transferObject.getMIXHeader().getGroup(), transferObject.getMIXHeader().getRequestType());
        // The trading-password dialog is driven only when the system property parses as true and a
        // factory instance exists; any other property value, including an unparsable one, reads as
        // false and skips this block. Failures inside it are logged and never stop the field copy
        // below.
        if (System.getProperty("isTradingPasswordEnabled") != null && Boolean.valueOf(System.getProperty("isTradingPasswordEnabled"))
                && TradingPasswordFactory.getInstance() != null) {
            try {
                boolean showTradingPasswordWindow = false;
                // Status 1 accepts the password and clears the attempt count. Status 0 warns,
                // counts the attempt and reopens the window only while retries remain. Any other
                // status leaves the window hidden and the count untouched.
                if (authReply.getAuthenticationStatus() == 1) {
                    showTradingPasswordWindow = false;
                    TradingPasswordFactory.getInstance().resetAttemptCount();
                } else if (authReply.getAuthenticationStatus() == 0) {//If trading password is rejected
                    JOptionPane.showMessageDialog(null, TradingPasswordFactory.getInstance().getInvalidPasswordMessage());
                    TradingPasswordFactory.getInstance().increaseAttemptCount();
                    if (TradingPasswordFactory.getInstance().canReattemptPassword()) {
                        showTradingPasswordWindow = true;
                    }
                }
                // The first flag reopens the window for a retry; the second reports whether this
                // reply was an acceptance.
                TradingPasswordFactory.getInstance().showWindow(showTradingPasswordWindow, authReply.getAuthenticationStatus() == 1);
            } catch (Exception ex) {
                TradeSDKLogger.error(TradingConnection.class, "Exception in isTradingPasswordEnabled...", ex);
            }
        }
        // The fields are copied one by one, so a field added to the MIX bean is lost here unless a
        // matching setter line is added.
        authenticationResponse.setRules(authReply.getRules());
        authenticationResponse.setPortfolio(authReply.getPortfolios());
        authenticationResponse.setSubscriptionPkgs(authReply.getSubscriptionPkgs());
        authenticationResponse.setUserID(authReply.getUserID());
        authenticationResponse.setPortfolioID(authReply.getPortfolioID());
        authenticationResponse.setRuleID(authReply.getRuleID());
        authenticationResponse.setUserRoleResponse(authReply.getUserRoleResponse());
        authenticationResponse.setAuthenticationStatus(authReply.getAuthenticationStatus());
        authenticationResponse.setRejectReason(authReply.getRejectReason());
        authenticationResponse.setNoOfFailedAttempts(authReply.getNoOfFailedAttempts());
        authenticationResponse.setLoginExpiryDate(authReply.getLoginExpiryDate());
        authenticationResponse.setLastLoginDateTime(authReply.getLastLoginDateTime());
        authenticationResponse.setFirstName(authReply.getFirstName());
        authenticationResponse.setFirstNameInSecondLang(authReply.getFirstNameInSecondLang());
        authenticationResponse.setLastName(authReply.getLastName());
        authenticationResponse.setLastNameInSecondLang(authReply.getLastNameInSecondLang());
        authenticationResponse.setInstitutionID(authReply.getInstitutionID());
        authenticationResponse.setLevel2AuthType(authReply.getLevel2AuthType());
        authenticationResponse.setCurrentDay(authReply.getCurrentDay());
        authenticationResponse.setsSessionID(authReply.getSSessionID());
        authenticationResponse.setLoginName(authReply.getLoginName());
        authenticationResponse.setExchanges(authReply.getExchanges());
        authenticationResponse.setCondOrderReply(authReply.getCondOrderReply());
        authenticationResponse.setReportUrl(authReply.getReportUrl());
        authenticationResponse.setUserBankIDs(authReply.getUserBankIDs());
        authenticationResponse.setUserDetailsNeeded(authReply.getUserDetailsNeeded());
        authenticationResponse.setMaxConditionCount(authReply.getMaxConditionCount());
        authenticationResponse.setPriceUser(authReply.getPriceUser());
        authenticationResponse.setPublicKey(authReply.getPublicKey());
        authenticationResponse.setBrokerID(authReply.getBrokerID());
        authenticationResponse.setContactDetails(authReply.getContactDetails());
        authenticationResponse.setCustomerName(authReply.getCustomerName());
        authenticationResponse.setPortfolioAllowedExchanges(authReply.getPortfolioAllowedExchanges());
        authenticationResponse.setBurstRequestMode(authReply.getBurstRequestMode());
        authenticationResponse.setQuestionList(authReply.getQuestionList());
        authenticationResponse.setEmployeeID(authReply.getEmployeeID());
        authenticationResponse.setReportDepth(authReply.getReportDepth());
        authenticationResponse.setChangePasswdStatus(authReply.getChangePasswdStatus());
        authenticationResponse.setTradingEnabled(authReply.getTradingEnabled());
        authenticationResponse.setNetUrl(authReply.getNetUrl());
        authenticationResponse.setPriceWindowTypes(authReply.getPriceWindowTypes());
        authenticationResponse.setExternalId(authReply.getExternalId());
        authenticationResponse.setTradingWindowTypes(authReply.getTradingWindowTypes());
        authenticationResponse.setChannelStatus(authReply.getChannelStatus());
        authenticationResponse.setCustomerType(authReply.getCustomerType());
        authenticationResponse.setCustomerStatus(authReply.getCustomerStatus());
        authenticationResponse.setCustomerSAMAStatus(authReply.getCustomerSAMAStatus());
        authenticationResponse.setOneTimePasswordFlag(authReply.getOneTimePasswordFlag());
        authenticationResponse.setSecondPasswordFlag(authReply.getSecondPasswordFlag());
        authenticationResponse.setEncryptedSecurityToken(authReply.getEncryptedSecurityToken());
        authenticationResponse.setLastFailedLoginTmstmp(authReply.getLastFailedLoginTmstmp());
        authenticationResponse.setCustomerInfo(authReply.getCustomerInfo());
        authenticationResponse.setCustomerSegment(authReply.getCustomerSegment());
        authenticationResponse.setSecondaryOMSLoginName(authReply.getSecondaryOMSLoginName());
        authenticationResponse.setSecondaryOMSIP(authReply.getSecondaryOMSIP());
        authenticationResponse.setDUTradeUrl(authReply.getDUTradeUrl());
        authenticationResponse.setSecondaryLoginAvailable(authReply.getSecondaryLoginAvailable());
        authenticationResponse.setBrokerInstitutionID(authReply.getBrokerInstitutionID());
        authenticationResponse.setProductLoadingType(authReply.getProductLoadingType());
        authenticationResponse.setSubscriptionUrl(authReply.getSubscriptionUrl());
        authenticationResponse.setPackageId(authReply.getPackageId());
        authenticationResponse.setSWAutoUpdate(authReply.getSWAutoUpdate());
        authenticationResponse.setRiskMgtRuleStatus(authReply.getRiskMgtRuleStatus());
        authenticationResponse.setTradingFacilityStatus(authReply.getTradingFacilityStatus());
        authenticationResponse.setClintAccountType(authReply.getClintAccountType());
        authenticationResponse.setOwnerShipType(authReply.getOwnerShipType());
        return authenticationResponse;
    }

    private static com.fenmetor.mtr.mix.beans.Basket getBasketObject(Basket basket) {
        com.fenmetor.mtr.mix.beans.Basket objBasket = new com.fenmetor.mtr.mix.beans.Basket();
        objBasket.setName(basket.getName());
        objBasket.setCode(basket.getCode());
        objBasket.setStatus(basket.getStatus());
        objBasket.setExpiryTime(basket.getExpiryTime());
        objBasket.setText(basket.getText());
        return objBasket;
    }

    private static com.fenmetor.mtr.mix.beans.BasketOrderRequest getBasketOrderRequest(BasketOrderRequest basketOrder) {
        com.fenmetor.mtr.mix.beans.BasketOrderRequest olaBasketOrderRequest = new com.fenmetor.mtr.mix.beans.BasketOrderRequest();
        olaBasketOrderRequest.setOrderTif(basketOrder.getOrderTif());
        olaBasketOrderRequest.setSide(basketOrder.getSide());
        olaBasketOrderRequest.setOrderType(basketOrder.getOrderType());
        olaBasketOrderRequest.setExpiryDate(basketOrder.getExpiryDate());
        olaBasketOrderRequest.setBasketCode(basketOrder.getBasketCode());
        olaBasketOrderRequest.setQuantity(basketOrder.getQuantity());
        olaBasketOrderRequest.setSymbol(basketOrder.getSymbol());
        olaBasketOrderRequest.setPrice(basketOrder.getPrice());
        olaBasketOrderRequest.setPortfolioNo(basketOrder.getPortfolioNo());
        olaBasketOrderRequest.setOrderId(basketOrder.getOrderId());
        // The SDK's disclosed quantity maps to the bean's maxFloor, and the minimum fill quantity
        // maps to minimumQty.
        olaBasketOrderRequest.setMaxFloor(basketOrder.getDisclosedQty());
        olaBasketOrderRequest.setMinimumQty(basketOrder.getMinFillQty());
        olaBasketOrderRequest.setMarketCode(basketOrder.getMarketCode());
        return olaBasketOrderRequest;
    }

    private static com.fenmetor.mtr.mix.beans.Alert getNewAlertRequest(Alert alert) {
        com.fenmetor.mtr.mix.beans.Alert newAlert = new MIXAlertAdapter(alert);
        return newAlert;
    }

    /**
     * The adapter wraps each alert in order, so the MIX list keeps the SDK list's order and size;
     * an empty list yields an empty list.
     */
    private static com.fenmetor.mtr.mix.beans.AlertListInquiryObject getAlertInquiryObj(AlertListInquiryObject inquiryObj) {
        com.fenmetor.mtr.mix.beans.AlertListInquiryObject alrtInqObj = new com.fenmetor.mtr.mix.beans.AlertListInquiryObject();
        ArrayList<com.fenmetor.mtr.mix.beans.Alert> alerts = new ArrayList<com.fenmetor.mtr.mix.beans.Alert>();
        for (Alert alert : inquiryObj.getAlerts()) {
            com.fenmetor.mtr.mix.beans.Alert mixAlert = new MIXAlertAdapter(alert);
            alerts.add(mixAlert);
        }
        alrtInqObj.setAlerts(alerts);
        return alrtInqObj;
    }

    private static SecurityTransfer getSecurityTransferObj(RightsSubscriptionRequest rightsSubscriptionRequest) {
        SecurityTransfer securityTransfer = new SecurityTransfer();
        securityTransfer.setSymbol(rightsSubscriptionRequest.getSymbol());
        securityTransfer.setExchange(rightsSubscriptionRequest.getExchange());
        securityTransfer.setNumOfShares(rightsSubscriptionRequest.getNumOfShares());
        securityTransfer.setSellerNin(rightsSubscriptionRequest.getSellerNin());
        securityTransfer.setSellerAcctNumber(rightsSubscriptionRequest.getSellerAcctNumber());
        return securityTransfer;
    }

    /**
     * The SDK request's user ID is sent as the MIX transfer's mubasherNo.
     */
    private static AMSTransferRequest getTermsAndConditionsTransferObj(TermsAndConditionsRequest rightsSubscriptionRequest) {
        AMSTransferRequest amsTransferRequest = new AMSTransferRequest();
        amsTransferRequest.setStatus(rightsSubscriptionRequest.getStatus());
        amsTransferRequest.setMubasherNo(rightsSubscriptionRequest.getUserID());
        return amsTransferRequest;
    }

    protected static CommonObject processTermsAndConditionsResponse(MIXObject transferObject) {
        // Only the first transfer object is read, and it must be an AMSTransferResponse or the
        // cast fails.
        AMSTransferResponse mixObject = (AMSTransferResponse) transferObject.getTransferObjects()[0];
        // Only status 1 opens the terms window; any other status does nothing. The method always
        // returns null.
        if (mixObject.getStatus() == 1) {
            TermsAndConditionsFactory.getInstance().showWindow(true);
        }
        return null;
    }

    protected static CommonObject processTradingAuthenticationNormal(MIXObject mixReply) {
        boolean hideOTPWindow = true;
        AuthenticationResponse mixAuthReply = (AuthenticationResponse) mixReply.getTransferObjects()[0];
        MIXHeader mixHeaderResponse = mixReply.getMIXHeader();
        try {
            // Statuses 1 and 2 both count as authenticated. The user and connection flags are set
            // before processAuthenticationResponse runs, so that call already sees an
            // authenticated session.
            if (mixAuthReply.getAuthenticationStatus() == 1 || mixAuthReply.getAuthenticationStatus() == 2) {

                TradingUser.getSharedInstance().setAuthenticated(true);
                TradingUser.getSharedInstance().setResponseCame(true);
                TradingConnection.getSharedInstance().setIsAuthenticated(true);


                TradingUser.getSharedInstance().processAuthenticationResponse(mixHeaderResponse, mixAuthReply);
                if (TradingConnection.getSharedInstance().getClientNotification() != null) {
                    TradingConnection.getSharedInstance().getClientNotification().connect();
                }
                //clear wrong attempt count for otp dialog
                if (OTPDialogFactory.getOTPDialogInstance() != null) {
                    OTPDialogFactory.getOTPDialogInstance().resetAttemptCount();
                }

            } else if ((mixAuthReply.getAuthenticationStatus() == 14) || (mixAuthReply.getAuthenticationStatus() == 8)) {
                //invalid OTP scenario
                if (OTPDialogFactory.getOTPDialogInstance() != null) {
                    JOptionPane.showMessageDialog(null, OTPDialogFactory.getOTPDialogInstance().getInvalidOTPMsg());
                    OTPDialogFactory.getOTPDialogInstance().increaseAttemptCount();
                    if (OTPDialogFactory.getOTPDialogInstance().canReattemptOTP()) {
                        hideOTPWindow = false;
                        OTPDialogFactory.getOTPDialogInstance().enableOPTDialogOkButton(true);
                    }
                }
            } else if (mixAuthReply.getAuthenticationStatus() == 0) {
                TradingUser.getSharedInstance().setAuthenticated(false);
                TradingUser.getSharedInstance().setResponseCame(true);
                TradingUser.getSharedInstance().setRejectionReason(Language.getNativeString(Language.getLanguageFromTag(mixAuthReply.getRejectReason())));
            } else if (mixAuthReply.getAuthenticationStatus() == 3) {
                TradingUser.getSharedInstance().setAuthenticated(false);
                TradingUser.getSharedInstance().setResponseCame(true);
                TradingUser.getSharedInstance().setRejectionReason(Language.getNativeString(Language.getLanguageFromTag(mixAuthReply.getRejectReason())));
            } else {
                TradingUser.getSharedInstance().setAuthenticated(false);
                TradingUser.getSharedInstance().setResponseCame(true);
                TradingUser.getSharedInstance().setRejectionReason(Language.getNativeString(Language.getLanguageFromTag(mixAuthReply.getRejectReason())));
            }

        } catch (Exception exception) {
            TradeSDKLogger.error(TradingConnection.class, "Exception in authentication.", exception);
            TradingUser.getSharedInstance().setAuthenticated(false);
            TradingUser.getSharedInstance().setResponseCame(false);

        }
        // This runs after every branch, even after an exception, so the OTP dialog is closed
        // unless a retry was granted above. It returns null, so callers get no response object
        // from this handler.
        if (hideOTPWindow && OTPDialogFactory.getOTPDialogInstance() != null) {
            OTPDialogFactory.getOTPDialogInstance().showOTPDialog(false);
        }
        return null;
    }

    protected static CommonObject changeTradingPassword(MIXObject transferObject) {
        com.fenmetor.mtr.mix.beans.ChangePasswordResponse changePasswordMix = (com.fenmetor.mtr.mix.beans.ChangePasswordResponse) transferObject.getTransferObjects()[0];
        ChangePasswordResponse changePasswordResponse = new ChangePasswordResponse(transferObject.getMIXHeader().getGroup(), transferObject.getMIXHeader().getRequestType());
        changePasswordResponse.setUserID(changePasswordMix.getUserID());
        changePasswordResponse.setAuthResult(changePasswordMix.getAuthResult());
        changePasswordResponse.setMessage(changePasswordMix.getMessage());
        changePasswordResponse.setMsgCode(changePasswordMix.getMsgCode());
        // Without a factory instance, no window or dialog is touched and the mapped response is
        // still returned.
        if (ChangePasswordFactory.getInstance() != null) {
            //keep the window open unless the change succeeded
            ChangePasswordFactory.getInstance().showWindow(changePasswordMix.getAuthResult() != 1);
            // A rejected change during a first-time login ends the process: the server text before
            // the first '|' is shown, then the factory's own error text, then System.exit(0).
            // Nothing after this runs in that case, including the return.
            if (changePasswordMix.getAuthResult() != 1 && changePasswordMix.getMessage() != null && ChangePasswordFactory.getInstance().isFirstTimeLogin()) {
                JOptionPane.showMessageDialog(null, changePasswordMix.getMessage().split("\\|")[0]);
                JOptionPane.showMessageDialog(null, ChangePasswordFactory.getInstance().getFirstLoginErrorMessage());
                System.exit(0);
            }
            // Both dialogs need a non-null message with the change rejected; getMsgCode() is
            // dereferenced unguarded here, so a reply carrying a message but no code throws. Only
            // the text before the first '|' is shown.
            if (changePasswordMix.getAuthResult() != 1 && changePasswordMix.getMessage() != null && changePasswordMix.getMsgCode().equals(String.valueOf(16))) {
                JOptionPane.showMessageDialog(null, changePasswordMix.getMessage().split("\\|")[0]);
            }
        }
        return changePasswordResponse;
    }

    /**
     * The connection is closed before the notification channel is disconnected. The reply content
     * is not read.
     */
    protected static CommonObject processLogoutResponse(MIXObject transferObject) {
        TradingConnection.getSharedInstance().closeConnection();
        //disconnect socket connection
        ITradeClientNotification clientNotification = TradingConnection.getSharedInstance().getClientNotification();
        if (clientNotification != null) {
            TradingConnection.getSharedInstance().getClientNotification().disconnect();
        }
        return null;
    }

    protected static CommonObject setEditedPortfolioName(MIXObject transferObject) {
        // The first transfer object must be an EditPortfolioAliasResponse; the header's group and
        // request type are carried over to the SDK response.
        EditPortfolioAliasResponse portfolioAliasResponseMix = (EditPortfolioAliasResponse) transferObject.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.EditPortfolioAliasResponse portfolioAliasResponse = new com.fenmetor.trade.sdk.core.TradingShared.EditPortfolioAliasResponse(transferObject.getMIXHeader().getGroup(), transferObject.getMIXHeader().getRequestType());
        portfolioAliasResponse.setPortfolioNumber(portfolioAliasResponseMix.getPortfolioNumber());
        portfolioAliasResponse.setPortfolioAlias(portfolioAliasResponseMix.getPortfolioAlias());
        portfolioAliasResponse.setEditPortfolioAliasStatus(portfolioAliasResponseMix.getEditPortfolioAliasStatus());
        return portfolioAliasResponse;
    }
}
