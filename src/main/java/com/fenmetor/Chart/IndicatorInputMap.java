/*
 * Builds the ELParam list for an indicator key from a parameter map read out of the classpath file
 * BackCompatibilityMap.json. getELParams loads that map once into a static cache and finds the
 * entry for the key. For each parameter name it takes the value of the indicator's ChartParam
 * matching the entry's oldName, or the entry's default when none is found. MAMethod and CalcMethod
 * values become ELConstants calculation methods, and all others pass through as text. clear()
 * drops the cache so that the next call reads the file again.
 */
package com.fenmetor.Chart;

import com.fenmetor.EasyLanguage.ELConstants;
import com.fenmetor.EasyLanguage.ELParam;
import com.fenmetor.EasyLanguage.ParamType;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IndicatorInputMap {

    /**
     * Shared by all callers; null means not yet loaded, and it stays cached until clear() is
     * called.
     */
    private static IndicatorCollection indicatorCollection = null;
    public IndicatorInputMap(){

    }
    public static void clear() {
        indicatorCollection = null;
    }

    public static ArrayList<ELParam> getELParams(String key, IndicatorData indicator){

        if (indicatorCollection == null) {
            Gson gson = new Gson();
            try {
                indicatorCollection = gson.fromJson(new InputStreamReader(StockGraph.class.getClassLoader().getResourceAsStream("resources/BackCompatibilityMap.json")), IndicatorCollection.class);
            } catch (Exception e) {
                DFNLogger.error(IndicatorInputMap.class, "BackCompatibilityMap.json extract error", e);
            }
        }
        // An unknown key or an absent collection returns this list empty.
        ArrayList<ELParam> elParams = new ArrayList<>();

        Map<String, IndicatorParams> collection = indicatorCollection.collection;
        if (collection != null && collection.containsKey(key)) {
            IndicatorParams indicatorParams = collection.get(key);
            Map<String, IndicatorParam> params = indicatorParams.params;
            Set<String> collectionKeys = params.keySet();

            for (String param : collectionKeys) {

                String oldParamValue = params.get(param).oldName;
                String value = null;
                // With a null indicator or no old name, the value stays null and the default is
                // used.
                if (oldParamValue != null && !oldParamValue.isEmpty() && indicator != null) {
                    value = resolveParamValue(oldParamValue, indicator);
                }

                // An empty string from resolveParamValue, meaning no ChartParam matched, also
                // falls back to the default here.
                if (value == null || value.isEmpty()) {      //for the defaults
                    value = params.get(param).defualt;
                }
                // For both method types the value must be an integer string, because
                // Integer.parseInt throws on anything else. That number selects the entry in the
                // ELConstants table.
                if (params.get(param).type.equals("MAMethod")) {
                    elParams.add(new ELParam(param, ELConstants.MACalculationMethod.get(Integer.parseInt(value)).getCalMethod(), "", "MAMethod", ParamType.MA_METHOD));
                } else if (params.get(param).type.equals("CalcMethod")) {
                    elParams.add(new ELParam(param, ELConstants.ZigZagCalculationMethod.get(Integer.parseInt(value)).getCalType(), "", "CalcMethod", ParamType.CALC_METHOD));
                } else {
                    elParams.add(new ELParam(param, value));
                }
            }
        }

        return elParams;
    }

    private static String resolveParamValue(String oldParamValue, IndicatorData indicator) {
        List<ChartParam> params = indicator.getParams();
        for (ChartParam chartParam : params) {
            if(chartParam.is(oldParamValue))
                return formatNumber(chartParam.getValue());
        }
        // Returns an empty string rather than null; the caller treats both as missing.
        return "";
    }


    // Numbers with more than two decimal places are rounded to two; anything else is returned unchanged
    private static String formatNumber(String inputValue) {

        try {
            double value = Double.parseDouble(inputValue);
            // For "12.3456", indexOf('.') is 2, so digit is 7 - 2 - 1 = 4 and the value is
            // formatted with #0.00. For "12.5", digit is 1 and the value is returned unchanged.
            int digit = inputValue.length() - inputValue.indexOf('.') - 1;

            // Without the indexOf check, an integer such as "12345" would give digit = 5 - (-1) -
            // 1 = 5 and be reformatted. A leading dot, as in ".125", also leaves the value
            // unchanged.
            if (inputValue.indexOf('.')>0 && digit>2) {
                return new DfnDecimalFormat("#0.00").format(value);
            }
        } catch (NumberFormatException ex) {

        }

        return inputValue;
    }



    class IndicatorParams {
        Map<String, IndicatorParam> params;
    }

    /**
     * One parameter entry: oldName is matched against the indicator's ChartParams, type selects
     * the conversion in getELParams, and defualt is used when no value is found.
     */
    class IndicatorParam {
        String oldName;
        String type;
        String defualt;
    }

    class IndicatorCollection {
        Map<String, IndicatorParams> collection;     //map<NEW keyValue,oldParams>
    }
}
