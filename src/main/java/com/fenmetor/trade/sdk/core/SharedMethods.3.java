package com.fenmetor.trade.sdk.core;
import com.fenmetor.mtr.mix.beans.BuyingPowerStatus;
import com.fenmetor.mtr.mix.beans.CashAccount;
import com.fenmetor.mtr.mix.beans.CashAccountResponse;
import com.fenmetor.mtr.mix.beans.MIXObject;
import com.fenmetor.mtr.mix.beans.PortfolioDetailsResponse;
import com.fenmetor.mtr.mix.beans.PortfolioRecord;
import com.fenmetor.trade.sdk.core.TradingShared.BuyingPowerResponse;
import com.fenmetor.trade.sdk.core.TradingShared.CommonObject;
import com.fenmetor.trade.sdk.core.log.TradeSDKLogger;

public class SharedMethods {
/**
 * Converts a portfolio reply into the SDK's own PortfolioDetailsResponse by copying every record
 * field by field. Returns null when the reply has no transfer objects.
 */
protected static CommonObject updatePortfolio(MIXObject mixReply) {
        if(mixReply.getTransferObjects() != null) {
        // Only the first transfer object is read, and it must be a PortfolioDetailsResponse or the
        // cast throws ClassCastException. An empty array throws ArrayIndexOutOfBoundsException,
        // because only a null array is guarded above.
        PortfolioDetailsResponse mixObject =( PortfolioDetailsResponse)mixReply.getTransferObjects()[0];

            // The group and request type come from the reply header, so the SDK response can be
            // matched to the request that caused it.
            com.fenmetor.trade.sdk.core.TradingShared.PortfolioDetailsResponse commonObject=new com.fenmetor.trade.sdk.core.TradingShared.PortfolioDetailsResponse(mixReply.getMIXHeader().getGroup(),mixReply.getMIXHeader().getRequestType());
            // Each record from the reply becomes a new SDK record, in the same order. If the reply
            // has no records, the response has an empty list but still carries the portfolio
            // number and risk status.
            for(PortfolioRecord mixRec : mixObject.getPortfolioRec())
            {

                com.fenmetor.trade.sdk.core.TradingShared.PortfolioRecord commonRecord = new com.fenmetor.trade.sdk.core.TradingShared.PortfolioRecord();
                commonRecord.setPortfolioNo(mixRec.getPortfolioNo());
                commonRecord.setExchange(mixRec.getExchange());
                commonRecord.setSymbol(mixRec.getSymbol());
                commonRecord.setSymbolDetails(mixRec.getSymbolDetails());
                commonRecord.setBaseSymbol(mixRec.getBaseSymbol());
                commonRecord.setQuantity(mixRec.getQuantity());
                commonRecord.setPendingBuy(mixRec.getPendingBuy());
                commonRecord.setPledged(mixRec.getPledged());
                commonRecord.setPendingSell(mixRec.getPendingSell());
                commonRecord.setAverageCost(mixRec.getAverageCost());
                commonRecord.setAveragePrice(mixRec.getAveragePrice());
                commonRecord.setMarginDue(mixRec.getMarginDue());
                commonRecord.setDayMarginDue(mixRec.getDayMarginDue());
                commonRecord.setOpenBuyCount(mixRec.getOpenBuyCount());
                commonRecord.setOpenSellCount(mixRec.getOpenSellCount());
                commonRecord.setMarginBuyPercentage(mixRec.getMarginBuyPercentage());
                commonRecord.setDayMarginBuyPercentage(mixRec.getDayMarginBuyPercentage());
                commonRecord.setMarginCallPercentage(mixRec.getMarginCallPercentage());
                commonRecord.setDayMarginCallPercentage(mixRec.getDayMarginCallPercentage());
                commonRecord.setNetDayHoldings(mixRec.getNetDayHoldings());
                commonRecord.setMarginHoldings(mixRec.getMarginHoldings());
                commonRecord.setDayMarginHoldings(mixRec.getDayMarginHoldings());
                commonRecord.setInstrumentType(mixRec.getInstrumentType());
                commonRecord.setBookKeeper(mixRec.getBookKeeper());
                commonRecord.setTPlusDayNetHolding(mixRec.getTPlusDayNetHolding());
                commonRecord.setTPlusPendingStock(mixRec.getTPlusPendingStock());
                commonRecord.setTPlusDaySellPending(mixRec.getTPlusDaySellPending());
                commonRecord.setCurrency(mixRec.getCurrency());
                commonRecord.setOpeningBalance(mixRec.getOpeningBalance());
                commonRecord.setAccruedInterest(mixRec.getAccruedInterest());
                commonRecord.setAvailableQuantity(mixRec.getAvailableQuantity());
                commonRecord.setGainLoss(mixRec.getGainLoss());
                commonRecord.setPctGainLoss(mixRec.getPctGainLoss());
                commonRecord.setGainLossForToday(mixRec.getGainLossForToday());
                commonRecord.setPctGainLossForToday(mixRec.getPctGainLossForToday());
                commonRecord.setSoldQuantity(mixRec.getSoldQuantity());
                commonRecord.setAverageSoldPrice(mixRec.getAverageSoldPrice());
                commonRecord.setSymbolCode(mixRec.getSymbolCode());
                commonRecord.settPlusDayNetHolding(mixRec.gettPlusDayNetHolding());
                commonRecord.settPlusPendingStock(mixRec.getTPlusPendingStock());
                commonRecord.settPlusDaySellPending(mixRec.getTPlusDaySellPending());
                commonRecord.setOrderNumber(mixRec.getOrderNumber());
                commonRecord.setTransactionType(mixRec.getTransactionType());
                commonRecord.setSecuritiesReceivingT1(mixRec.getSecuritiesReceivingT1());
                commonRecord.setSecuritiesReceivingT2(mixRec.getSecuritiesReceivingT2());
                commonRecord.setSecuritiesReceivingT3(mixRec.getSecuritiesReceivingT3());
                commonRecord.setMortgageQuantity(mixRec.getMortgageQuantity());
                commonRecord.setBlockedQuantity(mixRec.getBlockedQuantity());
                commonRecord.setOwnedHoldingQuantity(mixRec.getOwnedHoldingQuantity());
                commonRecord.setCostBasis(mixRec.getCostBasis());
                commonRecord.setUnrealizedGainLoss(mixRec.getUnrealizedGainLoss());
                commonRecord.setPercentageUnrealizedGainLoss(mixRec.getPercentageUnrealizedGainLoss());
                commonRecord.setPercentageHoldings(mixRec.getPercentageHoldings());
                commonRecord.setReceivableStock(mixRec.getReceivableStock());
                commonRecord.setDividendStock(mixRec.getDividendStock());
                commonRecord.setDividendMoney(mixRec.getDividendMoney());
                commonRecord.setBuyPrice(mixRec.getBuyPrice());
                commonRecord.setSellPrice(mixRec.getSellPrice());
                commonRecord.setSellValue(mixRec.getSellValue());
                commonRecord.setBrokerageFee(mixRec.getBrokerageFee());
                commonRecord.setRealizedValue(mixRec.getRealizedValue());
                commonRecord.setRealizedGainLoss(mixRec.getRealizedGainLoss());
                commonRecord.setPercentageRealizedGainLoss(mixRec.getPercentageRealizedGainLoss());
                commonRecord.setSecuritiesReceivingT0(mixRec.getSecuritiesReceivingT0());
                commonRecord.setBalancedPledgedQuantity(mixRec.getBalancedPledgedQuantity());
                commonRecord.setAccumulatedInterest(mixRec.getAccumulatedInterest());
                commonRecord.setAccumulatedAvarageCost(mixRec.getAccumulatedAvarageCost());
                commonRecord.setHoldingType(mixRec.getHoldingType());
                commonRecord.setSecuritiesSendingT3(mixRec.getSecuritiesSendingT3());
                commonRecord.setMortageSellPending(mixRec.getMortageSellPending());
                commonRecord.setAvailableForSell(mixRec.getAvailableForSell());
                commonRecord.setPortfolioName(mixRec.getPortfolioName());
                commonRecord.setAccountID(mixRec.getAccountID());
                commonRecord.setSamAccountNumber(mixRec.getSamAccountNumber());
                commonRecord.setPortfolioPossitionAmount(mixRec.getPortfolioPossitionAmount());
                commonRecord.setTotalUnrealizedProfitLoss(mixRec.getTotalUnrealizedProfitLoss());
                commonRecord.setTotalRealizedProfitLoss(mixRec.getTotalRealizedProfitLoss());
                commonRecord.setOutstandSellQuantity(mixRec.getOutstandSellQuantity());
                commonRecord.setOutstandBuyQuantity(mixRec.getOutstandBuyQuantity());
                commonRecord.setMarketPrice(mixRec.getMarketPrice());
                commonRecord.setTotalCost(mixRec.getTotalCost());
                commonRecord.setTotalMarketValue(mixRec.getTotalMarketValue());
                commonRecord.setSymbolShortDescEN(mixRec.getSymbolShortDescEN());
                commonRecord.setSymbolShortDescAR(mixRec.getSymbolShortDescAR());
                commonRecord.setUnrealizedProfitAndLoss(mixRec.getUnrealizedProfitAndLoss());
                commonRecord.setSecuritiesSendingT2(mixRec.getSecuritiesSendingT2());
                commonRecord.setSecuritiesSendingT1(mixRec.getSecuritiesSendingT1());
                commonRecord.setNominalValue(mixRec.getNominalValue());
                commonRecord.setBlockedNominalValue(mixRec.getBlockedNominalValue());
                commonRecord.setWeightedAvgNetPrice(mixRec.getWeightedAvgNetPrice());
                commonRecord.setWeightedAvgCost(mixRec.getWeightedAvgCost());
                commonRecord.setWeightedAvgPrice(mixRec.getWeightedAvgPrice());
                commonRecord.setCashAccountCurrency(mixRec.getCashAccountCurrency());
                commonRecord.setDaySellPending(mixRec.getDaySellPending());
                commonRecord.setShortPosition(mixRec.getShortPosition());
                commonRecord.setDayMarginNotificationLevel(mixRec.getDayMarginNotificationLevel());
                commonRecord.setLotSize(mixRec.getLotSize());
                commonRecord.setLongPosition(mixRec.getLongPosition());
                commonRecord.setTurkeyOpenPosition(mixRec.getTurkeyOpenPosition());
                commonRecord.setMtmGainLoss(mixRec.getMtmGainLoss());
                commonRecord.setNetPosition(mixRec.getNetPosition());
                commonRecord.setHoldingDue(mixRec.getHoldingDue());
                commonRecord.setCustodianId(mixRec.getCustodianId());
                commonRecord.setParValue(mixRec.getParValue());
                commonRecord.setPendingHoldings(mixRec.getPendingHoldings());
                commonRecord.setlQuantity(mixRec.getlQuantity());
                commonRecord.setlPendingSell(mixRec.getlPendingSell());
                commonRecord.setlPendingBuy(mixRec.getlPendingBuy());
                commonRecord.setPendingSettle(mixRec.getPendingSettle());
                commonRecord.setPayableHolding(mixRec.getPayableHolding());
                commonRecord.setDayBuyAveragePrice(mixRec.getDayBuyAveragePrice());
                commonRecord.setDaySellAveragePrice(mixRec.getDaySellAveragePrice());
                commonRecord.setSubscribedQty(mixRec.getSubscribedQty());
                commonRecord.setPendingSubscriptionQty(mixRec.getPendingSubscriptionQty());
                commonRecord.setStrikePrice(mixRec.getStrikePrice());


                // Records are only ever appended, so the list keeps reply order and keeps any
                // duplicates the reply contains.
                commonObject.getPortfolioRec().add(commonRecord);
            }
            // These portfolio-level values are read from the response object, not from any record,
            // so they are set even when the record loop runs zero times.
            commonObject.setPortfolioNo(mixObject.getPortfolioNumber());
            commonObject.setRiskStatus(mixObject.getRiskStatus());

            // The message is logged only after the response is fully built. It is not logged on
            // the null path.
            TradeSDKLogger.log(SharedMethods.class,"RESPONSE_TYPE_PORTFOLIO received");
            return commonObject;
        }
        else{
            // A reply with no transfer array yields null rather than an empty response, so callers
            // must handle a null return.
            return null;
        }
    }

    /**
     * Converts a cash account reply into the SDK's CashAccountResponse with one SDK record per
     * reply record. If the reply lists no accounts, the result has an empty record list.
     */
    protected static CommonObject updateAccount(MIXObject mixReply) {
        // Unlike updatePortfolio, there is no null check here. The reply must carry a non-null
        // transfer array whose first element is a CashAccountResponse, otherwise this line throws
        // before any result is built.
        CashAccountResponse mixObject = (CashAccountResponse)mixReply.getTransferObjects()[0];
        // The group and request type are taken from the reply header, as in updatePortfolio.
        com.fenmetor.trade.sdk.core.TradingShared.CashAccountResponse commonObject=new com.fenmetor.trade.sdk.core.TradingShared.CashAccountResponse(mixReply.getMIXHeader().getGroup(),mixReply.getMIXHeader().getRequestType());
        for (CashAccount mixRec : mixObject.getCashAccountRec())
        {
            com.fenmetor.trade.sdk.core.TradingShared.CashAccount commonRecord = new com.fenmetor.trade.sdk.core.TradingShared.CashAccount();
            commonRecord.setAccountID(mixRec.getAccountID());
            commonRecord.setAccountType(mixRec.getAccountType());
            commonRecord.setCurrency(mixRec.getCurrency());
            commonRecord.setBalance(mixRec.getBalance());
            commonRecord.setBlockedAmount(mixRec.getBlockedAmount());
            commonRecord.setODLimit(mixRec.getODLimit());
            commonRecord.setBuyingPower(mixRec.getBuyingPower());
            commonRecord.setMarginLimit(mixRec.getMarginLimit());
            commonRecord.setDate(mixRec.getDate());
            commonRecord.setUnrealizedSales(mixRec.getUnrealizedSales());
            commonRecord.setCashForWithdrawal(mixRec.getCashForWithdrawal());
            commonRecord.setNetSecurityValue(mixRec.getNetSecurityValue());
            commonRecord.setLastAccountUpdatedTime(mixRec.getLastAccountUpdatedTime());
            commonRecord.setPortfolioType(mixRec.getPortfolioType());
            commonRecord.setDayCashMargin(mixRec.getDayCashMargin());
            commonRecord.setPendingDeposits(mixRec.getPendingDeposits());
            commonRecord.setPendingTrasfers(mixRec.getPendingTrasfers());
            commonRecord.setCashMargin(mixRec.getCashMargin());
            commonRecord.setPortfolioMargin(mixRec.getPortfolioMargin());
            commonRecord.setPortfolioMarginBlock(mixRec.getPortfolioMarginBlock());
            commonRecord.setAvailableMargin(mixRec.getAvailableMargin());
            commonRecord.setMarginZeroPct(mixRec.getMarginZeroPct());
            commonRecord.setMargin100Pct(mixRec.getMargin100Pct());
            commonRecord.setMargin50Pct(mixRec.getMargin50Pct());
            commonRecord.setReadyMarketBuyingPower(mixRec.getReadyMarketBuyingPower());
            commonRecord.setFuturesBuyingPower(mixRec.getFuturesBuyingPower());
            commonRecord.setCashMarginBlock(mixRec.getCashMarginBlock());
            commonRecord.setMarginBlock(mixRec.getMarginBlock());
            commonRecord.setMarginDue(mixRec.getMarginDue());
            commonRecord.setNonMarginableCashBlock(mixRec.getNonMarginableCashBlock());
            commonRecord.setCashReceivableEquity(mixRec.getCashReceivableEquity());
            commonRecord.setCashPaybleEquity(mixRec.getCashPaybleEquity());
            commonRecord.setMutualFundReceivable(mixRec.getMutualFundReceivable());
            commonRecord.setMutualFundPayble(mixRec.getMutualFundPayble());
            commonRecord.setBondsCashReceivable(mixRec.getBondsCashReceivable());
            commonRecord.setBondsCashPayble(mixRec.getBondsCashPayble());
            commonRecord.setCallMargin(mixRec.getCallMargin());
            commonRecord.setOpeningBalance(mixRec.getOpeningBalance());
            commonRecord.setTodayDeposits(mixRec.getTodayDeposits());
            commonRecord.setTodayWithdrawals(mixRec.getTodayWithdrawals());
            commonRecord.setMarginRatio(mixRec.getMarginRatio());
            commonRecord.setUnrealizedProfitAndLoss(mixRec.getUnrealizedProfitAndLoss());
            commonRecord.setCurrentMarketFloatingProfitAndLoss(mixRec.getCurrentMarketFloatingProfitAndLoss());
            commonRecord.setCurrentMarketFloatingTicketProfitAndLoss(mixRec.getCurrentMarketFloatingTicketProfitAndLoss());
            commonRecord.setTotalMarginRequirement(mixRec.getTotalMarginRequirement());
            commonRecord.setTotalForexMarginRequirement(mixRec.getTotalForexMarginRequirement());
            commonRecord.setTicketTotalMarginRequirement(mixRec.getTicketTotalMarginRequirement());
            commonRecord.setNetPosition(mixRec.getNetPosition());
            commonRecord.setCashAmount(mixRec.getCashAmount());
            commonRecord.setUnrealizedSum(mixRec.getUnrealizedSum());
            commonRecord.setCoverage(mixRec.getCoverage());
            commonRecord.setPortfolioValueIncPledge(mixRec.getPortfolioValWithPledge());
            commonRecord.setRiskAdjustedPortfolioValue(mixRec.getRiskAdjustedPortfolioValue());
            commonRecord.setDayMarginDue(mixRec.getDayMarginDue());
            commonRecord.setTopUpAmount(mixRec.getTopUpAmount());
            commonRecord.setLiquidationAmount(mixRec.getLiquidationAmount());
            commonRecord.setInvestorAccountNo(mixRec.getInvestorAccountNo());
            commonRecord.setOverNightBuyingPower(mixRec.getOverNightBuyingPower());
            commonRecord.setOverNightPortfolioValue(mixRec.getOverNightPortfolioValue());
            commonRecord.setOverNightCashBalance(mixRec.getOverNightCashBalance());
            commonRecord.setPayableAmount(mixRec.getPayableAmount());
            commonRecord.setOpenOrdVal(mixRec.getOpenOrdVal());
            commonRecord.setMarginFee(mixRec.getMarginFee());
            commonRecord.setRecoveryAmount(mixRec.getRecoveryAmount());
            commonRecord.setMurabahaEnabled(mixRec.getMurabahaEnabled());
            // This value belongs to the whole response, not to one record, so setting it again on
            // each pass leaves the same value. It is never set when there are no records.
            commonObject.setTradingReportHistoryData(mixObject.getTradingReportHistoryData());
            // Records are appended in reply order, so the first cash account in the reply stays
            // first in the result.
            commonObject.getCashAccountRec().add(commonRecord);
        }
        // This is the cash account handler, but it logs the buying power tag. Log searches for
        // that tag therefore match both this method and updateBuyingPower.
        TradeSDKLogger.log(SharedMethods.class,"RESPONSE_TYPE_BUYING_POWER received");
        return commonObject;
    }
    /**
     * Copies a single buying power status into a BuyingPowerResponse. Unlike the other two
     * handlers, it takes no group or request type from the header.
     */
    protected static CommonObject updateBuyingPower(MIXObject mixReply)
    {
        // The reply must carry at least one transfer object, and the first must be a
        // BuyingPowerStatus. Any further transfer objects are ignored.
        BuyingPowerStatus mixObject=(BuyingPowerStatus)mixReply.getTransferObjects()[0];
        // The no-argument constructor is used, so the header group and request type are not
        // carried over to this response.
        BuyingPowerResponse commonObject = new BuyingPowerResponse();
        commonObject.setCashAccountId(mixObject.getCashAccountId());
        // The portfolio number is copied into both the portfolio id and, further down, the
        // portfolio number, so either getter returns the same value.
        commonObject.setPortfolioId(mixObject.getPortfolioNo());
        commonObject.setBuyingPower(mixObject.getBuyingPower());
        commonObject.setAdvancedReceivableAmount(mixObject.getAdvancedReceivableAmount());
        commonObject.setCashOnHand(mixObject.getCashOnHand());
        commonObject.setActualReleaseAmount(mixObject.getActualReleaseAmount());
        commonObject.setBlockAmount(mixObject.getBlockAmount());
        commonObject.setDealRate(mixObject.getDealRate());
        commonObject.setRequestId(mixObject.getRequestId());
        commonObject.setPortfolioNo(mixObject.getPortfolioNo());
        commonObject.setSymbol(mixObject.getSymbol());
        commonObject.setExchange(mixObject.getExchange());
        commonObject.setInstrumentType(mixObject.getInstrumentType());
        commonObject.setCurrency(mixObject.getCurrency());
        commonObject.setCustomerID(mixObject.getCustomerID());
        commonObject.setQuantity(mixObject.getQuantity());
        commonObject.setPrice(mixObject.getPrice());
        commonObject.setType(mixObject.getType());
        commonObject.setInstitutionId(mixObject.getInstitutionId());
        commonObject.setSide(mixObject.getSide());
        commonObject.setGroupBuyingPower(mixObject.getGroupBuyingPower());
        commonObject.setMarginZeroPrcnt(mixObject.getMarginZeroPrcnt());
        commonObject.setMarginFiftyPrcnt(mixObject.getMarginFiftyPrcnt());
        commonObject.setMarginHundrdPrcnt(mixObject.getMarginHundrdPrcnt());
        commonObject.setMarginSeventyFivePrcnt(mixObject.getMarginSeventyFivePrcnt());
        commonObject.setClRate(mixObject.getClRate());
        commonObject.setLoanPrice(mixObject.getLoanPrice());
        commonObject.setrAPVWithBuyPending(mixObject.getrAPVWithBuyPending());
        commonObject.setTotalUtilization(mixObject.getTotalUtilization());
        commonObject.setPendingOrderValue(mixObject.getPendingOrderValue());
        commonObject.setProjectedBuyingPower(mixObject.getProjectedBuyingPower());
        commonObject.setMaxMarginLimit(mixObject.getMaxMarginLimit());
        commonObject.setRiskAdjustedPortfolioValue(mixObject.getRiskAdjustedPortfolioValue());
        commonObject.setCurrentCoverage(mixObject.getCurrentCoverage());
        commonObject.setSymbolMarginability(mixObject.getSymbolMarginability());
        commonObject.setCoverageRatio(mixObject.getCoverageRatio());
        commonObject.setNetCashFlow(mixObject.getNetCashFlow());
        commonObject.setRequiredDeposit(mixObject.getRequiredDeposit());
        commonObject.setRequiredSell(mixObject.getRequiredSell());
        commonObject.setCashWithdrawal(mixObject.getCashWithdrawal());
        commonObject.setWindowType(mixObject.getWindowType());
        commonObject.setMarginableportFolioVal(mixObject.getMarginableportFolioVal());
        commonObject.setMarginAmount(mixObject.getMarginAmount());
        commonObject.setRiskStatus(mixObject.getRiskStatus());
        commonObject.setMaturityDate(mixObject.getMaturityDate());
        commonObject.setCurrentCoverage(mixObject.getCurrentCoverage());
        commonObject.setContribution(mixObject.getContribution());
        commonObject.setContractNo(mixObject.getContractNo());
        commonObject.setContractDate(mixObject.getContractDate());
        commonObject.setContractStatus(mixObject.getContractStatus());
        commonObject.setUnsettledCash(mixObject.getUnsettledCash());
        commonObject.setConcentrationRatio(mixObject.getConcentrationRatio());
        commonObject.setCoverageLevel(mixObject.getCoverageLevel());
        // The log line includes the portfolio id so that concurrent buying power replies for
        // different portfolios can be told apart.
        TradeSDKLogger.log(SharedMethods.class,"RESPONSE_TYPE_BUYING_POWER received -- Portfolio--"+commonObject.getPortfolioId());
        return  commonObject;
    }

}
