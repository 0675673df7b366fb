/*
 * Static helpers that turn margin product codes and contract status numbers into localized display
 * text. Both product-list builders pair each code with its name from getNCBProductName. A code
 * whose lookup throws is logged and skipped, so the list can come back shorter than its source.
 * The String status overload parses its input and delegates to the int overload.
 */
package com.fenmetor.pro.tradedata.shared;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.tradedata.log.TradeCoreLogger;
import com.fenmetor.trade.sdk.core.TradingUser;

import java.util.Vector;

public class MarginTradingSharedMethods {

    public static Vector<KeyValue<String>> getNCBMTProductList(){
        Vector<KeyValue<String>> productList = new Vector<>();
        // Codes come from the trading user's margin product list. A null code makes equals throw,
        // so it is logged and skipped, while an unrecognized code still gets an entry with an
        // empty name.
        for(String prdCode: TradingUser.getSharedInstance().getMarginProductCodeList()){
            try{
                KeyValue<String> kv = new KeyValue<>(prdCode, getNCBProductName(prdCode));
                productList.add(kv);
            }catch (Exception e){
                TradeCoreLogger.error(MarginTradingSharedMethods.class, "", e);
            }
        }

        return productList;
    }
    public static Vector<KeyValue<String>> getAllNCBMTProductList(){
        Vector<KeyValue<String>> productList = new Vector<>();
        // These are the four codes getNCBProductName recognizes, so every entry here gets a
        // localized name unless the lookup itself throws.
        String[] list = {"0001", "0002", "0003", "0004"};
        for(int i=0;i< list.length; i++) {
            try {
                KeyValue<String> kv = new KeyValue<>(list[i], getNCBProductName(list[i]));
                productList.add(kv);
            } catch (Exception e) {
                TradeCoreLogger.error(MarginTradingSharedMethods.class, "", e);
            }
        }

        return productList;
    }

    /**
     * Unknown codes get an empty string, not null.
     */
    public static String getNCBProductName(String code){
            if (code.equals("0001")) return Language.getString("MT_SIM_PRODUCT_FIXED_TERM");
            else if (code.equals("0002")) return Language.getString("MT_SIM_PRODUCT_INTRADAY_ISLAMIC");
            else if (code.equals("0003")) return Language.getString("MT_SIM_PRODUCT_UTILIZATION");
            else if (code.equals("0004")) return Language.getString("MT_SIM_PRODUCT_CONVENTIONAL");
            else return "";
    }

    public static String getNCBContractStatus(String status){
        try{
            // A null or non-numeric status such as "abc" makes parseInt throw, which is logged and
            // turned into an empty string.
            return getNCBContractStatus(Integer.parseInt(status));
        }catch (Exception e){
            TradeCoreLogger.error(MarginTradingSharedMethods.class, "wrong Contract Status", e);
            return "";
        }
    }
    public static String getNCBContractStatus(int status){
        switch (status){
            case 7:  return Language.getString("MT_STATUS_UNDER_OPENING");
            case 8:  return Language.getString("MT_STATUS_CLOSED");
            case 9:  return Language.getString("MT_STATUS_UNDER_PARTIAL_LIQUID");
            case 10: return Language.getString("MT_STATUS_FINANCIAL_DISBURSED");
            case 11: return Language.getString("MT_STATUS_EXPIRED");
            case 16: return Language.getString("MT_STATUS_UNDER_CLOSING");
            case 18: return Language.getString("MT_STATUS_UNDER_LIQUIDATION");
            case 19: return Language.getString("MT_STATUS_UNDER_LIQUIDATION_SELL_ALL");
            // Any status not listed above, for example 12, yields an empty string.
            default: return "";
        }
    }

}
