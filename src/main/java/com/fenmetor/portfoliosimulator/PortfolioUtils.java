/*
 * Static helpers for the portfolio simulator: byte codes for views, pricing modes and transaction
 * types, number formatting, conversion between transaction codes and localized names, and currency
 * conversion rates. The constructor is private, so the class is used only through its static
 * members, and the formatters are single static instances shared by every caller.
 */
package com.fenmetor.portfoliosimulator;

import com.fenmetor.pro.marketdata.currency.CurrencyRateManager;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;

public class PortfolioUtils {

    /**
     * These codes share values with the transaction codes below, e.g. 1 is both
     * TRASACTIONHISTORY_VIEW and BUY, so a byte means something only in its context.
     */
    public static final byte VALUATION_VIEW = 0;
    public static final byte TRASACTIONHISTORY_VIEW = 1;
    public static final byte LAST_TRADE_MODE = 2;
    public static final byte VWAP_MODE = 3;
    public static final byte WEIGHTED_AVG = 4;
    public static final byte FIFO = 5;
    // transaction types
    public static final byte BUY = 1;
    /**
     * Codes 1 to 8 are the values that getTransactionType names and getTrasctionTypeInt returns.
     */
    public static final byte SELL = 2;
    public static final byte OP_BAL = 3;
    public static final byte DIVIDEND = 4;
    public static final byte DEPOSIT = 5;    // cash deposit
    public static final byte WITHDRAWAL = 6; // cash withdrawal
    public static final byte CHARGES = 7;
    public static final byte REFUNDS = 8;
    /**
     * Prices use two or three decimals and quantities none; the space at each end is part of the
     * pattern literal.
     */
    private static DfnDecimalFormat priceFormat = new DfnDecimalFormat(" ###,##0.00 ");
    private static DfnDecimalFormat priceFormat3Decimal = new DfnDecimalFormat(" ###,##0.000 ");
    private static DfnDecimalFormat qtyFormat = new DfnDecimalFormat(" ###,##0 ");

    /**
     * Private constructor
     */
    private PortfolioUtils() {

    }


    public static String getFormattedPrice(double price) {
        return priceFormat.format(price);
    }
    
    /**
     * Only 3 selects the three-decimal format; any other count, such as 0 or 4, falls back to two
     * decimals.
     */
    public static String getFormattedPrice(double price , int decimalPlaces){
        if(decimalPlaces==3){
            return priceFormat3Decimal.format(price);
        }else{
            return priceFormat.format(price);
        }
    }

    public static String getFormattedQty(long qty) {
        return qtyFormat.format(qty);
    }

    /**
     * Unknown codes give an empty string rather than null.
     */
    public static String getTransactionType(byte transactionType) {
        String type;
        switch (transactionType) {
            case BUY:
                type = Language.getString("PS_BUY");
                break;
            case SELL:
                type = Language.getString("PS_SELL");
                break;
            case OP_BAL:
                type = Language.getString("PS_OPENING_BAL");
                break;
            case DIVIDEND:
                type = Language.getString("PS_DIVIDENDS");
                break;
            case DEPOSIT:
                type = Language.getString("PS_DEPOSITS");
                break;
            case WITHDRAWAL:
                type = Language.getString("PS_WITHDRAWALS");
                break;
            case CHARGES:
                type = Language.getString("PS_CHARGES");
                break;
            case REFUNDS:
                type = Language.getString("PS_REFUNDS");
                break;
            default:
                type = "";
        }
        return type;
    }

    /**
     * Reverses getTransactionType by comparing the text with each localized name in turn and
     * returning the matching code, or -1 when none matches. Both PS_DIVIDENDS and DIVIDEND map to
     * 4, and a null name throws NullPointerException.
     */
    public static int getTrasctionTypeInt(String transactionName){
       if(transactionName.equals(Language.getString("PS_BUY"))){
           return 1;
       }else if(transactionName.equals(Language.getString("PS_SELL"))){
           return 2;
       }else if(transactionName.equals(Language.getString("PS_OPENING_BAL"))){
           return 3;
       }else if(transactionName.equals(Language.getString("PS_DIVIDENDS"))){
           return 4;
       }else if(transactionName.equals(Language.getString("DIVIDEND"))){
           return 4;
       }else if(transactionName.equals(Language.getString("PS_DEPOSITS"))){
           return 5;
       }else if(transactionName.equals(Language.getString("PS_WITHDRAWALS"))){
           return 6;
       }else if(transactionName.equals(Language.getString("PS_CHARGES"))){
           return 7;
       }else if(transactionName.equals(Language.getString("PS_REFUNDS"))){
           return 8;
       }else{
           return -1;
       }
    }

    /**
     * Falls back to 1 whenever no usable rate exists: either currency null, both equal, a zero
     * rate, or any exception such as a missing pair. A caller therefore can't tell a fallback from
     * a real rate of 1.
     */
    public static double getCurrencyConversionRate(String fromCurrency, String toCurrency){
          double rate =1;
        try{
            if(fromCurrency == null || toCurrency==null){
                return rate;
            }else if(fromCurrency.equals(toCurrency)){
                return rate;
            }
            rate = CurrencyRateManager.getSharedInstance().getCurrencyPairRate(fromCurrency, toCurrency).getRate();
             // A zero rate is replaced with 1 so converted amounts stay unchanged instead of
             // becoming 0.
             if(rate==0)
               rate=1;
        }catch(Exception ex){
           rate =1;
        }
        return rate;
    }
}
