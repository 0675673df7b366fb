/*
 * Validates symbols against a JSON response and copies the returned fields onto SymbolSearchObject
 * instances. Each response carries a STAT object, a HED object and a DAT object. The first token
 * of STAT.SYM is the status code, HED.SYM is a pipe-delimited list of field headings, and DAT.SYM
 * holds the matching pipe-delimited values. Headings and values are paired by position. The
 * single-symbol path also pushes the result into StockDataStore. The bulk path only updates the
 * request objects it was given and reports whether the status counts as success. Both entry points
 * are static, so the shared instance holds no state they use.
 */
package com.fenmetor.pro.marketdata.content;

import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;

public class SymbolValidator {

    /**
     * The constructor overwrites this on every construction, so getSharedInstance returns the most
     * recently constructed instance, not necessarily the first.
     */
    private static SymbolValidator sharedInstance = null;

    public SymbolValidator() {

        sharedInstance = this;

    }

    public static SymbolValidator getSharedInstance() {

        if (sharedInstance == null) {

            sharedInstance = new SymbolValidator();

        }

        return sharedInstance;

    }

    /**
     * Applies one symbol's fields only when the status code is exactly 200; any other numeric code
     * returns with the symbol untouched, and a non-numeric first STAT token makes Integer.parseInt
     * throw out of this method.
     */
    public static void processValidateResponse(String response, SymbolSearchObject symbol) {

        String receivedMSG = response;
        JsonParser jsonParser = new JsonParser();
        String statKey = "";
        String datKey = "";
        JsonElement root = jsonParser.parse(receivedMSG);
        JsonObject jsonObject = (JsonObject) root;
        JsonObject stat = (JsonObject) jsonObject.get("STAT");

        // STAT.SYM looks like "200|text"; splitting on the escaped pipe and taking element 0
        // yields the code, and a string with no pipe yields the whole string.
        String statusCode = stat.get("SYM").getAsString().split("\\|", 0)[0];

        if (Integer.parseInt(statusCode) == 200) {

            JsonObject cups = (JsonObject) jsonObject.get("HED");

            JsonObject dat = (JsonObject) jsonObject.get("DAT");

            JsonElement datCodes = dat.get("SYM");

            String data = datCodes.getAsString();
            SmartTokenizer smartTokenizer = new SmartTokenizer(data, "|", false);
            int count = 0;
            String output[];
            output = new String[smartTokenizer.countTokens()];
            // The inner for loop consumes exactly countTokens() tokens in one pass, so the outer
            // while finishes after a single iteration.
            while (smartTokenizer.hasMoreTokens()) {
                for (count = 0; count < output.length; count++) {
                    output[count] = smartTokenizer.nextToken();
                }
            }

            String headings = cups.get("SYM").getAsString();
            SmartTokenizer smartTokenizerHeadings = new SmartTokenizer(headings, "|", false);
            int counter = 0;
            String outputHeadings[];
            outputHeadings = new String[smartTokenizerHeadings.countTokens()];

            while (smartTokenizerHeadings.hasMoreTokens()) {
                for (counter = 0; counter < outputHeadings.length; counter++) {
                    outputHeadings[counter] = smartTokenizerHeadings.nextToken();
                }
            }

            // Values drive the loop and each value is matched to the heading at the same index.
            // For example, headings "INS|SDES|DEP" with data "1|ABC| 2 " set insType 1, shortDes
            // "ABC" and, after trim, decimal count 2. Headings not listed below are ignored.
            for (int i = 0; i < output.length; i++) {
                // The try sits inside the loop, so a bad value or a value with no heading at its
                // index is logged and the remaining fields are still applied.
                try {
                    if (outputHeadings[i].equals("INS")) {
                        symbol.setInsType(Integer.parseInt(output[i]));
                    } else if (outputHeadings[i].equals("SEC")) {
                        symbol.setSector(output[i]);
                    } else if (outputHeadings[i].equals("SDES")) {
                        symbol.setShortDes(output[i]);
                    } else if (outputHeadings[i].equals("DES")) {
                        symbol.setDescription(output[i]);
                    } else if (outputHeadings[i].equals("MC")) {
                        symbol.setMarketCode(output[i]);
                    } else if (outputHeadings[i].equals("CUR")) {
                        symbol.setCurrency(output[i]);
                    } else if (outputHeadings[i].equals("TI")) {
                        // A template ID that does not parse is dropped silently, unlike the other
                        // numeric fields, whose failures reach the outer catch and are logged.
                        try {
                            symbol.setTemplateID(Integer.parseInt(output[i]));
                        } catch (Exception ex) {

                        }
                    } else if (outputHeadings[i].equals("DEF")) {
                        symbol.setDecimalCorrectionFactor(Integer.parseInt(output[i]));
                    } else if (outputHeadings[i].equals("DEP")) {
                        symbol.setDecimalCount(Integer.parseInt(output[i].trim()));
                    } else if (outputHeadings[i].equals("VID")) {
                        symbol.setVersionId(Integer.parseInt(output[i].trim()));
                    } else if (outputHeadings[i].equals("ISINC")) {
                        symbol.setISNICode(output[i].trim());
                    } else if (outputHeadings[i].equals("CC")) {
                        symbol.setCountryCode(output[i].trim());
                    }

                } catch (Exception ex) {
                    DFNLogger.error(SymbolValidator.class,"", ex);
                }
            }

            // Runs only after every field has been copied onto symbol, so the store receives the
            // fully populated object. The stock is found by exchange, contributor code and symbol.
            Stock currentStock = StockDataStore.getSharedInstance().get(symbol.getExchange(), symbol.getContributorCode(), symbol.getSymbol());

            StockDataStore.getSharedInstance().addValidatedDataToStock(currentStock.getSymbolKey(), symbol);

        }

    }

    /**
     * Returns true for status 200, after applying fields, and for status -119, without applying
     * fields. Any other code returns false. The caller's objects are updated in place and nothing
     * is written to StockDataStore.
     */
    public static boolean processBulkValidateResponse(String response, ArrayList<SymbolSearchObject> symbolDetails) {

        boolean isSuccessfullyValidated = false;

        String receivedMSG = response;
        JsonParser jsonParser = new JsonParser();
        String statKey = "";
        String datKey = "";
        JsonElement root = jsonParser.parse(receivedMSG);
        JsonObject jsonObject = (JsonObject) root;
        JsonObject stat = (JsonObject) jsonObject.get("STAT");

        // Maps symbol code to request object so each response row can find its target. If two
        // requests share a code, the later one in the list wins.
        HashMap<String, SymbolSearchObject> symbolLookup = new HashMap<String, SymbolSearchObject>(symbolDetails.size());

        for (SymbolSearchObject symbol : symbolDetails) {
            symbolLookup.put(symbol.getSymbol(), symbol);
        }

        String statusCode = stat.get("SYM").getAsString().split("\\|", 0)[0];

        if (Integer.parseInt(statusCode) == 200) {

            isSuccessfullyValidated = true;

            JsonObject cups = (JsonObject) jsonObject.get("HED");
            
            JsonObject dat = (JsonObject) jsonObject.get("DAT");

            // Unlike the single-symbol response, DAT.SYM here is a JSON array with one
            // pipe-delimited row per symbol.
            JsonArray datCodes = dat.get("SYM").getAsJsonArray();                
            
            String headings = cups.get("SYM").getAsString().toString();
            String outputHeadings[];
            // split with limit 0 drops trailing empty headings, so a row with more values than
            // headings runs past the array.
            outputHeadings = headings.split("\\|", 0);

            // Rows are handled independently. A row that fails to tokenize is logged and the loop
            // moves to the next one.
            for (int i = 0; i < datCodes.size(); i++) {

                SymbolSearchObject currentSymbol = null;
                String outputCodes[] = {};

                try {
                    String data = datCodes.get(i).getAsString();
                    SmartTokenizer smartTokenizer = new SmartTokenizer(data, "|", false);
                    outputCodes = new String[smartTokenizer.countTokens()];                        
                    int index = 0;                      
                    // The row's symbol is found during tokenizing by the position of the "S"
                    // heading. For example, headings "E|S|INS|DES" and row "X|ABC|1|Name" look up
                    // "ABC", then set insType 1 and description "Name".
                    while (smartTokenizer.hasMoreTokens()) {
                        outputCodes[index] = smartTokenizer.nextToken();
                        if (outputHeadings[index].equals("S")) {
                            currentSymbol = symbolLookup.get(outputCodes[index]);
                        }
                        index++;
                    }
                } catch (Exception ex) {
                    DFNLogger.error(SymbolValidator.class,"", ex);
                }

                // If the symbol code was not in the request list, currentSymbol is null and the
                // line is skipped without applying any fields.
                for (int j = 0; currentSymbol != null && j < outputCodes.length; j++) {
                    // Only NumberFormatException is caught here, so a bad number in one field is
                    // logged and the remaining fields of the row still apply.
                    try {
                        if (outputHeadings[j].equals("E")) {
                            // exchange is not applied here
                        } else if (outputHeadings[j].equals("S")) {
                            // symbol was already used to find the entry above
                        } else if (outputHeadings[j].equals("INS")) {
                            currentSymbol.setInsType(Integer.parseInt(outputCodes[j]));
                        } else if (outputHeadings[j].equals("SEC")) {

                        } else if (outputHeadings[j].equals("SDES")) {
                            currentSymbol.setShortDes(outputCodes[j]);
                        } else if (outputHeadings[j].equals("DES")) {
                            currentSymbol.setDescription(outputCodes[j]);
                        } else if (outputHeadings[j].equals("CUR")) {
                            currentSymbol.setCurrency(outputCodes[j]);
                        } else if (outputHeadings[j].equals("DEF")) {

                        } else if (outputHeadings[j].equals("TI")) {
                            try {
                                currentSymbol.setTemplateID(Integer.parseInt(outputCodes[j]));
                            } catch (Exception ex) {

                            }
                        } else if (outputHeadings[j].equals("DEP")) {
                            currentSymbol.setDecimalCount(Integer.parseInt(outputCodes[j].trim()));
                        }

                    } catch (NumberFormatException nfe) {
                        DFNLogger.error(SymbolValidator.class,"", nfe);
                    }
                }

            }

        }

        // Checked independently of the 200 branch, so this code marks the call successful even
        // though no row data is read.
        if (Integer.parseInt(statusCode) == -119) {

            isSuccessfullyValidated = true;

        }

        return isSuccessfullyValidated;

    }

}
