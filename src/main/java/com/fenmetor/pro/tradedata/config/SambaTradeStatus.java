/*
 * Maps single-character order status codes to localized labels through Language.getString, and
 * builds the status filter list for a drop-down. Codes with no case here fall through to the
 * ITradeStatusFactory parent. The list starts with an ALL entry keyed by 'X', and
 * getFirstDropDownSelectedIndex picks a position in that list.
 */
package com.fenmetor.pro.tradedata.config;

import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

import java.util.Vector;

public class SambaTradeStatus extends ITradeStatusFactory {

    public String getStatusString(char statusCode){
        switch(statusCode) {
            case '4':
                return Language.getString("ORDER_STATUS_CANCELLED");
            case '1':
                return Language.getString("ORDER_STATUS_PARTIALLY_EXECUTED");
            case '2':
                return Language.getString("ORDER_STATUS_EXECUTED");
            case '8':
                return Language.getString("ORDER_STATUS_REJECTED");
            case 'C': {
                return Language.getString("ORDER_STATUS_EXPIRED");
            }
            case 'A':
                return Language.getString("ORDER_STATUS_PENDING");
            case 'x':
                return Language.getString("ORDER_STATUS_O_TRANSIT");
            case '~':
                return Language.getString("ORDER_STATUS_TRANSIT");
            case ')':
                return Language.getString("ORDER_STATUS_MODIFIED");
            case '+':
                return Language.getString("ORDER_STATUS_O_PENDING");
            case '#':
                return Language.getString("ORDER_STATUS_O_MODIFIED");
            case 'd':
                return Language.getString("ORDER_STATUS_O_REJECTED");
            case '(':
                return Language.getString("ORDER_STATUS_O_CANCELLED");
            case 'b':
                return Language.getString("ORDER_STATUS_INTERNALLY_REJECTED");
            case 'z':
                return Language.getString("ORDER_STATUS_INTERNAL_TRANSIT");
        }
        // Codes with no case above go to the parent's mapping, so this switch only overrides or
        // adds codes on top of it.
        return super.getStatusString(statusCode);
    }

    /**
     * The list offers a subset of the codes getStatusString knows; 'x', '+', '#', 'd', '(', 'b'
     * and 'z' get labels but are not offered as filters.
     */
    public Vector<KeyValue<Character>> getTradeStatusList() {
        Vector<KeyValue<Character>> trdeStatVec = new Vector<KeyValue<Character>>();

        // 'X' has no case in getStatusString above; here it serves only as the key of the ALL
        // choice.
        trdeStatVec.add(new KeyValue((Character) 'X', Language.getString("ALL")));
        trdeStatVec.add(new KeyValue(Character.valueOf('2'), Language.getString("ORDER_STATUS_EXECUTED")));

        trdeStatVec.add(new KeyValue(Character.valueOf('8'), Language.getString("ORDER_STATUS_REJECTED")));
        trdeStatVec.add(new KeyValue(Character.valueOf('A'), Language.getString("ORDER_STATUS_PENDING")));
        trdeStatVec.add(new KeyValue(Character.valueOf('~'), Language.getString("ORDER_STATUS_TRANSIT")));

        trdeStatVec.add(new KeyValue(Character.valueOf('1'), Language.getString("ORDER_STATUS_PARTIALLY_EXECUTED")));
        trdeStatVec.add(new KeyValue(Character.valueOf('4'), Language.getString("ORDER_STATUS_CANCELLED")));
        trdeStatVec.add(new KeyValue(Character.valueOf(')'), Language.getString("ORDER_STATUS_MODIFIED")));
        trdeStatVec.add(new KeyValue(Character.valueOf('C'), Language.getString("ORDER_STATUS_EXPIRED")));
        return trdeStatVec;
    }


    /**
     * Counting into getTradeStatusList, index 3 is the 'A' pending entry (X=0, 2=1, 8=2, A=3), so
     * a drop-down using this index starts on pending orders.
     */
    public int getFirstDropDownSelectedIndex(){
        return 3;
    }



}
