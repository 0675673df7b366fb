/*
 * Supplies the alert screens with localized choice lists and looks up alert settings. A static
 * block loads alert.properties into a shared Properties object, then builds the criteria and
 * parameter lists at once. If loading fails, the exception is swallowed and the properties stay
 * empty. Criteria ids come from those properties, while parameter keys are the fixed names. Each
 * KeyValue list is built lazily, only once, and then shared.
 */
package com.fenmetor.alertModule;

import com.fenmetor.pro.core.FileSystemManager;
import com.fenmetor.pro.shared.ComboItem;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.KeyValue;
import com.fenmetor.pro.shared.Language;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

public class AlertUtils {
    /**
     * Fixed keys that serve both as the KeyValue key and as the Language lookup key for the label.
     */
    private static String[] parameters = {"LAST_TRADE_PRICE", "LAST_TRADE_QTY", "BEST_ASK", "BEST_ASK_QTY", "BEST_BID", "BEST_BID_QTY", "VOLUME", "CHANGE", "PCT_CHANGE", "TURNOVER"};

    private static String[] parametersForIndex = new String[]{"LAST_TRADE_PRICE", "VOLUME", "CHANGE", "PCT_CHANGE","TURNOVER", "NO_OF_TRADES"};
    /**
     * Property names whose values in alert.properties become the criteria ids.
     */
    private static String[] criteria = new String[] {"GREATER_THAN", "GREATER_OR_EQUAL", "LESS_THAN", "LESS_OR_EQUAL", "EQUAL"};

    public static Properties alertProperties = new Properties();
    /**
     * Maps a criteria id, as read from the properties, to its localized label. It is filled only
     * by getCriteriaList.
     */
    public static Hashtable<String,String> criteriaMap = new Hashtable<String, String>();
    public static DfnDecimalFormat formatter = new DfnDecimalFormat("###,###.#####");
    static {
        InputStream is = null;
        try {
            is = FileSystemManager.getInputStream("resources/alert.properties");
            alertProperties.load(is);
        } catch (IOException e) {}
        // Builds the lists eagerly, so that criteriaMap is already filled before any lookup.
        getParameterList();
        getCriteriaList();
    }

    private static KeyValue[] criteriaList;
    private static KeyValue[] parameterList;
    private static KeyValue[] parameterListForIndex;


    public static ComboItem[] getNotificationFrequency() {
        ComboItem[] frequency = new ComboItem[2];
        frequency[0] = new ComboItem(1, Language.getString("ALERT_FREQUENCY_ONCE_ONLY"));
        frequency[1] = new ComboItem(2, Language.getString("ALERT_EXPIRE_ONCE_A_DAY"));
        return frequency;
    }

    public static ComboItem[] getExpiration() {
        // The ids 1, 2, 3, 7, 14 and 30 follow the day counts in the label keys.
        ComboItem[] expiration = new ComboItem[6];
        expiration[0] = new ComboItem(1, Language.getString("ALERT_EXPIRE_ONE_DAY"));
        expiration[1] = new ComboItem(2, Language.getString("ALERT_EXPIRE_TWO_DAYS"));
        expiration[2] = new ComboItem(3, Language.getString("ALERT_EXPIRE_THREE_DAYS"));
        expiration[3] = new ComboItem(7, Language.getString("ALERT_EXPIRE_WEEK"));
        expiration[4] = new ComboItem(14, Language.getString("ALERT_EXPIRE_TWO_WEEKS"));
        expiration[5] = new ComboItem(30, Language.getString("ALERT_EXPIRE_THIRTY_DAYS"));
        return expiration;
    }

    public static ComboItem[] getAlertCondition() {
        ComboItem[] expiration = new ComboItem[2];
        // The id is 0 for match all and 1 for match any.
        expiration[0] = new ComboItem(0, Language.getString("ALERT_MATCH_ALL"));
        expiration[1] = new ComboItem(1, Language.getString("ALERT_MATCH_ANY"));
        return expiration;
    }




    public static String getProperty(String name){
        // Returns null when the name is absent. A non-String value would fail the cast.
        return (String)alertProperties.get(name);
    }

    public static String getCriteriaName(String key)
    {
        // Takes a criteria id from the properties, such as the value stored for GREATER_THAN, and
        // returns its localized label.
        return criteriaMap.get(key);
    }

    public static String getCriteriaID(String criteria)
    {
        // Uses the same id-to-label map as getCriteriaName, so it also returns a label.
        return criteriaMap.get(criteria);
    }

    public static KeyValue[] getCriteriaList()
    {
        // Built only on the first call. Later calls return the same array, and the labels keep the
        // language that was active when it was built.
        if(criteriaList == null){
            criteriaList = new KeyValue[criteria.length];
            String id = null;

            for(int i = 0; i < criteria.length; i++){
                // The key is the id read from the properties, not the criteria name itself.
                id = (String)alertProperties.get(criteria[i]);
                criteriaList[i] = new KeyValue(id, Language.getString(criteria[i]));
                criteriaMap.put(id,Language.getString(criteria[i]));
            }
        }
        return criteriaList;
    }

    public static KeyValue[] getParameterList()
    {
        // Same lazy build-once rule as the criteria list, but the key is the parameter name
        // itself.
        if(parameterList == null){
            parameterList = new KeyValue[parameters.length];

            for(int i = 0; i < parameters.length; i++){
                parameterList[i] = new KeyValue(parameters[i], Language.getString(parameters[i]));
            }
        }
        return parameterList;
    }

    public static KeyValue[] getParameterListForIndex()
    {
        // Same lazy build-once rule, over the shorter index parameter set.
        if(parameterListForIndex == null){
            parameterListForIndex = new KeyValue[parametersForIndex.length];

            for(int i = 0; i < parametersForIndex.length; i++){
                parameterListForIndex[i] = new KeyValue(parametersForIndex[i], Language.getString(parametersForIndex[i]));
            }
        }
        return parameterListForIndex;
    }
}
