package com.fenmetor.trade.sdk.core;

import com.fenmetor.mtr.mix.beans.BankAccount;
import com.fenmetor.mtr.mix.beans.BankDetailsResponse;
import com.fenmetor.mtr.mix.beans.BankRecord;
import com.fenmetor.mtr.mix.beans.CashLogSearchRecord;
import com.fenmetor.mtr.mix.beans.CashLogSearchResponse;
import com.fenmetor.mtr.mix.beans.MIXObject;
import com.fenmetor.mtr.mix.beans.MarginConfigResponse;
import com.fenmetor.mtr.mix.beans.MarginableSymbolResponse;
import com.fenmetor.mtr.mix.beans.OrderInquiryResponse;
import com.fenmetor.mtr.mix.beans.PortfolioMarginConfig;
import com.fenmetor.mtr.mix.beans.PriceAuthResponse;
import com.fenmetor.mtr.mix.beans.Symbol;
import com.fenmetor.trade.sdk.core.TradingShared.AlgoCondition;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.Conditional.BehavioursAdapter;
import com.fenmetor.trade.sdk.core.TradingShared.MarginSymbol;
import com.fenmetor.trade.sdk.core.log.TradeSDKLogger;

import java.util.ArrayList;

public class SharedMethods {

    /**
     * Converts a bank details reply into the SDK's own bank details response. Only the first
     * transfer object is used, and it must be a BankDetailsResponse or the cast throws; an empty
     * transfer array throws an index exception. The header's group and request type are carried
     * over so the result can be routed like the original reply.
     */
    protected static CommonObject processBankAccountDetails(MIXObject mixReply) {

        BankDetailsResponse mixObject = (BankDetailsResponse) mixReply.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.BankDetailsResponse commonObject = new com.fenmetor.trade.sdk.core.TradingShared.BankDetailsResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());

        commonObject.setUserID(mixObject.getUserID());
        for (BankRecord mixRec : mixObject.getBankRecords()) {
            com.fenmetor.trade.sdk.core.TradingShared.BankRecord commonRecord = new com.fenmetor.trade.sdk.core.TradingShared.BankRecord();
            commonRecord.setBankCode(mixRec.getBankCode());
            commonRecord.setAccountNumber(mixRec.getAccountNumber());
            commonRecord.setBankName(mixRec.getBankName());
            commonRecord.setBankNameAr(mixRec.getBankNameAr());
            commonRecord.setBankAddress(mixRec.getBankAddress());
            commonRecord.setBankBanch(mixRec.getBankBanch());

            // Each record gets a fresh list before accounts are added, so records never share an
            // account list and a record with no accounts still ends up with an empty list rather
            // than null.
            commonRecord.setBankAccounts(new ArrayList<>());
            for (BankAccount mixAcc : mixRec.getBankAccounts()) {

                com.fenmetor.trade.sdk.core.TradingShared.BankAccount comAccount = new com.fenmetor.trade.sdk.core.TradingShared.BankAccount();
                // The source getter is spelled getAcountNumber; it is the account's own number,
                // separate from the record-level account number copied above.
                comAccount.setAccountNumber(mixAcc.getAcountNumber());
                comAccount.setAccountName(mixAcc.getAccountName());
                comAccount.setCurrency(mixAcc.getCurrency());
                comAccount.setAccountType(mixAcc.getAccountType());

                commonRecord.getBankAccounts().add(comAccount);

            }
            // Records keep the order in which the reply lists them.
            commonObject.getBankRecords().add(commonRecord);
        }
        TradeSDKLogger.log(SharedMethods.class, "RESPONSE_TYPE_BANK_ACCOUNT_DETAILS received");
        return commonObject;
    }

    /**
     * Converts a price authentication reply into the SDK's form by copying each field as it
     * stands; no values are checked or transformed. The first transfer object must be a
     * PriceAuthResponse. Unlike the other converters, this one writes no log line.
     */
    protected static CommonObject processPriceAuthResponse(MIXObject mixReply) {

        PriceAuthResponse mixObject = (PriceAuthResponse) mixReply.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.PriceAuthResponse commonObject = new com.fenmetor.trade.sdk.core.TradingShared.PriceAuthResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());

        commonObject.setAuthenticationStatus(mixObject.getAuthenticationStatus());
        commonObject.setAutoUpdateHash(mixObject.getAutoUpdateHash());
        commonObject.setAutoUpdateHashValue(mixObject.getAutoUpdateHashValue());
        commonObject.setAutoUpdateUrl(mixObject.getAutoUpdateUrl());
        commonObject.setAutoUpdateVersion(mixObject.getAutoUpdateVersion());
        commonObject.setLoginName(mixObject.getLoginName());
        commonObject.setExchangeInformation(mixObject.getExchangeInformation());
        commonObject.setWindowTypes(mixObject.getWindowTypes());
        commonObject.setNewsProviders(mixObject.getNewsProviders());
        commonObject.setInactiveExchanges(mixObject.getInactiveExchanges());
        commonObject.setRejectReason(mixObject.getRejectReason());
        commonObject.setServerInfo(mixObject.getServerInfo());
        commonObject.setBillingInstitution(mixObject.getBillingInstitution());
        commonObject.setSsoInfo(mixObject.getSsoInfo());
        commonObject.setExpireDates(mixObject.getExpireDates());
        commonObject.setExpiryMessages(mixObject.getExpiryMessages());
        commonObject.setBrokerList(mixObject.getBrokerList());
        commonObject.setExpiredExchanges(mixObject.getExpiredExchanges());
        commonObject.setInactiveExchangesReason(mixObject.getInactiveExchangesReason());
        commonObject.setNewsServers(mixObject.getNewsServers());
        commonObject.setChatServers(mixObject.getChatServers());
        commonObject.setInstitutionName(mixObject.getInstitutionName());
        commonObject.setPriceUser(mixObject.getPriceUser());
        commonObject.setToVersion(mixObject.getToVersion());
        commonObject.setPriceExpiryDate(mixObject.getPriceExpiryDate());

        return commonObject;
    }

    /**
     * Converts a cash log search reply. Paging data, the starting sequence number and the
     * transaction id are copied from the top level, then each search record is copied one by one
     * in reply order. The first transfer object must be a CashLogSearchResponse.
     */
    protected static CommonObject setCashLogSearchStore(MIXObject mixReply) {

        CashLogSearchResponse mixObject = (CashLogSearchResponse) mixReply.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.CashLogSearchResponse commonObject = new com.fenmetor.trade.sdk.core.TradingShared.CashLogSearchResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());

        commonObject.setPages(mixObject.getPages());
        commonObject.setStartingSequenceNumber(mixObject.getStartingSequenceNumber());
        commonObject.setCashTransactionID(mixObject.getCashTransactionID());

        for (CashLogSearchRecord mixRec : mixObject.getCashLogSearchRecords()) {

            com.fenmetor.trade.sdk.core.TradingShared.CashLogSearchRecord commonRecord = new com.fenmetor.trade.sdk.core.TradingShared.CashLogSearchRecord();
            commonRecord.setCashTransactionID(mixRec.getCashTransactionID());
            commonRecord.setExchange(mixRec.getExchange());
            commonRecord.setDate(mixRec.getDate());
            commonRecord.setSettlementDate(mixRec.getSettlementDate());
            commonRecord.setCashLogType(mixRec.getCashLogType());
            commonRecord.setAmount(mixRec.getAmount());
            commonRecord.setOrderNumber(mixRec.getOrderNumber());
            commonRecord.setSymbol(mixRec.getSymbol());
            commonRecord.setOrderQuantity(mixRec.getOrderQuantity());
            commonRecord.setTransactionCurrency(mixRec.getTransactionCurrency());
            commonRecord.setAmountInTxnCurrency(mixRec.getAmountInTxnCurrency());
            commonRecord.setCommission(mixRec.getCommission());
            commonRecord.setAveragePrice(mixRec.getAveragePrice());
            commonRecord.setPortfolioID(mixRec.getPortfolioID());
            commonRecord.setReferenceDocumentNumber(mixRec.getReferenceDocumentNumber());
            commonRecord.setIssueSettlingRate(mixRec.getIssueSettlingRate());
            commonRecord.setAmountInSettleCurrency(mixRec.getAmountInSettleCurrency());
            commonRecord.setSettleCurrency(mixRec.getSettleCurrency());
            commonObject.getCashLogSearchRecords().add(commonRecord);
        }
        return commonObject;
    }

    /**
     * Converts a marginable symbol reply into a list of MarginSymbol entries, one per incoming
     * symbol, keeping the reply's order. The first transfer object must be a
     * MarginableSymbolResponse.
     */
    protected static CommonObject setMarginSymbolStore(MIXObject mixReply) {

        MarginableSymbolResponse mixObject = (MarginableSymbolResponse) mixReply.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.MarginableSymbolResponse commonObject = new com.fenmetor.trade.sdk.core.TradingShared.MarginableSymbolResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());

        commonObject.setProductCode(mixObject.getProductCode());
        commonObject.setText(mixObject.getText());

        for (Symbol mixRec : mixObject.getSymbolList()) {

            MarginSymbol symbol = new MarginSymbol();
            symbol.setExchange(mixRec.getExchange());
            symbol.setSymbol(mixRec.getSymbol());
            symbol.setSymbolMarginablePercentage(mixRec.getSymbolMarginablePercentage());
            symbol.setSymbolTradeMarginForBUY(mixRec.getSymbolTradeMarginForBUY());
            symbol.setSymbolMarginability(mixRec.getSymbolMarginability());
            symbol.setInstrumentType(mixRec.getInstrumentType());
            symbol.setInstitutionID(mixRec.getInstitutionID());
            symbol.setDiscount(mixRec.getDiscount());
            symbol.setConcentration(mixRec.getConcentration());
            commonObject.getSymbolList().add(symbol);

        }

        TradeSDKLogger.log(SharedMethods.class, "RESPONSE_TYPE_MARGIN_SYMBOL_DETAILS received");

        return commonObject;
    }

    /**
     * Converts a margin configuration reply into per-portfolio margin settings, one entry per
     * incoming config, kept in reply order. The first transfer object must be a
     * MarginConfigResponse.
     */
    protected static CommonObject updatePortfolios(MIXObject mixReply) {

        MarginConfigResponse mixObject = (MarginConfigResponse) mixReply.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.MarginConfigResponse commonOject = new com.fenmetor.trade.sdk.core.TradingShared.MarginConfigResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());

        for (PortfolioMarginConfig mixRec : mixObject.getMarginConfigList()) {

            com.fenmetor.trade.sdk.core.TradingShared.PortfolioMarginConfig commonRec = new com.fenmetor.trade.sdk.core.TradingShared.PortfolioMarginConfig();
            commonRec.setPortfolioId(mixRec.getPortfolioId());
            commonRec.setInitialMargin(mixRec.getInitialMargin());
            commonRec.setDayInitialMargin(mixRec.getDayInitialMargin());
            commonRec.setMarginEnable(mixRec.getMarginEnable());
            commonRec.setDayMarginEnable(mixRec.getDayMarginEnable());
            commonRec.setMaxMarginLimit(mixRec.getMaxMarginLimit());
            commonRec.setMaxDayMarginLimit(mixRec.getMaxDayMarginLimit());
            commonRec.setDayLiquidationTime(mixRec.getDayLiquidationTime());
            commonOject.getMarginConfigList().add(commonRec);

        }

        TradeSDKLogger.log(SharedMethods.class, "RESPONSE_TYPE_UPDATE_PORTFOLIO received");

        return commonOject;
    }

    /**
     * Converts an order inquiry reply into the SDK's order list response. Only the first transfer
     * object is read and it must be an OrderInquiryResponse, otherwise the cast throws. The parent
     * order id is taken from the master order number. Orders are appended in the order the reply
     * lists them.
     */
    protected static CommonObject processOrderList(MIXObject mixReply) {
        OrderInquiryResponse mixObject = (OrderInquiryResponse) mixReply.getTransferObjects()[0];


        com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse commonObject = new com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());

        commonObject.setOrderGroup(mixObject.getOrderGroup());
        commonObject.setFilterOn(mixObject.getFilterOn());
        commonObject.setFilterText(mixObject.getFilterText());
        commonObject.setParentOrderId(mixObject.getMasterOrderNumber());

        // Pagination is optional in the reply; when absent, no Pagination object is created and
        // the result's pages stay unset, so callers must handle a missing page block.
        if (mixObject.getPages() != null) {
            com.fenmetor.trade.sdk.core.TradingShared.Pagination pagComObj = new com.fenmetor.trade.sdk.core.TradingShared.Pagination();
            pagComObj.setStartingSequenceNumber(mixObject.getPages().getStartingSequenceNumber());
            pagComObj.setPagingType(mixObject.getPages().getPagingType());
            pagComObj.setNextPageAvailable(mixObject.getPages().getIsNextPageAvailable());
            pagComObj.setPageWidth(mixObject.getPages().getPageWidth());
            pagComObj.setTotalNumberOfRecords(mixObject.getPages().getTotalNumberOfRecords());
            commonObject.setPages(pagComObj);
        }

        // One OrderDataObject is built per incoming order; a null order list from the reply makes
        // this loop throw.
        for (com.fenmetor.mtr.mix.beans.Order mixRec : mixObject.getOrders()) {

            OrderDataObject commonRec = new OrderDataObject();
            commonRec.setClientOrderID(mixRec.getClOrdID());
            commonRec.setCommission(mixRec.getCommission());
            commonRec.setCumulativeQuantity(mixRec.getCumulativeQty());
            commonRec.setCurrency(mixRec.getCurrency());
            commonRec.setExecutionID(mixRec.getExecutionID());
            commonRec.setExecutionTransactionType(mixRec.getExecTransType());
            commonRec.setHandlingInstruments(mixRec.getHandlingInstruments());
            commonRec.setLastPrice(mixRec.getLastPrice());
            commonRec.setLastShares(mixRec.getLastShares());
            commonRec.setOrderId(mixRec.getOrderID());
            commonRec.setOrderQuantity(mixRec.getOrderQty());
            commonRec.setOrderStatus(mixRec.getOrdStatus());
            commonRec.setOrderType(mixRec.getOrdType());
            commonRec.setOriginalClientOrderId(mixRec.getOrigClOrdID());
            commonRec.setPrice(mixRec.getPrice());
            commonRec.setSecurityId(mixRec.getSecurityID());
            commonRec.setOrderSide(mixRec.getSide());
            commonRec.setOrderSymbol(mixRec.getSymbol());
            commonRec.setText(mixRec.getText());
            commonRec.setTimeInForce(mixRec.getTimeInForce());
            commonRec.setTransactionTime(mixRec.getTransactionTime());
            commonRec.setSettlementType(mixRec.getSettlementType());
            commonRec.setStopPrice(mixRec.getStopPrice());
            commonRec.setOrderRejectReason(mixRec.getOrdRejectReason());
            commonRec.setResponseReason(mixRec.getResponseReason());
            commonRec.setMinimumQuantity(mixRec.getMinimumQty());
            commonRec.setMaximumFloor(mixRec.getMaxFloor());
            commonRec.setExpireTime(mixRec.getExpireTime());
            // Converted with String.valueOf for the same reason as the internal status and amount
            // unit type below; a null reference yields the text "null".
            commonRec.setExecutionType(String.valueOf(mixRec.getExecType()));
            commonRec.setLeavesQuantity(mixRec.getLeavesQty());
            commonRec.setAccuredInterestAmount(mixRec.getAccruedInterestAmount());
            commonRec.setSecurityType(mixRec.getSecurityType());
            commonRec.setMaturityMonthYear(mixRec.getMaturityMonthYear());
            commonRec.setPutOrCall(mixRec.getPutOrCall());
            commonRec.setStrikePrice(mixRec.getStrikePrice());
            commonRec.setMaturityDay(mixRec.getMaturityDay());
            commonRec.setSecurityExchange(mixRec.getSecurityExchange());
            commonRec.setPortfolioNo(mixRec.getPortfolioNo());
            commonRec.setChannel(mixRec.getChannel());
            commonRec.setUserId(mixRec.getUserID());
            commonRec.setDealerId(mixRec.getDealerID());
            commonRec.setCreatedDate(mixRec.getCreatedDate());
            commonRec.setManualRequestStatus(mixRec.getManualRequestStatus());
            commonRec.setOrderValue(mixRec.getOrdValue());
            commonRec.setTradeWebOrderId(mixRec.getTwOrderID());
            commonRec.setMaximumPrice(mixRec.getMaximumPrice());
            commonRec.setBrokerId(mixRec.getBrokerID());
            commonRec.setSequenceNo(mixRec.getSequenceNumber());
            commonRec.setAveragePrice(mixRec.getAveragePrice());
            commonRec.setRoutingAccount(mixRec.getRoutingAccount());
            commonRec.setIsDayOrder(mixRec.isDayOrder());
            commonRec.setBookKeeperId(mixRec.getBookKeeperID());
            commonRec.setCrossOrderId(mixRec.getCrossOrderID());
            commonRec.setCrossOrderRef(mixRec.getCrossOrderRef());
            commonRec.setMarketCode(mixRec.getMarketCode());
            commonRec.setMubasherOrderNo(mixRec.getMubasherOrderNumber());
            commonRec.setEsisOrderNo(mixRec.getESISOrdNumber());
            commonRec.setMubasherSecurityType(mixRec.getMubasherSecurityType());
            commonRec.setMessageId(mixRec.getMessageID());
            commonRec.setFilledQuantity(mixRec.getFilledQuantity());
            commonRec.setIssueSettlingRate(mixRec.getIssueSettlingRate());
            commonRec.setClientIP(mixRec.getClientIP());
            commonRec.setStopLoss(mixRec.getStopLossTrailPrice());
            commonRec.setBestPrice(mixRec.getBestPrice());
            commonRec.setExecutionBrokerId(mixRec.getExecutionBrokerID());
            commonRec.setSettleCurrency(mixRec.getSettleCurrency());
            commonRec.setInstitutionId(mixRec.getInstId());
            commonRec.setCumulativeCommission(mixRec.getCumCommission());
            commonRec.setCumulativeOrderValue(mixRec.getCumOrderValue());
            commonRec.setCumulativeOrderNetValue(mixRec.getCumOrderNetValue());
            commonRec.setOrderNetValue(mixRec.getOrderNetValue());
            commonRec.setAverageCost(mixRec.getOrderAvgCost());
            commonRec.setBrokerClient(mixRec.getBrokerClient());
            commonRec.setContraBrokerId(mixRec.getContraBrokerId());
            commonRec.setOwnerId(mixRec.getOwnerId());
            commonRec.setMaxShow(mixRec.getMaxShow());
            commonRec.setTakeProfit(mixRec.getTakeProfit());
            commonRec.setLastUpdateTime(mixRec.getLastUpdatedTime());
            commonRec.setStopPriceType(mixRec.getStopPxType());
            commonRec.setOrderCategory(mixRec.getOrderCategory());
            commonRec.setOrderSearchGroup(mixRec.getOrdGroup());
            // String.valueOf turns the raw value into text; a null object reference becomes the
            // four-letter string "null" rather than a null field, and a primitive such as 3
            // becomes "3".
            commonRec.setInternalOrderStatus(String.valueOf(mixRec.getInternalOrdStatus()));
            commonRec.setDeskOrderReference(mixRec.getDeskOrderRef());
            commonRec.setAlgoOrderReference(mixRec.getAlgoOrderRef());
            commonRec.setTradingProductCode(mixRec.getProductCode());
            commonRec.setTradingProductName(mixRec.getProductName());
            commonRec.setAmountUnitType(String.valueOf(mixRec.getAmountUnitType()));
            // The nominal value is filled from the same net-value getter as the order net value
            // above, so both fields always hold the same number in this mapping.
            commonRec.setOrderNominalValue(mixRec.getOrderNetValue());
            commonRec.setOrderPlacementFee(mixRec.getOrderPlacementFee());
            commonRec.setOrderNetAmount(mixRec.getOrderNetAmount());
            commonRec.setOrderNetAssetValue(mixRec.getOrderNetAssetValue());
            commonRec.setShortSellEnability(mixRec.getShortSell());
            commonRec.setCounterPartyId(mixRec.getCounterPartyId());
            commonRec.setMasterOrderReference(mixRec.getMasterOrderRef());
            commonRec.setGftInstrumentId(mixRec.getGftInstrumentId());
            commonRec.setOrderSymbolCode(mixRec.getOrderSymbolCode());
            commonRec.setDescription(mixRec.getSideDescription());
            commonRec.setShortDesc(mixRec.getSymbolShortDesc1());
            commonRec.setCreateDateLg(mixRec.getCreatedDateLg());
            // The behaviour list is wrapped in an adapter rather than copied field by field.
            commonRec.setBehaviourList(new BehavioursAdapter(mixRec.getBehaviourList()));
            commonRec.setOrderAction(mixRec.getOrderAction());
            commonRec.setRemoteOrderID(mixRec.getRemoteOrderID());
            commonRec.setVatAmount(mixRec.getVatAmount());
            commonRec.setCumVatAmount(mixRec.getCumVatAmount());
            commonRec.setVatPercentage(mixRec.getVatPercentage());
            commonRec.setYield(mixRec.getYield());
            commonRec.setGainOrLoss(mixRec.getGainOrLoss());
            commonRec.setOriginalParentOrdId(mixRec.getOriginalPTOrderID());
            // The algo condition is copied only when present, so orders without one keep whatever
            // default the record has instead of an empty condition object.
            if (mixRec.getAlgoCondition() != null) {

                AlgoCondition algoCondition = new AlgoCondition();
                algoCondition.setAlgoType(mixRec.getAlgoCondition().getAlgoType());
                algoCondition.setSliceOrderInterval(mixRec.getAlgoCondition().getSliceOrderInterval());
                algoCondition.setSliceOrderBlock(mixRec.getAlgoCondition().getSliceOrderBlock());
                commonRec.setAlgoCondition(algoCondition);
            }


            // Amend and cancel are both driven by one flag: only the exact string "1" enables
            // them, so null, empty or any other value (including "true") leaves both disabled. The
            // else branch sets false explicitly rather than relying on the record's defaults.
            if ("1".equals(mixRec.getOrderCancelStatus())) {
                commonRec.setAmendEnable(true);
                commonRec.setCancelEnable(true);
            } else {
                commonRec.setAmendEnable(false);
                commonRec.setCancelEnable(false);
            }

            // The four getters below run inside one try block, so if one throws, the ones after it
            // in this block are never copied and stay unset on the record; the order of these
            // calls therefore decides which values survive a partial failure. Any exception is
            // swallowed and the record is still added to the list.
            try {
                commonRec.setRealizeProfitAndLoss(mixRec.getRealizeProfitAndLoss());
                commonRec.setUnrealizedProfitAndLoss(mixRec.getUnrealizedProfitAndLoss());
                commonRec.setTotalGrossValue(mixRec.getTotalGrossValue());
                commonRec.setSettlementDate(mixRec.getSettlementDate());
            } catch (Exception ee) {
                // these values are optional; failures are ignored
            }


            commonObject.getOrderList().add(commonRec);
        }

        TradeSDKLogger.log(SharedMethods.class, "RESPONSE_TYPE_ORDER_LIST received");
        return commonObject;


    }

}
