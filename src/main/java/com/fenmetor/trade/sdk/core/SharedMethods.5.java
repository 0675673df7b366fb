package com.fenmetor.trade.sdk.core;
import com.fenmetor.mtr.mix.beans.MIXObject;
import com.fenmetor.trade.sdk.core.TradingShared.AlgoCondition;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.TradingShared.Conditional.BehavioursAdapter;
import com.fenmetor.trade.sdk.core.log.TradeSDKLogger;

/**
 * Static mappers that turn MIX wire replies into the SDK's common response objects, tagging each
 * result with the group and request type from the reply header.
 */
public class SharedMethods {
    /**
     * Maps an order inquiry reply into an OrderInquiryResponse holding one OrderDataObject per
     * order. Only the first transfer object is read, and it must be an OrderInquiryResponse or the
     * cast throws ClassCastException; an empty transfer array throws
     * ArrayIndexOutOfBoundsException.
     */
    protected static CommonObject processOrderExecutionHistory(MIXObject mixReply) {
        com.fenmetor.mtr.mix.beans.OrderInquiryResponse mixObject = (com.fenmetor.mtr.mix.beans.OrderInquiryResponse) mixReply.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse commonObject = new com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());


        commonObject.setOrderGroup(mixObject.getOrderGroup());
        commonObject.setFilterOn(mixObject.getFilterOn());
        commonObject.setFilterText(mixObject.getFilterText());
        // The master order number from the reply is exposed as the parent order id.
        commonObject.setParentOrderId(mixObject.getMasterOrderNumber());

        commonObject.setOrdSearchMode(mixObject.getOrdSearchMode());

        // Pagination is optional in the reply; when absent, no Pagination is set on the result, so
        // callers must handle a missing page description.
        if (mixObject.getPages() != null) {
            com.fenmetor.trade.sdk.core.TradingShared.Pagination pagComObj = new com.fenmetor.trade.sdk.core.TradingShared.Pagination();
            pagComObj.setStartingSequenceNumber(mixObject.getPages().getStartingSequenceNumber());
            pagComObj.setPagingType(mixObject.getPages().getPagingType());
            pagComObj.setNextPageAvailable(mixObject.getPages().getIsNextPageAvailable());
            pagComObj.setPageWidth(mixObject.getPages().getPageWidth());
            pagComObj.setTotalNumberOfRecords(mixObject.getPages().getTotalNumberOfRecords());

            commonObject.setPages(pagComObj);
        }
        // Orders are appended in the order the reply lists them. A null order list from the reply
        // would throw NullPointerException here, while an empty list yields a response with an
        // empty order list.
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
            // The execution type is converted with String.valueOf, so a primitive value becomes
            // its text form and a null object becomes the text "null" rather than null.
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
            // The internal order status is stringified the same way as the execution type, with
            // the same null-to-"null" result.
            commonRec.setInternalOrderStatus(String.valueOf(mixRec.getInternalOrdStatus()));
            commonRec.setDeskOrderReference(mixRec.getDeskOrderRef());
            commonRec.setAlgoOrderReference(mixRec.getAlgoOrderRef());
            commonRec.setTradingProductCode(mixRec.getProductCode());
            commonRec.setTradingProductName(mixRec.getProductName());
            // The amount unit type is also stringified with String.valueOf before it is stored.
            commonRec.setAmountUnitType(String.valueOf(mixRec.getAmountUnitType()));
            // The nominal value is filled from the order net value, so it always equals what
            // setOrderNetValue received above.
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
            commonRec.setRemoteOrderID(mixRec.getRemoteOrderID());
            commonRec.setVatAmount(mixRec.getVatAmount());
            commonRec.setCumVatAmount(mixRec.getCumVatAmount());
            commonRec.setVatPercentage(mixRec.getVatPercentage());
            commonRec.setOriginalParentOrdId(mixRec.getOriginalPTOrderID());

            // The algo condition is copied only when the reply carries one; otherwise the record
            // keeps whatever default OrderDataObject has. Only type, slice interval and slice
            // block are carried over.
            if (mixRec.getAlgoCondition() != null) {
                AlgoCondition algoCondition = new AlgoCondition();
                algoCondition.setAlgoType(mixRec.getAlgoCondition().getAlgoType());
                algoCondition.setSliceOrderInterval(mixRec.getAlgoCondition().getSliceOrderInterval());
                algoCondition.setSliceOrderBlock(mixRec.getAlgoCondition().getSliceOrderBlock());
                commonRec.setAlgoCondition(algoCondition);
            }
            commonRec.setSettlementDate(mixRec.getSettlementDate());
            commonRec.setTriggerPrice(mixRec.getTriggerPrice());
            commonRec.setTriggerType(mixRec.getTriggerType());
            // Amend and cancel permissions are both driven by the single cancel-status flag:
            // exactly "1" enables both, and any other value, including null, disables both. The
            // constant is placed first so a null status does not throw.
            if ("1".equals(mixRec.getOrderCancelStatus())) {
                commonRec.setAmendEnable(true);
                commonRec.setCancelEnable(true);
            } else {
                commonRec.setAmendEnable(false);
                commonRec.setCancelEnable(false);
            }
            commonRec.setOrderKind(mixRec.getOrderKind());
            commonRec.setOriginalOrderQuantity(mixRec.getOriginalOrderQuantity());
            // The record is added to the list the response object owns, so the list must already
            // exist on a new OrderInquiryResponse.
            commonObject.getOrderList().add(commonRec);
        }
        TradeSDKLogger.log(SharedMethods.class, "RESPONSE_TYPE_ORDER_LIST received");
        return commonObject;
    }

    /**
     * Maps a commission reply into an OrderCommissionResponse. As with order inquiry, only the
     * first transfer object is used and it must be an OrderCommissionResponse.
     */
    protected static CommonObject processOrderCommission(MIXObject mixReply) {
        com.fenmetor.mtr.mix.beans.OrderCommissionResponse mixObject = (com.fenmetor.mtr.mix.beans.OrderCommissionResponse) mixReply.getTransferObjects()[0];
        com.fenmetor.trade.sdk.core.TradingShared.OrderCommissionResponse commonObject = new com.fenmetor.trade.sdk.core.TradingShared.OrderCommissionResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());
        commonObject.setResponseStatus(mixObject.getResponseStatus());
        commonObject.setSequenceNumber(mixObject.getSequenceNumber());
        commonObject.setCommission(mixObject.getCommission());
        commonObject.setBrokerCommission(mixObject.getBrokerCommission());
        commonObject.setDealerID(mixObject.getDealerID());
        commonObject.setSecurityAccountNumber(mixObject.getSecurityAccountNumber());
        commonObject.setPrice(mixObject.getPrice());
        commonObject.setQuantity(mixObject.getQuantity());
        commonObject.setExchange(mixObject.getExchange());
        commonObject.setOrderType(mixObject.getOrderType());
        commonObject.setSymbol(mixObject.getSymbol());
        commonObject.setExecBrokerID(mixObject.getExecBrokerID());
        commonObject.setExecBrokerSID(mixObject.getExecBrokerSID());
        commonObject.setCustodianID(mixObject.getCustodianID());
        commonObject.setNominalValue(mixObject.getNominalValue());
        commonObject.setMubasherSecurityType(mixObject.getMubasherSecurityType());
        commonObject.setOrdExchangeCommission(mixObject.getOrdExchangeCommission());
        // The broker commission is set a second time from the same getter, so the value is the
        // same as the earlier assignment.
        commonObject.setBrokerCommission(mixObject.getBrokerCommission());
        commonObject.setOrdOtherCommission(mixObject.getOrdOtherCommission());
        commonObject.setVatAmount(mixObject.getVatAmount());
        TradeSDKLogger.log(SharedMethods.class, "RESPONSE_TYPE_COMMISSION received");
        return commonObject;
    }

    /**
     * Returns null for every input, so callers must handle a null result for searched orders.
     */
    protected static CommonObject processSearchedOrder(MIXObject mixReply) {
        return null;
    }

    /**
     * Returns null for every input, so callers must handle a null result for order depth.
     */
    protected static CommonObject processOrderDepth(MIXObject mixReply) {
        return null;
    }

    /**
     * Returns null for every input, so callers must handle a null result for intraday replies.
     */
    protected static CommonObject processIntradayResponse(MIXObject mixReply) {
        return null;
    }

    /**
     * Maps a pending-order reply where every transfer object is itself an Order, unlike the
     * inquiry reply which wraps orders in one response bean. No pagination or search fields are
     * set, and an empty transfer array yields an empty order list.
     */
    protected static CommonObject processPendingOrder(MIXObject mixReply) {

        com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse commonObject = new com.fenmetor.trade.sdk.core.TradingShared.OrderInquiryResponse(mixReply.getMIXHeader().getGroup(), mixReply.getMIXHeader().getRequestType());

        for (int i = 0; i < mixReply.getTransferObjects().length; i++) {
            // Each element is cast to Order; any other bean type in the array throws
            // ClassCastException and aborts the whole mapping.
            com.fenmetor.mtr.mix.beans.Order mixRec = (com.fenmetor.mtr.mix.beans.Order) mixReply.getTransferObjects()[i];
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
            commonRec.setVatAmount(mixRec.getVatAmount());
            commonRec.setCumVatAmount(mixRec.getCumVatAmount());
            commonRec.setVatPercentage(mixRec.getVatPercentage());

            // Quantity, price and max floor are copied only when they are zero or more, so a
            // negative value leaves the record's default in place. For example, a price of -1 is
            // not copied, while 0 is.
            if (mixRec.getOrderQty() >= 0) {
                commonRec.setOrderQuantity(mixRec.getOrderQty());
            }
            if (mixRec.getPrice() >= 0) {
                commonRec.setPrice(mixRec.getPrice());
            }
            // The expire time is copied only when present, so a null from the reply never
            // overwrites the default.
            if (mixRec.getExpireTime() != null) {
                commonRec.setExpireTime(mixRec.getExpireTime());
            }
            // A blank order type character is skipped, leaving the default order type on the
            // record.
            if (mixRec.getOrdType() != ' ') {
                commonRec.setOrderType(mixRec.getOrdType());
            }
            if (mixRec.getMaxFloor() >= 0) {
                commonRec.setMaximumFloor(mixRec.getMaxFloor());
            }

            commonRec.setOrderStatus(mixRec.getOrdStatus());
            commonRec.setOriginalClientOrderId(mixRec.getOrigClOrdID());
            commonRec.setSecurityId(mixRec.getSecurityID());
            commonRec.setOrderSide(mixRec.getSide());
            commonRec.setOrderSymbol(mixRec.getSymbol());
            commonRec.setText(mixRec.getText());
            commonRec.setTimeInForce(mixRec.getTimeInForce());
            commonRec.setTransactionTime(mixRec.getTransactionTime());
            commonRec.setSettlementType(mixRec.getSettlementType());
            commonRec.setStopPrice(mixRec.getStopPrice());
            commonRec.setOrderRejectReason(mixRec.getOrdRejectReason());

            commonRec.setMinimumQuantity(mixRec.getMinimumQty());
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
            commonRec.setInternalOrderStatus(String.valueOf(mixRec.getInternalOrdStatus()));
            commonRec.setDeskOrderReference(mixRec.getDeskOrderRef());
            commonRec.setAlgoOrderReference(mixRec.getAlgoOrderRef());
            commonRec.setTradingProductCode(mixRec.getProductCode());
            commonRec.setTradingProductName(mixRec.getProductName());
            commonRec.setAmountUnitType(String.valueOf(mixRec.getAmountUnitType()));
            // As in the inquiry mapping, the nominal value is taken from the order net value.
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
            // Both the long and short setters receive the client order id and the original client
            // order id, so each pair stays in step.
            commonRec.setClOrdID(mixRec.getClOrdID());
            commonRec.setOrigClOrdID(mixRec.getOrigClOrdID());

            // The behaviour list is wrapped in a BehavioursAdapter instead of being copied field
            // by field.
            commonRec.setBehaviourList(new BehavioursAdapter(mixRec.getBehaviourList()));
            commonRec.setStopPxType(mixRec.getStopPxType());
            commonRec.setStopLossTrailPrice(mixRec.getStopLossTrailPrice());
            // Unlike the inquiry mapping, the response reason here is taken from the order text,
            // so it matches what setText received above.
            commonRec.setResponseReason(mixRec.getText());
            commonRec.setOrderAction(mixRec.getOrderAction());
            commonRec.setRemoteOrderID(mixRec.getRemoteOrderID());

            // Buying power is read inside its own try block so that a failure on this one field is
            // logged and the record is still added with every other field filled in.
            try {
                commonRec.setOrderBuyingPower(mixRec.getOrderBuyingPower());

            } catch (Exception e) {
                TradeSDKLogger.error(SharedMethods.class, "No getOrderBuyingPower()", e);
            }
            commonObject.getOrderList().add(commonRec);
        }
        return commonObject;
    }
}
