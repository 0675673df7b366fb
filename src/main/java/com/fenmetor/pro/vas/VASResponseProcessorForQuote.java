/*
 * Copies quarterly financial-statement values from a VAS response into a stock record in the
 * shared stock store. The static block loads the dictionary context once when the class loads.
 * processFSResponse checks the COMPFIN status and takes the quarterly header and data maps. For
 * each information type known to the shared store, it pairs header field ids with data tokens by
 * position. The dictionary gives each field's type, which decides how the value is parsed before
 * it is stored under the field's code.
 */
package com.fenmetor.pro.vas;

import com.fenmetor.pro.datastore.DataStoreContext;
import com.fenmetor.pro.datastore.InformationType;
import com.fenmetor.pro.datastore.InformationTypeStore;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.datastore.StockDataStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.vas.json.VASResponseFS;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;

import java.io.IOException;
import java.util.HashMap;

public class VASResponseProcessorForQuote {

	private static Dictionary dictionary = new Dictionary();
	private static DictionaryContext dictionaryContext;
	/**
	 * Looked up once, when the class loads, and cast to StockDataStore.
	 */
	private static StockDataStore stockStore = (StockDataStore) DataStoreContext.get(3);

	static {
		// If the definition files are missing or unreadable, the error is only logged and
		// dictionaryContext stays null. Later field lookups then throw NullPointerException, which
		// the per-field handler logs.
		try {
			dictionaryContext = DictionaryContext.getInstance();
		} catch (DefinitionFilesNotFoundException e) {
			DFNLogger.error(VASResponseProcessor.class, "VASResponseProcessor", e);
		} catch (IOException e) {
			DFNLogger.error(VASResponseProcessor.class, "VASResponseProcessor", e);
		}
	}

	public static void processFSResponse(String symbol, String exchange, VASResponseFS vasResponse) {
		HashMap<String, String> hadMap = null;
		HashMap<String, String[]> datMap = null;

		// The status is a pipe-separated string whose first token is the code. Only "200" loads
		// the quarterly maps; otherwise both stay null and nothing is stored.
		String status = vasResponse.getSTAT().get("COMPFIN");
		String[] row = SharedMethods.getSplitArray(status, "|");
		if ("200".equalsIgnoreCase(row[0])) {
			hadMap = vasResponse.getHED().get("COMPFIN").get("QTR");

			datMap = vasResponse.getDAT().get("COMPFIN").getQTR();
		}

		if (hadMap != null && datMap != null) {
			InformationTypeStore infoTypeStore = InformationTypeStore.getSharedInstance();
			for (InformationType infoType : infoTypeStore.getAllInfoTypes()) {

				// Header and data are both keyed by the info type id, and a type missing from
				// either is skipped.
				String hed = hadMap.get(infoType.getInfoTypeId());
				if (hed == null)
					continue;
				// Header token i is the field id for data token i. For example, header "10|20"
				// with row "5|3.2" stores field 10 from "5" and field 20 from "3.2", each parsed
				// by its type.
				String[] tkens = SharedMethods.getSplitArray(hed, "|");

				String[] datList;
				datList = datMap.get(infoType.getInfoTypeId());
				if (datList == null)
					continue;
				for (String data : datList) {
					if (data != null) {
						String[] rowNumber = SharedMethods.getSplitArray(data, "|");
						// Every row of every info type writes into the same stock object fetched
						// here.
						Stock stock = stockStore.get(exchange, exchange, symbol);
						// The loop follows the data tokens. If a row has more tokens than the
						// header, tkens[i] throws, and the generic handler logs it and moves on.
						for (int i = 0; i < rowNumber.length; i++) {
							try {
								int fieldType = dictionary.identifyFieldType(Integer.parseInt(tkens[i]));
								String name = dictionaryContext.getFieldDefinitionById(Integer.parseInt(tkens[i])).getCode();
								// Type 1 is stored as int and types 2 and 4 as double, with
								// unparsable text stored as 0 or 0.0. Other types keep the raw
								// string.
								switch (fieldType) {
									case 1:
										try {
											stock.put(name, Integer.parseInt(rowNumber[i]));
										} catch (NumberFormatException e) {
											stock.put(name, 0);
										}
										break;
									case 2:
										try {
											stock.put(name, Double.parseDouble(rowNumber[i]));
										} catch (NumberFormatException e) {
											stock.put(name, 0.0);
										}
										break;
									case 4:
										try {
											stock.put(name, Double.parseDouble(rowNumber[i]));
										} catch (NumberFormatException e) {
											stock.put(name, 0.0);
										}
										break;
									case 5:
										// DUR_YEAR and PERIOD are prefixed with the info type id
										// so each type keeps its own copy; for example, id "7"
										// stores "7_PERIOD".
										if (name.equals("DUR_YEAR")) {
											stock.put(infoType.getInfoTypeId() + "_" + name, rowNumber[i]);
										} else if (name.equals("PERIOD")) {
											stock.put(infoType.getInfoTypeId() + "_" + name, rowNumber[i]);
										} else {
											stock.put(name, rowNumber[i]);
										}
										break;
									default:
										stock.put(name, rowNumber[i]);
										break;
								}
							} catch (NullPointerException e) {
							    DFNLogger.error(VASResponseProcessor.class, "field not found " + tkens[i], e);
							}catch (Exception e) {
								DFNLogger.error(VASResponseProcessor.class, "FS Response ", e);
							}
						}

					}
				}
			}
		}
	}
}
