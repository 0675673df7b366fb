/*
 * Fetches company-info records for a symbol and turns each pipe-separated row into a DataObject
 * keyed by dictionary field codes. It then offers either the index-membership rows or the latest
 * free-float figure as text. Both public methods put the symbol under "S", ask VASDataContext for
 * one record type, decode the JSON into VASResponseCI and pass it to parseCompanyInfo. An instance
 * must be built before parsing, because the constructor sets the static dictionary that parsing
 * reads.
 */
package com.fenmetor.descriptionpage.companyprofileview;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.vas.VASDataContext;
import com.fenmetor.pro.vas.json.VASResponseCI;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CompanyProfileProcessor {

    /**
     * Static, but each constructor call sets it again. If getInstance throws, it keeps its
     * previous value, which is null on first use. Every field lookup then fails and is logged.
     */
    private static DictionaryContext dictionaryContext;
    private static String changeTimeKey = "CHANGE_TIME";
    private static String freeFloatKey = "FREE_FLOAT";

    public CompanyProfileProcessor() {
        try {
            dictionaryContext = DictionaryContext.getInstance();
        } catch (DefinitionFilesNotFoundException e) {
            DFNLogger.error(CompanyProfileProcessor.class, "CompanyProfileProcessor", e);
        } catch (IOException e) {
            DFNLogger.error(CompanyProfileProcessor.class, "CompanyProfileProcessor", e);
        }
    }

    /**
     * Returns one DataObject per "GRPHIST" row in response order, or an empty list when the status
     * check fails.
     */
    public ArrayList<DataObject> getIndicesMembership(String symbol) {
        ArrayList<DataObject> indicesMembership = new ArrayList<DataObject>();
        HashMap<String, String> inParamMap = new HashMap<String, String>();
        inParamMap.put("S", symbol);
        VASResponseCI receivedCompInfResp = SharedMethods.fromJson(VASDataContext.getCompanyInfoResponse("GRPHIST", null, inParamMap, false, true, Language.getLanguageTag(), false), VASResponseCI.class);
        parseCompanyInfo(receivedCompInfResp, indicesMembership, "GRPHIST");
        return indicesMembership;
    }

    public String getFFHIS(String symbol) {
        ArrayList<DataObject> freeFloat = new ArrayList<DataObject>();
        HashMap<String, String> inParamMap = new HashMap<String, String>();
        inParamMap.put("S", symbol);
        VASResponseCI receivedCompInfResp = SharedMethods.fromJson(VASDataContext.getCompanyInfoResponse("FFHIST", null, inParamMap, false, true, Language.getLanguageTag(), false), VASResponseCI.class);
        parseCompanyInfo(receivedCompInfResp, freeFloat, "FFHIST");
        // formatLatestFreeFloat returns an empty string on any failure, so in that case the caller
        // gets " %" alone rather than null.
        String freeFloatPercentage = formatLatestFreeFloat(freeFloat);
        return freeFloatPercentage.concat(" %");
    }

    /**
     * The response holds a status, a header map and a data map under "COMPINF". For the given
     * type, the header is a pipe-separated list of numeric field ids, and each data entry is a
     * pipe-separated row whose i-th value belongs to the i-th id.
     */
    private final void parseCompanyInfo(VASResponseCI resCompInfo, ArrayList<DataObject> infoCollector, String type) {

        HashMap<String, String> heds = null;
        HashMap<String, String[]> dats = null;
        String[] splitStat = SharedMethods.getSplitArray(resCompInfo.getSTAT().get("COMPINF"), "|");
        // Headers and data load only when the first element of the split status equals "200".
        // Otherwise nothing is added to the collector.
        if ("200".equalsIgnoreCase(splitStat[0])) {
            heds = resCompInfo.getHED().get("COMPINF");
            dats = resCompInfo.getDAT().get("COMPINF");
        }

        if (heds != null && dats != null) {
            String headString = heds.get(type);
            String[] headers = SharedMethods.getSplitArray(headString, "|");
            //data parsing and assigning
            String[] dataStR = dats.get(type);
            String[] values;
            // Null entries are skipped. A row whose ids all fail still adds an empty DataObject.
            for (String singleData : dataStR) {
                if (singleData != null) {
                    values = SharedMethods.getSplitArray(singleData, "|");
                    DataObject dataObject = new DataObject();
                    for (int i = 0; i < values.length; i++) {
                        try {
                            // Each value is keyed by the dictionary code of the header id at the
                            // same position: header "12|47" with row "A|B" puts A under code(12)
                            // and B under code(47). A non-numeric id, an unknown id or a row
                            // longer than the header drops only that one value.
                            FieldDefinition fieldDef = dictionaryContext.getFieldDefinitionById(Integer.parseInt(headers[i]));
                            if (fieldDef != null) {
                                dataObject.put(fieldDef.getCode(), Language.getNativeString(values[i]));
                            }
                        } catch (Exception e) {
                            // When the row is longer than the header, the column index is logged
                            // in place of the missing id.
                            DFNLogger.error(CompanyProfileProcessor.class, "field not found " + (i < headers.length ? headers[i] : String.valueOf(i)), e);
                        }
                    }
                    infoCollector.add(dataObject);
                }
            }
        }
    }

    /**
     * Picks the row with the greatest CHANGE_TIME by string comparison, so times must sort
     * lexically in time order. It then formats that row's FREE_FLOAT with the grouped
     * three-decimal pattern.
     */
    private final String formatLatestFreeFloat(ArrayList<DataObject> freeFloatDataList) {
        String freeFloat = "";
        try {
            String change_time = freeFloatDataList.get(0).getStringValue(changeTimeKey);
            freeFloat = freeFloatDataList.get(0).getStringValue(freeFloatKey);
            for (DataObject data : freeFloatDataList) {
                String chn_code = data.getStringValue(changeTimeKey);
                // Strict less-than means that, among rows with equal CHANGE_TIME, the first one
                // listed wins.
                if (change_time.compareTo(chn_code) < 0) {
                    change_time = data.getStringValue(changeTimeKey);
                    freeFloat = data.getStringValue(freeFloatKey);
                }
            }
            DfnDecimalFormat dfnDecimalFormat = new DfnDecimalFormat("###,###,##0.000");
            double value = Double.parseDouble(freeFloat);
            freeFloat = String.valueOf(dfnDecimalFormat.format(value));
        } catch (Exception e) {
            // An empty list, or a value that does not parse as a number, ends here with an empty
            // string.
            return "";
        }
        return freeFloat;
    }
}
