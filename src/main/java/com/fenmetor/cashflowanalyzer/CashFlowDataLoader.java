/*
 * Builds cash-flow summary rows by requesting them from the content service once per exchange and
 * per day count. Each response is parsed and pipe-delimited values are paired with header names by
 * position, then joined with static stock data keyed by symbol. It is used through a lazily
 * created shared instance. A cache keyed by watchlist definition is consulted when a definition is
 * passed.
 */
package com.fenmetor.cashflowanalyzer;

import com.fenmetor.pro.datastore.DataObject;
import com.fenmetor.pro.datastore.Stock;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.watchlist.WatchlistDefinition;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mubasher.mmdi.webcontent.ContentDataConnection;
import com.mubasher.mmdi.webcontent.IContentDataConnection;
import com.mubasher.mmdi.webcontent.RequestConfig;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class CashFlowDataLoader {

	/**
	 * Holds summary lists per watchlist definition; getData only reads it when its definition
	 * argument is non-null.
	 */
	private Hashtable<WatchlistDefinition, List<DataObject>> cache = new Hashtable<WatchlistDefinition, List<DataObject>>();

	private static CashFlowDataLoader instance;

	private CashFlowDataLoader() {

	}

	/**
	 * Creates the single instance on first call and returns the same one afterwards.
	 */
	public static CashFlowDataLoader getSharedInstance() {
		if (instance == null) {
			instance = new CashFlowDataLoader();
		}

		return instance;
	}


	/* exchangeSymbolMap maps exchange -> number of days -> symbol -> static stock data */
	public List<DataObject> getData(WatchlistDefinition wd, Hashtable<String, Hashtable<Integer, Hashtable<String, Stock>>> exchangeSymbolMap) {
		// A non-null definition never triggers a request; it gets the cached list or null when
		// nothing is cached for it.
		if (wd != null) {
			if (cache.containsKey(wd)) {
				return cache.get(wd);
			} else {
				return null;
			}
		}

		// One list collects the rows from every exchange and day count, in enumeration order.
		List<DataObject> cashFlowSummery = new ArrayList<DataObject>();
		for (Enumeration<String> k = exchangeSymbolMap.keys(); k.hasMoreElements(); ) {
			String exchange = k.nextElement();
			Hashtable<Integer, Hashtable<String, Stock>> daySymbolMap = exchangeSymbolMap.get(exchange);
			for (Enumeration<Integer> j = daySymbolMap.keys(); j.hasMoreElements(); ) {
				Integer days = j.nextElement();
				Hashtable<String, Stock> symbolMap = daySymbolMap.get(days);

				// Builds a comma-separated "exchange~symbol" list; for exchange X with symbols A
				// and B it becomes "X~A,X~B", in Hashtable enumeration order.
				String symbols = "";
				for (Enumeration<String> l = symbolMap.keys(); l.hasMoreElements(); ) {
					String symbol = l.nextElement();
					if (symbols.length() > 0) {
						symbols = symbols + "," + exchange + "~" + symbol;
					} else {
						symbols = exchange + "~" + symbol;
					}
				}

				try {
					IContentDataConnection con = new ContentDataConnection();
					RequestConfig requestConfig = new RequestConfig();
					requestConfig.setHeaderRequired(true);
					requestConfig.setMetaDataRequired(false);
					String jsonMessage = "";
					// With more than 100 symbols the request asks for every symbol of the exchange
					// instead of listing them; rows for symbols outside symbolMap are dropped
					// later by the static-data join.
					if (symbolMap.size() > 100) {
						requestConfig.enableAllSymbols();
						jsonMessage = con.getCashFlowSummeryData(requestConfig, exchange, "", days).getPayload().getRawBuffer();
					} else {
						jsonMessage = con.getCashFlowSummeryData(requestConfig, exchange, symbols, days).getPayload().getRawBuffer();
					}
					JsonParser parser = new JsonParser();
					JsonObject rootObject = (JsonObject) parser.parse(jsonMessage);
					// The status entry is pipe-delimited, and its first token is the numeric code;
					// only 200 leads to parsing, and any other code adds nothing for this exchange
					// and day count.
					StringTokenizer token = new StringTokenizer(rootObject.getAsJsonObject("STAT").get("CFS").getAsString(), "|");
					int statusCode = Integer.parseInt(token.nextToken());
					if (statusCode == 200) {

						// Header of the response
						String headerString = rootObject.getAsJsonObject("HED").get("CFS").getAsString();
						StringTokenizer headerTokenizer = new StringTokenizer(headerString, "|");
						String token1;
						// Header names are kept in response order, because each data token is
						// matched to the header at the same position.
						List<String> headerList = new ArrayList<String>();
						while (headerTokenizer.hasMoreTokens()) {
							token1 = headerTokenizer.nextToken();
							headerList.add(token1);
						}

						// Payload of the response
						JsonArray array = rootObject.getAsJsonObject("DAT").getAsJsonArray("CFS");
						Iterator<JsonElement> i = array.iterator();

						while (i.hasNext()) {
							JsonElement e = i.next();

							DataObject stock = new DataObject();

							// Ratio fields default to -1.0 so a row whose header lacks one still
							// has a value; a ratio present in the header overwrites it.
							stock.put("CFR7", -1.0);
							stock.put("CFR5", -1.0);
							stock.put("CFR30", -1.0);
							stock.put("CFR90", -1.0);

							StringTokenizer dataTokenizer = new StringTokenizer(e.getAsString(), "|");
							// Data tokens pair with header fields by position; a row with fewer
							// tokens than the header is skipped.
							if (dataTokenizer.countTokens() < headerList.size()) {
								continue;
							}
							// Each header consumes exactly one token: E and S as strings, SV* as
							// long, ST/CFR/CIT/COT with suffix 7, 30, 90 or 5 as double, and
							// anything else as a string.
							for (String headerField : headerList) {
								try {

									if (headerField.equals("E") || headerField.equals("S")) {
										stock.put(headerField, dataTokenizer.nextToken());
									} else if (headerField.equals("SV7") || headerField.equals("SV30") || headerField.equals("SV90") || headerField.equals("SV5")) {
										stock.put(headerField, Long.parseLong(dataTokenizer.nextToken()));
									} else if (headerField.equals("ST7") || headerField.equals("CFR7") || headerField.equals("CIT7") || headerField.equals("COT7") ||
											headerField.equals("ST30") || headerField.equals("CFR30") || headerField.equals("CIT30") || headerField.equals("COT30") ||
											headerField.equals("ST90") || headerField.equals("CFR90") || headerField.equals("CIT90") || headerField.equals("COT90") ||
											headerField.equals("ST5") || headerField.equals("CFR5") || headerField.equals("CIT5") || headerField.equals("COT5")) {
										stock.put(headerField, Double.parseDouble(dataTokenizer.nextToken()));
									} else {
										stock.put(headerField, dataTokenizer.nextToken());
									}
								} catch (NumberFormatException e1) {
									DFNLogger.error(CashFlowDataLoader.class, "cash flow summery number formatting error", e1);
								}
							}
							// Put CASH_NET supporting parameters
							stock.put("CN7", stock.getDoubleValue("CIT7") - stock.getDoubleValue("COT7"));
							stock.put("CN5", stock.getDoubleValue("CIT5") - stock.getDoubleValue("COT5"));
							stock.put("CN30", stock.getDoubleValue("CIT30") - stock.getDoubleValue("COT30"));
							stock.put("CN90", stock.getDoubleValue("CIT90") - stock.getDoubleValue("COT90"));

							// The join is by the "S" value alone; only rows with static data for
							// that symbol are added to the result.
							Stock staticStockData = symbolMap.get(stock.getStringValue("S"));
							if (staticStockData != null) {
								stock.put("SYMBOL_DESCRIPTION", staticStockData.getDescription());
								stock.put("DECIMAL_PLACES", staticStockData.getDecimalPlaces());
								stock.put("SHRT_DSC", staticStockData.getShortDescription());
								stock.put("INSTRUMENT_TYPE", staticStockData.getInstrumentType());
								stock.put("SECTOR", staticStockData.getSector());
								stock.put("CONTRIBUTOR_CODE", staticStockData.getContributor());
								stock.put("CURRENCY", staticStockData.getContributor());

								cashFlowSummery.add(stock);
							}
							stock = null;

						}
						if (cashFlowSummery.size() > 0 && wd != null) {
							cache.put(wd, cashFlowSummery);
						}
					}

				} catch (Exception e) {
					// Any failure is logged and the loop moves on to the next day count or
					// exchange; rows already added remain in the result.
					DFNLogger.error(CashFlowAnalyzerUI.class, "Exception in sendRequest() method", e);
				}

			}
		}


		// Without a definition this is never null; it is empty when every request failed or
		// matched no static data.
		return cashFlowSummery;
	}

}
