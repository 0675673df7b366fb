/*
 * Converts parsed VAS responses into typed records and either loads them into the shared data
 * stores or returns them as search tables. Each response block follows one layout: a STAT value
 * whose first pipe-separated token must be "200", a HED string of pipe-separated field ids, and
 * DAT records whose pipe-separated values line up by position with those ids. Each field id is
 * resolved through the static dictionary objects to a code, which becomes the record key, and to a
 * data type, which chooses how the text is parsed; parse failures are replaced with fixed
 * defaults. The financial and symbol-history methods always clear their store entries before
 * adding new ones. The company methods clear when asked to, or when the response has no usable
 * data.
 */
package com.fenmetor.pro.vas;

import com.fenmetor.pro.core.ProUser;
import com.fenmetor.pro.datastore.CompanyDataStore;
import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.FinancialDataStore;
import com.fenmetor.pro.datastore.InformationType;
import com.fenmetor.pro.datastore.InformationTypeStore;
import com.fenmetor.pro.datastore.SymbolHistoryDataStore;
import com.fenmetor.pro.datastore.VASDataObject;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.Settings;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.UnicodeToNative;
import com.fenmetor.pro.shared.VasSearchDataTable;
import com.fenmetor.pro.vas.json.FSKey;
import com.fenmetor.pro.vas.json.VASResponseCI;
import com.fenmetor.pro.vas.json.VASResponseCISearch;
import com.fenmetor.pro.vas.json.VASResponseFS;
import com.fenmetor.pro.vas.json.VASResponseFSDAT;
import com.fenmetor.pro.vas.json.VASResponseInvestment;
import com.fenmetor.pro.vas.json.VasResponseMeta;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;

import java.io.IOException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Every member is static, so each call shares the two dictionary fields below and the data stores
 * reached through DataStoreContext.
 */
public class VASResponseProcessor {
    /**
     * Used only by the two processFSResponse overloads, which take the field type from
     * identifyFieldType; every other method reads the type from a FieldDefinition obtained through
     * dictionaryContext.
     */
    private static Dictionary dictionary = new Dictionary();
    /**
     * Set once by the static block below. It maps the numeric field ids found in HED strings to
     * FieldDefinition objects that supply the record key (getCode) and, outside the FS methods,
     * the data type.
     */
    private static DictionaryContext dictionaryContext;

    static {
        // Both checked exceptions are only logged, so class loading still succeeds when the
        // definition files cannot be loaded. dictionaryContext then stays null, and each later
        // lookup through it throws inside the per-field try blocks, which log the error and skip
        // that field.
        try {
            dictionaryContext = DictionaryContext.getInstance();
        } catch (DefinitionFilesNotFoundException ex) {
            DFNLogger.error(VASResponseProcessor.class, "VASResponseProcessor", ex);
        } catch (IOException ex) {
            DFNLogger.error(VASResponseProcessor.class, "VASResponseProcessor", ex);
        }
    }

    /**
     * Loads quarterly company financials for one symbol and market into the financial data store.
     * It first clears every year and period listed in dates, then rebuilds records from the
     * COMPFIN block. It differs from the range overload below in two ways: clearing is per FSKey,
     * and text and date strings are passed through Language.decodeString before they are stored.
     */
    public static void processFSResponse(String vasSource, String symbol, String marketCode, VASResponseFS responseFS, List<FSKey> dates, boolean replaceExistingValue) {
        HashMap<String, String> hedQTR = null;
        HashMap<String, String[]> datQTR = null;
        HashMap<String, String> availCSV = null;
        // The clearing runs before the status check, so the listed periods are emptied even when
        // the response fails or carries no data. Year and period are passed to clear as strings.
        for (FSKey key : dates) {
            ((FinancialDataStore) DataStoreContext.get(998)).clear(vasSource, symbol, marketCode, String.valueOf(key.getYear()), String.valueOf(key.getPeriod()));
        }
        // Only the first pipe-separated token of the COMPFIN status is compared,
        // case-insensitively. For example, "200|x" passes and "404|x" fails, and a failure leaves
        // all three maps null.
        if ("200".equalsIgnoreCase(SharedMethods.getSplitArray(responseFS.getSTAT().get("COMPFIN"), "|")[0])) {
            // HED, DAT and AVAIL are all read from the QTR part of COMPFIN, and each is keyed by
            // info type id. AVAIL lists the header ids that may be stored for that type.
            hedQTR = responseFS.getHED().get("COMPFIN").get("QTR");
            datQTR = responseFS.getDAT().get("COMPFIN").getQTR();
            availCSV = responseFS.getDAT().get("COMPFIN").getAVAIL();
        }
        // If any map is missing, including after a non-200 status, the method ends with nothing
        // added after the clear.
        if (hedQTR != null && datQTR != null && availCSV != null) {
            InformationType infoType;
            VASDataObject financialData;
            String str;
            // The loop is driven by the info types in the shared InformationTypeStore, not by the
            // keys in the response. Response sections for ids the store does not know are
            // therefore never read.
            for (Object infoTypeObj : InformationTypeStore.getSharedInstance().getAllInfoTypes()) {
                infoType = (InformationType) infoTypeObj;
                str = hedQTR.get(infoType.getInfoTypeId());
                if (str == null) continue;
                // These header ids give the meaning of each position in a data record; position i
                // of a record is described by hedFields[i].
                String[] hedFields = SharedMethods.getSplitArray(str, "|");
                str = availCSV.get(infoType.getInfoTypeId());
                if (str == null) continue;
                // The type is skipped unless AVAIL has an entry for it. The list is later used to
                // drop header ids that are not in it.
                List<String> availList = Arrays.asList(SharedMethods.getSplitArray(str, "|"));
                String[] dataFields;
                FieldDefinition fieldDefinition;
                // A type with a header entry but no data entry is skipped.
                if (datQTR.get(infoType.getInfoTypeId()) == null) continue;
                // Each non-null string in the array is one row, and each row becomes its own
                // VASDataObject.
                for (String record : datQTR.get(infoType.getInfoTypeId())) {
                    if (record != null) {
                        dataFields = SharedMethods.getSplitArray(record, "|");
                        // A fresh object is made for each record. After the field loop it is added
                        // to the financial store under the info type id, even if every field was
                        // filtered out or failed.
                        financialData = new VASDataObject();
                        // The loop is bounded by the number of data values, not by the number of
                        // header ids. If a record has more values than the header, the extra
                        // positions throw inside the try, are logged, and are lost.
                        for (int i = 0; i < dataFields.length; i++) {
                            try {
                                // Positions whose header id is absent from AVAIL are dropped
                                // without any log. For example, header "10|20|30", AVAIL "10|30"
                                // and record "a|b|c" keep only positions 0 and 2, each stored
                                // under the code of its field definition.
                                if(availList.contains(hedFields[i])) {
                                    // The type code decides the switch below, while the
                                    // FieldDefinition supplies only the key string. A header id
                                    // that is not numeric fails here and is handled by the outer
                                    // catch.
                                    int dataType = dictionary.identifyFieldType(Integer.parseInt(hedFields[i]));
                                    fieldDefinition = dictionaryContext.getFieldDefinitionById(Integer.parseInt(hedFields[i]));
                                    str = fieldDefinition.getCode();
                                    switch (dataType) {
                                        // An unparsable or blank value is stored as integer 0, so
                                        // the key is still present in the record.
                                        case 1:
                                            try {
                                                financialData.put(str, Integer.parseInt(dataFields[i]));
                                            } catch (NumberFormatException nfe) {
                                                financialData.put(str, 0);
                                            }
                                            break;
                                        case 2:
                                            try {
                                                financialData.put(str, Double.parseDouble(dataFields[i]));
                                            } catch (NumberFormatException nfe) {
                                                financialData.put(str, 0D);
                                            }
                                            break;
                                        // Type 4 is handled exactly like type 2: it is parsed as a
                                        // double, with 0D on failure.
                                        case 4:
                                            try {
                                                financialData.put(str, Double.parseDouble(dataFields[i]));
                                            } catch (NumberFormatException nfe) {
                                                financialData.put(str, 0D);
                                            }
                                            break;
                                        // Text values are decoded with Language.decodeString
                                        // before they are stored; the range overload stores them
                                        // undecoded.
                                        case 5:
                                            financialData.put(str, Language.decodeString(dataFields[i]));
                                            break;
                                        case 7:
                                            try {
                                                // Date-like types are stored as decoded strings for
                                                // the CLIENT_TYPE_DFNI product. Every other product
                                                // gets the getTime() value of the parsed DATE_FORMAT
                                                // date. Any failure, including a parse error, stores
                                                // 0L.
                                                if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                                                    financialData.put(str, Language.decodeString(dataFields[i]));
                                                } else {
                                                    financialData.put(str, SharedMethods.getDate(dataFields[i], Constants.DATE_FORMAT).getTime());
                                                }
                                            } catch (Exception ex) {
                                                financialData.put(str, 0L);
                                            }
                                            break;
                                        // The same rule as type 7, but parsed with TIME_FORMAT.
                                        case 15:
                                            try {
                                                if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                                                    financialData.put(str, Language.decodeString(dataFields[i]));
                                                } else {
                                                    financialData.put(str, SharedMethods.getDate(dataFields[i], Constants.TIME_FORMAT).getTime());
                                                }
                                            } catch (Exception ex) {
                                                financialData.put(str, 0L);
                                            }
                                            break;
                                        // The same rule as type 7, but parsed with
                                        // DATE_AND_TIME_FORMAT.
                                        case 16:
                                            try {
                                                if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                                                    financialData.put(str, Language.decodeString(dataFields[i]));
                                                } else {
                                                    financialData.put(str, SharedMethods.getDate(dataFields[i], Constants.DATE_AND_TIME_FORMAT).getTime());
                                                }
                                            } catch (Exception ex) {
                                                financialData.put(str, 0L);
                                            }
                                            break;
                                        // Any other type code keeps the raw record text without
                                        // decoding.
                                        default:
                                            financialData.put(str, dataFields[i]);
                                            break;
                                    }
                                }
                            } catch (Exception ex) {
                                // A failure in any step for one field (id parse, dictionary
                                // lookup, a missing AVAIL or header position) logs two errors and
                                // loses only that field. The rest of the record is still
                                // processed.
                                DFNLogger.error(VASResponseProcessor.class, "field not found " + hedFields[i], ex);
                                DFNLogger.error(VASResponseProcessor.class, "FS Response ", ex);
                            }
                        }
                        ((FinancialDataStore) DataStoreContext.get(998)).add(infoType.getInfoTypeId(), symbol, marketCode, financialData);
                    }
                }
            }
        }
    }

    /**
     * Range variant of the financial loader. It clears the store once for fromDate to toDate
     * instead of once for each FSKey, then applies the same COMPFIN QTR parsing. Type 5 text and
     * the DFNI date strings are stored as received, without Language.decodeString.
     */
    public static void processFSResponse(String vasSource, String symbol, String marketCode, VASResponseFS responseFS, String fromDate, String toDate, boolean replaceExistingDocs) {
        HashMap<String, String> hedQTR = null;
        HashMap<String, String[]> datQTR = null;
        HashMap<String, String> availCSV = null;
        ((FinancialDataStore) DataStoreContext.get(998)).clear(vasSource, symbol, marketCode, fromDate, toDate);
        // The status test is the same as in the list overload: the first pipe token of the COMPFIN
        // STAT value must equal "200", ignoring case.
        if ("200".equalsIgnoreCase(SharedMethods.getSplitArray(responseFS.getSTAT().get("COMPFIN"), "|")[0])) {
            hedQTR = responseFS.getHED().get("COMPFIN").get("QTR");
            datQTR = responseFS.getDAT().get("COMPFIN").getQTR();
            availCSV = responseFS.getDAT().get("COMPFIN").getAVAIL();
        }
        // If any of the three maps is missing, nothing is added; the range clear above has already
        // run.
        if (hedQTR != null && datQTR != null && availCSV != null) {
            InformationType infoType;
            VASDataObject financialData;
            String str;
            for (Object infoTypeObj : InformationTypeStore.getSharedInstance().getAllInfoTypes()) {
                infoType = (InformationType) infoTypeObj;
                str = hedQTR.get(infoType.getInfoTypeId());
                if (str == null) continue;
                String[] hedFields = SharedMethods.getSplitArray(str, "|");
                str = availCSV.get(infoType.getInfoTypeId());
                if (str == null) continue;
                List<String> availList = Arrays.asList(SharedMethods.getSplitArray(str, "|"));
                String[] dataFields;
                FieldDefinition fieldDefinition;
                // As in the list overload, a type with a header and AVAIL entry but no data array
                // is skipped.
                if (datQTR.get(infoType.getInfoTypeId()) == null) continue;
                for (String record : datQTR.get(infoType.getInfoTypeId())) {
                    if (record != null) {
                        dataFields = SharedMethods.getSplitArray(record, "|");
                        financialData = new VASDataObject();
                        for (int i = 0; i < dataFields.length; i++) {
                            try {
                                // Only positions whose header id appears in AVAIL are stored.
                                // Failures are caught per field below, so one bad value does not
                                // drop the record.
                                if(availList.contains(hedFields[i])) {
                                    int dataType = dictionary.identifyFieldType(Integer.parseInt(hedFields[i]));
                                    fieldDefinition = dictionaryContext.getFieldDefinitionById(Integer.parseInt(hedFields[i]));
                                    str = fieldDefinition.getCode();
                                    switch (dataType) {
                                        // Numeric parsing and the zero defaults match the list
                                        // overload.
                                        case 1:
                                            try {
                                                financialData.put(str, Integer.parseInt(dataFields[i]));
                                            } catch (NumberFormatException nfe) {
                                                financialData.put(str, 0);
                                            }
                                            break;
                                        case 2:
                                            try {
                                                financialData.put(str, Double.parseDouble(dataFields[i]));
                                            } catch (NumberFormatException nfe) {
                                                financialData.put(str, 0D);
                                            }
                                            break;
                                        case 4:
                                            try {
                                                financialData.put(str, Double.parseDouble(dataFields[i]));
                                            } catch (NumberFormatException nfe) {
                                                financialData.put(str, 0D);
                                            }
                                            break;
                                        // Text is stored exactly as received; the list overload
                                        // decodes it first.
                                        case 5:
                                            financialData.put(str, dataFields[i]);
                                            break;
                                        case 7:
                                            try {
                                                // For CLIENT_TYPE_DFNI the raw string is stored.
                                                // Other products get the parsed DATE_FORMAT time, or
                                                // 0L if anything fails.
                                                if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                                                    financialData.put(str, dataFields[i]);
                                                } else {
                                                    financialData.put(str, SharedMethods.getDate(dataFields[i], Constants.DATE_FORMAT).getTime());
                                                }
                                            } catch (Exception ex) {
                                                financialData.put(str, 0L);
                                            }
                                            break;
                                        case 15:
                                            try {
                                                // Same rule as type 7, but parsed with TIME_FORMAT.
                                                if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                                                    financialData.put(str, dataFields[i]);
                                                } else {
                                                    financialData.put(str, SharedMethods.getDate(dataFields[i], Constants.TIME_FORMAT).getTime());
                                                }
                                            } catch (Exception ex) {
                                                financialData.put(str, 0L);
                                            }
                                            break;
                                        case 16:
                                            try {
                                                // Same rule as type 7, but parsed with
                                                // DATE_AND_TIME_FORMAT.
                                                if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                                                    financialData.put(str, dataFields[i]);
                                                } else {
                                                    financialData.put(str, SharedMethods.getDate(dataFields[i], Constants.DATE_AND_TIME_FORMAT).getTime());
                                                }
                                            } catch (Exception ex) {
                                                financialData.put(str, 0L);
                                            }
                                            break;
                                        default:
                                            financialData.put(str, dataFields[i]);
                                            break;
                                    }
                                }
                            } catch (Exception ex) {
                                // The field is logged and skipped, and the record is still added
                                // with the fields that did parse.
                                DFNLogger.error(VASResponseProcessor.class, "field not found " + hedFields[i], ex);
                                DFNLogger.error(VASResponseProcessor.class, "FS Response ", ex);
                            }
                        }
                        ((FinancialDataStore) DataStoreContext.get(998)).add(infoType.getInfoTypeId(), symbol, marketCode, financialData);
                    }
                }
            }
        }
    }

    /**
     * Loads company information records from the COMPINF block into the company data store under
     * vasSource. cd may hold several comma-separated codes, and each one is cleared separately.
     * Unlike the FS methods, there is no AVAIL filter. Each field's type comes from its
     * FieldDefinition, and string results go through UnicodeToNative instead of Language.
     */
    public static void processCIResponse(String cd, String n, VASResponseCI responseCI, boolean replaceExistingDocs, String vasSource) {
        HashMap<String, String> hed = null;
        HashMap<String, String[]> dat = null;
        // Existing entries are cleared only when the caller asks, before the response is checked.
        // For example, cd "A,B" clears A and then B for this vasSource.
        if (replaceExistingDocs) {
            String[] cds = cd.split(",");
            for (String code : cds) {
            	((CompanyDataStore) DataStoreContext.get(999)).clear(code, vasSource);
            }
        }
        // Only the first pipe token of the COMPINF status is compared with "200"; any other value
        // leaves both maps null and leads to the clearing branch at the end.
        if ("200".equalsIgnoreCase(SharedMethods.getSplitArray(responseCI.getSTAT().get("COMPINF"), "|")[0])) {
            // Raw casts: the HED and DAT sections for COMPINF are used as maps from info type id
            // to a header string and to an array of record strings.
            hed = (HashMap) responseCI.getHED().get("COMPINF");
            dat = (HashMap) responseCI.getDAT().get("COMPINF");
        }
        if (hed != null && dat != null) {
            InformationType infoType;
            VASDataObject companyData;
            String str;
            FieldDefinition fieldDefinition;
            // Only info types known to InformationTypeStore that also have a HED entry are
            // processed. Their data array is then read from dat with the same id.
            for (Object infoTypeObj : InformationTypeStore.getSharedInstance().getAllInfoTypes()) {
                infoType = (InformationType) infoTypeObj;
                str = hed.get(infoType.getInfoTypeId());
                if (str == null) continue;
                String[] hedFields = SharedMethods.getSplitArray(str, "|");
                String[] dataFields;
                for (String record : dat.get(infoType.getInfoTypeId())) {
                    if (record != null) {
                        dataFields = SharedMethods.getSplitArray(record, "|");
                        companyData = new VASDataObject();
                        // The positional mapping is the same as in the FS loaders: value i is
                        // described by header id hedFields[i].
                        for (int i = 0; i < dataFields.length; i++) {
                            try {
                                // A field id with no definition is skipped without logging. A
                                // non-numeric id or a missing header position throws and is logged
                                // below.
                                fieldDefinition = dictionaryContext.getFieldDefinitionById(Integer.parseInt(hedFields[i]));
                                if (fieldDefinition != null) {
                                    switch (fieldDefinition.getDataType()) {
                                        // Types 1 and 8 are both stored as Integer, with 0 when
                                        // parsing fails.
                                        case 1:
                                        case 8:
                                            try {
                                                companyData.put(fieldDefinition.getCode(), Integer.parseInt(dataFields[i]));
                                            } catch (NumberFormatException nfe) {
                                                companyData.put(fieldDefinition.getCode(), 0);
                                            }
                                            break;
                                        // Types 2 and 4 are both stored as Double, with 0D when
                                        // parsing fails.
                                        case 2:
                                        case 4:
                                            try {
                                                companyData.put(fieldDefinition.getCode(), Double.parseDouble(dataFields[i]));
                                            } catch (NumberFormatException nfe) {
                                                companyData.put(fieldDefinition.getCode(), 0D);
                                            }
                                            break;
                                        // For CLIENT_TYPE_DFNI the date text is kept as a native
                                        // string. Otherwise it becomes the getTime() value of the
                                        // DATE_FORMAT parse. A failure stores 0L here, while types
                                        // 15 and 16 fall back to -1L.
                                        case 7:
                                            try {
                                                if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                                                    companyData.put(fieldDefinition.getCode(), UnicodeToNative.getNativeString(dataFields[i]));
                                                } else {
                                                    companyData.put(fieldDefinition.getCode(), SharedMethods.getDate(dataFields[i], Constants.DATE_FORMAT).getTime());
                                                }
                                            } catch (Exception ex) {
                                                companyData.put(fieldDefinition.getCode(), 0L);
                                            }
                                            break;
                                        // Type 3 is stored as Long, with 0L when parsing fails.
                                        case 3:
                                            try {
                                                companyData.put(fieldDefinition.getCode(), Long.parseLong(dataFields[i]));
                                            } catch (NumberFormatException nfe) {
                                                companyData.put(fieldDefinition.getCode(), 0L);
                                            }
                                            break;
                                        // Same product rule as type 7, but with TIME_FORMAT, and
                                        // the failure default is -1L.
                                        case 15:
                                            try {
                                                if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                                                    companyData.put(fieldDefinition.getCode(), UnicodeToNative.getNativeString(dataFields[i]));
                                                } else {
                                                    companyData.put(fieldDefinition.getCode(), SharedMethods.getDate(dataFields[i], Constants.TIME_FORMAT).getTime());
                                                }
                                            } catch (Exception ex) {
                                                companyData.put(fieldDefinition.getCode(), -1L);
                                            }
                                            break;
                                        // Same product rule as type 7, but with
                                        // DATE_AND_TIME_FORMAT, and the failure default is -1L.
                                        case 16:
                                            try {
                                                if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                                                    companyData.put(fieldDefinition.getCode(), UnicodeToNative.getNativeString(dataFields[i]));
                                                } else {
                                                    companyData.put(fieldDefinition.getCode(), SharedMethods.getDate(dataFields[i], Constants.DATE_AND_TIME_FORMAT).getTime());
                                                }
                                            } catch (Exception ex) {
                                                companyData.put(fieldDefinition.getCode(), -1L);
                                            }
                                            break;
                                        // Any other type is stored as the UnicodeToNative form of
                                        // the raw text.
                                        default:
                                            companyData.put(fieldDefinition.getCode(), UnicodeToNative.getNativeString(dataFields[i]));
                                            break;
                                    }
                                }
                            } catch (Exception ex) {
                                // Only the failing field is lost; the record is still added to the
                                // company store with its info type and vasSource.
                                DFNLogger.error(VASResponseProcessor.class, "field not found " + hedFields[i], ex);
                            }
                        }
                        ((CompanyDataStore) DataStoreContext.get(999)).add(infoType, companyData, vasSource);
                    }
                }
            }
        } else {
            // A failed status or missing section clears every listed code even when
            // replaceExistingDocs is false. Old company data for these codes therefore never
            // outlives a failed response.
            String[] cds = cd.split(",");
            for (String code : cds) {
            	((CompanyDataStore) DataStoreContext.get(999)).clear(code, vasSource);
            }
        }
    }

    /**
     * Loads the CDS block of an investment response into the company data store under inIKey. It
     * uses the same clearing, positional parsing, type switch and defaults as processCIResponse.
     */
    public static void processInIResponse(String cd, String n, VASResponseInvestment responseInI, boolean replaceExistingDocs, String inIKey) {
        HashMap<String, String> hed = null;
        HashMap<String, String[]> dat = null;
        // Clears each comma-separated code under inIKey before parsing when the caller asks for
        // replacement.
        if (replaceExistingDocs) {
            String[] cds = cd.split(",");
            for (String code : cds) {
            	((CompanyDataStore) DataStoreContext.get(999)).clear(code, inIKey);
            }
        }
        // The status is read one level deeper than in the CI loader, from STAT CDS then SUBS. Its
        // first pipe token must equal "200" for the CDS sections to be read.
        if ("200".equalsIgnoreCase(SharedMethods.getSplitArray(responseInI.getSTAT().get("CDS").get("SUBS"), "|")[0])) {
            hed = (HashMap) responseInI.getHED().get("CDS");
            dat = (HashMap) responseInI.getDAT().get("CDS");
        }
        if (hed != null && dat != null) {
            InformationType infoType;
            VASDataObject companyData;
            String str;
            FieldDefinition fieldDefinition;
            // Each known info type that has a CDS header entry is parsed; its records come from
            // the data array under the same id.
            for (Object infoTypeObj : InformationTypeStore.getSharedInstance().getAllInfoTypes()) {
                infoType = (InformationType) infoTypeObj;
                str = hed.get(infoType.getInfoTypeId());
                if (str == null) continue;
                String[] hedFields = SharedMethods.getSplitArray(str, "|");
                String[] dataFields;
                for (String record : dat.get(infoType.getInfoTypeId())) {
                    if (record != null) {
                        dataFields = SharedMethods.getSplitArray(record, "|");
                        companyData = new VASDataObject();
                        for (int i = 0; i < dataFields.length; i++) {
                            try {
                                // A field id with no definition is skipped without logging. Other
                                // failures are logged in the catch below and only that field is
                                // lost.
                                fieldDefinition = dictionaryContext.getFieldDefinitionById(Integer.parseInt(hedFields[i]));
                                if (fieldDefinition != null) {
                                    switch (fieldDefinition.getDataType()) {
                                        // Types 1 and 8 are stored as Integer, with 0 on failure.
                                        case 1:
                                        case 8:
                                            try {
                                                companyData.put(fieldDefinition.getCode(), Integer.parseInt(dataFields[i]));
                                            } catch (NumberFormatException nfe) {
                                                companyData.put(fieldDefinition.getCode(), 0);
                                            }
                                            break;
                                        case 2:
                                        case 4:
                                            try {
                                                companyData.put(fieldDefinition.getCode(), Double.parseDouble(dataFields[i]));
                                            } catch (NumberFormatException nfe) {
                                                companyData.put(fieldDefinition.getCode(), 0D);
                                            }
                                            break;
                                        // Date handling follows processCIResponse: a native string
                                        // for CLIENT_TYPE_DFNI, otherwise the parsed time. The
                                        // failure default is 0L for type 7 and -1L for types 15
                                        // and 16.
                                        case 7:
                                            try {
                                                if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                                                    companyData.put(fieldDefinition.getCode(), UnicodeToNative.getNativeString(dataFields[i]));
                                                } else {
                                                    companyData.put(fieldDefinition.getCode(), SharedMethods.getDate(dataFields[i], Constants.DATE_FORMAT).getTime());
                                                }
                                            } catch (Exception ex) {
                                                companyData.put(fieldDefinition.getCode(), 0L);
                                            }
                                            break;
                                        // Type 3 is stored as Long, with 0L on failure.
                                        case 3:
                                            try {
                                                companyData.put(fieldDefinition.getCode(), Long.parseLong(dataFields[i]));
                                            } catch (NumberFormatException nfe) {
                                                companyData.put(fieldDefinition.getCode(), 0L);
                                            }
                                            break;
                                        case 15:
                                            try {
                                                if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                                                    companyData.put(fieldDefinition.getCode(), UnicodeToNative.getNativeString(dataFields[i]));
                                                } else {
                                                    companyData.put(fieldDefinition.getCode(), SharedMethods.getDate(dataFields[i], Constants.TIME_FORMAT).getTime());
                                                }
                                            } catch (Exception ex) {
                                                companyData.put(fieldDefinition.getCode(), -1L);
                                            }
                                            break;
                                        case 16:
                                            try {
                                                if (ProUser.getSharedInstance().getProductID() == Constants.CLIENT_TYPE_DFNI) {
                                                    companyData.put(fieldDefinition.getCode(), UnicodeToNative.getNativeString(dataFields[i]));
                                                } else {
                                                    companyData.put(fieldDefinition.getCode(), SharedMethods.getDate(dataFields[i], Constants.DATE_AND_TIME_FORMAT).getTime());
                                                }
                                            } catch (Exception ex) {
                                                companyData.put(fieldDefinition.getCode(), -1L);
                                            }
                                            break;
                                        // Any other type is stored as the UnicodeToNative form of
                                        // the raw text.
                                        default:
                                            companyData.put(fieldDefinition.getCode(), UnicodeToNative.getNativeString(dataFields[i]));
                                            break;
                                    }
                                }
                            } catch (Exception ex) {
                                DFNLogger.error(VASResponseProcessor.class, "field not found " + hedFields[i], ex);
                            }
                        }
                        ((CompanyDataStore) DataStoreContext.get(999)).add(infoType, companyData, inIKey);
                    }
                }
            }
        } else {
            // As in processCIResponse, a failed or incomplete response clears every listed code
            // under inIKey whatever replaceExistingDocs says.
            String[] cds = cd.split(",");
            for (String code : cds) {
            	((CompanyDataStore) DataStoreContext.get(999)).clear(code, inIKey);
            }
        }
    }
    /**
     * Builds a search table for one key from the CDS sections of a search response. The page count
     * comes from the same response under CDS and key. It returns null when either section or the
     * header for key is missing.
     */
    public static VasSearchDataTable processCDSResponse(String key, VASResponseCISearch ciResponse, String language) {
        VasSearchDataTable response = processResponse((HashMap) ciResponse.getHED().get("CDS"), (HashMap) ciResponse.getDAT().get("CDS"), key, language);
        if (response != null) {
            // The page count is set only when a table was built; a null result is returned
            // unchanged.
            response.setPageCount(ciResponse.getPGC("CDS", key));
        }
        return response;
    }

    /**
     * Works the same way as processCDSResponse: it reads the CDS header and data for key, builds
     * the table with processResponse, and attaches the CDS page count.
     */
    public static VasSearchDataTable processDynamicResponse(String key, VASResponseCISearch response, String language) {
        VasSearchDataTable table = processResponse((HashMap) response.getHED().get("CDS"), (HashMap) response.getDAT().get("CDS"), key, language);
        if (table != null) {
        	table.setPageCount(response.getPGC("CDS", key));
        }
        return table;
    }
    
    /**
     * Builds a VasSearchDataTable whose column names are dictionary codes and whose rows are the
     * pipe-split records for key. Values are decoded by language and date-like values are turned
     * into millisecond strings. It returns null if either map is null or the map has no header for
     * key.
     */
    private static VasSearchDataTable processResponse(HashMap<String, String> headerMap, HashMap<String, String[]> dataMap, String key, String language){
        if(headerMap == null || dataMap == null) return null;
        String header = headerMap.get(key);
        if (header != null) {
            // create dictionary fields
            String[] fields = SharedMethods.getSplitArray(header, "|");
            FieldDefinition[] dictionaryFields = new FieldDefinition[fields.length];
            int fieldType;
            // Each header token is parsed as a field id, and its definition is kept by position
            // for the row formatting below. If a lookup fails, the error is logged, the column
            // keeps its raw id as its name, and the definition slot stays null.
            for (int i = 0; i < fields.length; i++) {
                try {
                    fieldType = Integer.parseInt(fields[i]);
                    dictionaryFields[i] = dictionaryContext.getFieldDefinitionById(fieldType);
                    fields[i] = dictionaryFields[i].getCode();
                } catch (Exception e) {
                    DFNLogger.error(VASResponseProcessor.class, "field not found " + fields[i], e);
                }
            }
            //create data table
            VasSearchDataTable table = new VasSearchDataTable(fields);
            DFNLogger.debug(VASResponseProcessor.class, "header count : " + fields.length);
            // Records for the same key. Each record is split and rewritten in place, so the array
            // passed to table.put holds the converted values.
            String data[] = dataMap.get(key);
            int i;
            String value[];
            for (String record : data) {
                if (record != null) {
                    value = SharedMethods.getSplitArray(record, "|");
                    i = 0;
                    for (String item : value) {
                        // language "en" (any case) decodes with Language.decodeString; any other
                        // value uses UnicodeToNative. The decoded text is then converted according
                        // to the data type of the column at the same position.
                        value[i] = formatValue(dictionaryFields[i].getDataType(), "en".equalsIgnoreCase(language) ? Language.decodeString(item) : UnicodeToNative.getNativeString(item));
                        i++;
                    }
                    table.put(value);
                }
            }
            return table;
        }
        return null;
    }
    /**
     * Converts date-like text to the millisecond value of its parse, as a string. Types 7, 16 and
     * 15 use DATE_FORMAT, DATE_AND_TIME_FORMAT and TIME_FORMAT. Every other type, and any text
     * that fails to parse, is returned unchanged; for example, "abc" with type 7 comes back as
     * "abc".
     */
    private static String formatValue(int dataType, String value){
        // Null or empty values skip parsing and are returned as given, so an empty cell stays
        // empty instead of becoming a time.
        if(SharedMethods.isNullOrEmptyString(value)){
            return value;
        }
        switch (dataType) {
            case 7:
                try {
                    value = String.valueOf(Constants.DATE_FORMAT.parse(value).getTime());
                } catch (ParseException ex) {
                }
                break;
            case 16:
                try {
                    value = String.valueOf(Constants.DATE_AND_TIME_FORMAT.parse(value).getTime());
                } catch (ParseException ex) {
                }
                break;
            case 15:
                try {
                    value = String.valueOf(Constants.TIME_FORMAT.parse(value).getTime());
                } catch (ParseException ex) {
                }
                break;
        }
        return value;
    }

    /**
     * Builds a table for one key from a meta response without any dictionary lookup. Column names
     * are the raw header tokens. Values are decoded with UnicodeToNative when Unicode is enabled
     * in Settings, otherwise with Language.decodeString. It returns null when the header for key
     * is null or empty.
     */
    public static VasSearchDataTable processStaticResponse(String key, VasResponseMeta response) {
        VasSearchDataTable table = null;
        String header = response.getHED().get(key);
        String[] data = response.getDAT().get(key);
        int i;
        String value[];
        // Data is read only when the header is non-empty; otherwise the method returns null
        // without touching the data array.
        if (!SharedMethods.isNullOrEmptyString(header)) {
            value = SharedMethods.getSplitArray(header, "|");
            table = new VasSearchDataTable(value);
            for (String record : data) {
                // Null or empty records are skipped, so a blank entry never produces a row of
                // empty values.
                if (!SharedMethods.isNullOrEmptyString(record)) {
                    value = SharedMethods.getSplitArray(record, "|");
                    i = 0;
                    for (String item : value) {
                        // The decoding choice comes from the global Unicode setting rather than a
                        // language argument, and no date conversion is applied.
                        value[i] = Settings.isUnicodeEnabled() ? UnicodeToNative.getNativeString(item) : Language.decodeString(item);
                        i++;
                    }
                    table.put(value);
                }
            }
        }
        return table;
    }
    /**
     * Rebuilds symbol history for one symbol on one exchange from the SCD block. The history store
     * is cleared for symbol and exchange before the loop, and the clear takes symbol first while
     * add takes exchange first. Each key in the SCD status map names a sub-block. Each sub-block
     * with a "200" status gives one record, added under exchange, symbol and that key.
     */
    public static void processSHSResponse(String symbol, String exchange, VASResponseSHS responseSHS) {
        HashMap<String, String> hed;
        HashMap<String, String> dat;

        // Every status, header and data lookup in this method uses this block name.
        String dataBlock = "SCD";
        HashMap<String, String> stat = (HashMap<String, String>) responseSHS.getSTAT().get(dataBlock);
        VASDataObject shsData;
        ((SymbolHistoryDataStore) DataStoreContext.get(997)).clear(symbol, exchange);
        SymbolHistoryDataStore.FieldDefinition fieldDefinition;
        // Iteration follows the status map's keys, so a sub-block that is in HED or DAT but not in
        // STAT is never read.
        for (String record : stat.keySet()) {
            if ("200".equalsIgnoreCase(SharedMethods.getSplitArray(stat.get(record), "|")[0])) {
                // Here HED and DAT map each sub-block key to a single string, not to an array.
                // Each successful key therefore yields at most one record.
                hed = (HashMap) responseSHS.getHED().get(dataBlock);
                dat = (HashMap) responseSHS.getDAT().get(dataBlock);
                String str;
                if (hed != null && dat != null) {
                    // A key with no header or no data string is skipped, and nothing is added for
                    // it.
                    str = hed.get(record);
                    if (str == null) continue;
                    String[] hedFields = SharedMethods.getSplitArray(str, "|");
                    str = dat.get(record);
                    if (str == null) continue;
                    String[] dataFields = SharedMethods.getSplitArray(str, "|");
                    shsData = new VASDataObject();
                    // Values are matched to header tokens by position, as in the other loaders.
                    // Here, though, the token is looked up by string in
                    // SymbolHistoryDataStore.FieldDefinition, not as a numeric dictionary id.
                    for (int i = 0; i < dataFields.length; i++) {
                        try {
                            // Each field is stored under the definition's field id rather than a
                            // dictionary code. A token with no definition throws here and is
                            // logged below.
                            fieldDefinition = SymbolHistoryDataStore.FieldDefinition.getDefinition(hedFields[i]);
                            switch (fieldDefinition.getFieldType()) {
                                // Types 1 and 8 are stored as Integer, with 0 when parsing fails.
                                case 1:
                                case 8:
                                    try {
                                        shsData.put(fieldDefinition.getFieldId(), Integer.parseInt(dataFields[i]));
                                    } catch (NumberFormatException nfe) {
                                        shsData.put(fieldDefinition.getFieldId(), 0);
                                    }
                                    break;
                                // Types 2 and 4 are stored as Double, with 0D when parsing fails.
                                case 2:
                                case 4:
                                    try {
                                        shsData.put(fieldDefinition.getFieldId(), Double.parseDouble(dataFields[i]));
                                    } catch (NumberFormatException nfe) {
                                        shsData.put(fieldDefinition.getFieldId(), 0D);
                                    }
                                    break;
                                // Type 3 is stored as Long, with 0L when parsing fails.
                                case 3:
                                    try {
                                        shsData.put(fieldDefinition.getFieldId(), Long.parseLong(dataFields[i]));
                                    } catch (NumberFormatException nfe) {
                                        shsData.put(fieldDefinition.getFieldId(), 0L);
                                    }
                                    break;
                                // Text is decoded according to the global Unicode setting, as in
                                // processStaticResponse.
                                case 5:
                                    shsData.put(fieldDefinition.getFieldId(), Settings.isUnicodeEnabled() ? UnicodeToNative.getNativeString(dataFields[i]) : Language.decodeString(dataFields[i]));
                                    break;
                                // Other types keep the raw text.
                                default:
                                    shsData.put(fieldDefinition.getFieldId(), dataFields[i]);
                                    break;
                            }
                        } catch (Exception ex) {
                            // Only the failing field is dropped; the record for this key is still
                            // added to the history store.
                            DFNLogger.error(VASResponseProcessor.class, "field not found " + hedFields[i], ex);
                        }
                    }
                    ((SymbolHistoryDataStore) DataStoreContext.get(997)).add(exchange, symbol, record, shsData);
                }
            }
        }
    }
}
