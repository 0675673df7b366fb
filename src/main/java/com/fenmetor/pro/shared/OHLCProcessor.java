package com.fenmetor.pro.shared;

import com.fenmetor.pro.chart.ChartConstants.OhlcChartType;
import com.fenmetor.pro.chart.ChartConstants.PriceAdjustmentMethod;
import com.fenmetor.pro.chart.ChartPoint2;
import com.fenmetor.pro.datastore.Chart.ChartSplitPoints;
import com.fenmetor.pro.datastore.Chart.IntraDayOHLC;
import com.fenmetor.pro.datastore.Chart.OHLCStore;
import com.fenmetor.pro.datastore.Chart.SplitPointTable;
import com.fenmetor.pro.datastore.Chart.TechScrOhlc;
import com.fenmetor.pro.datastore.OHLCConstants;
import com.fenmetor.pro.metastock.MetaStockManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mubasher.mmdi.dictionary.Dictionary;
import com.mubasher.mmdi.dictionary.DictionaryContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class OHLCProcessor {

	private static DictionaryContext dictionaryContext;
	private static Dictionary dictionary;

	static {
		try {
			dictionaryContext = DictionaryContext.getInstance();
		} catch (Exception e1) {
			DFNLogger.error(OHLCProcessor.class, e1.getMessage(), e1);
		}
		dictionary = new Dictionary();
	}

	public static Map<String, Map<String, List<? extends ChartPoint2>>> getOHLCObj(String res, OhlcChartType type) {
		return getOHLCObj(res, type, false, false);

	}

	public static Map<String, Map<String, List<? extends ChartPoint2>>> getOHLCObj(String res, OhlcChartType type, boolean save, boolean meta) {

		Map<String, Map<String, List<? extends ChartPoint2>>> exchangeMap = new HashMap<String, Map<String, List<? extends ChartPoint2>>>(1);
		Map<String, List<? extends ChartPoint2>> sysmbolMap = new HashMap<String, List<? extends ChartPoint2>>();
		Map<String, List<IntraDayOHLC>> metaStockBacklog = new HashMap<String, List<IntraDayOHLC>>();
		if (SharedMethods.getStatus(res).equals("200")) {
			StringTokenizer tokenizer = null;
			StringTokenizer lintTokenizer = null;
			String hedArray = null;
			String datArray = null;
			String exchange = null;
			String symbol = null;
			try {
				String[] status = res.trim().split("\\u0001");
				hedArray = status[1];
				datArray = status[2];

				List<String> chartHeadings = new LinkedList<String>();
				tokenizer = new StringTokenizer(hedArray, "|");
				while (tokenizer.hasMoreElements()) {
					String serverToken = tokenizer.nextToken();
					if (serverToken.startsWith("HED")) {
						String[] tagArray = serverToken.split("#");

						StringTokenizer lineTokenizer = new StringTokenizer(tagArray[1], ",");
						while (lineTokenizer.hasMoreElements()) {
							String columnName = lineTokenizer.nextToken();
							try {
								chartHeadings.add(dictionaryContext.getFieldDefinitionById(columnName).getCode());
							} catch (Exception e) {
								if (columnName.equalsIgnoreCase("OP")) {
									chartHeadings.add(OHLCConstants.OPEN.toString());
								} else if (columnName.equalsIgnoreCase("SACT")) {
									chartHeadings.add(OHLCConstants.SPLIT_ACT.toString());
								} else if (columnName.equalsIgnoreCase("PCLS")) {
									chartHeadings.add(OHLCConstants.PREV_CLOSED.toString());
								} else if (columnName.equalsIgnoreCase("UTV")) {
									chartHeadings.add(OHLCConstants.UP_TICK_VOLUME.toString());
								} else if (columnName.equalsIgnoreCase("DTV")) {
									chartHeadings.add(OHLCConstants.DOWN_TICK_VOLUME.toString());
								}
								// Technical score chart
								else if (columnName.equalsIgnoreCase("TS_BB")) {
									chartHeadings.add("TECH_SCORE_BB");
								}
								else if (columnName.equalsIgnoreCase("TS_WILLR")) {
									chartHeadings.add("TECH_SCORE_WILLR");
								}
								else if (columnName.equalsIgnoreCase("TS_MACD")) {
									chartHeadings.add("TECH_SCORE_MACD");
								}
								else if (columnName.equalsIgnoreCase("TS_CHKNMF")) {
									chartHeadings.add("TECH_SCORE_CHKN_MF");
								}
								else if (columnName.equalsIgnoreCase("TS_PXROC")) {
									chartHeadings.add("TECH_SCORE_PRICE_ROC");
								}
								else if (columnName.equalsIgnoreCase("TS_PABSAR")) {
									chartHeadings.add("TECH_SCORE_PARABL_SAR");
								}
								else if (columnName.equalsIgnoreCase("TS_CHKOSC")) {
									chartHeadings.add("TECH_SCORE_CHKN_AD_OSC");
								}
								else if (columnName.equalsIgnoreCase("TS_CHNOSC")) {
									chartHeadings.add("TECH_SCORE_CHAND_OSC");
								}
								else if (columnName.equalsIgnoreCase("TS_CMDOCH")) {
									chartHeadings.add("TECH_SCORE_CMMOD_CH_BS_SIG");
								}
								else if (columnName.equalsIgnoreCase("TS_DEMA")) {
									chartHeadings.add("TECH_SCORE_DEMA");
								}
								else if (columnName.equalsIgnoreCase("TS_RSI")) {
									chartHeadings.add("TECH_SCORE_RSI");
								}
								else if (columnName.equalsIgnoreCase("TS_FASTO")) {
									chartHeadings.add("TECH_SCORE_FAST_STOCH");
								}
								else if (columnName.equalsIgnoreCase("TS_IMNTM")) {
									chartHeadings.add("TECH_SCORE_INTRADAY_MNTM_BS_SIG");
								}
								else if (columnName.equalsIgnoreCase("TS_MOMNT")) {
									chartHeadings.add("TECH_SCORE_MOMENTUM");
								}
								else if (columnName.equalsIgnoreCase("TS_MF")) {
									chartHeadings.add("TECH_SCORE_MONEY_FLW_BS_SIG");
								}
								else if (columnName.equalsIgnoreCase("TS_MVAVG")) {
									chartHeadings.add("TECH_SCORE_MV_AVG");
								}
								else if (columnName.equalsIgnoreCase("TS_PXOSC")) {
									chartHeadings.add("TECH_SCORE_PRICE_OSC");
								}
								else if (columnName.equalsIgnoreCase("TS_QSTIC")) {
									chartHeadings.add("TECH_SCORE_QSTIC");
								}
								else if (columnName.equalsIgnoreCase("TS_RLTMNT")) {
									chartHeadings.add("TECH_SCORE_RLTV_MNTM_BS_SIG");
								}
								else if (columnName.equalsIgnoreCase("TS_RLTVOL")) {
									chartHeadings.add("TECH_SCORE_RLTV_VOLATILITY_BS_SIG");
								}
								else if (columnName.equalsIgnoreCase("TS_SLSTO")) {
									chartHeadings.add("TECH_SCORE_SLOW_STOCH");
								}
								else if (columnName.equalsIgnoreCase("TS_SMTNM")) {
									chartHeadings.add("TECH_SCORE_STOCHASTICS_MNTM_BS_SIG");
								}
								else if (columnName.equalsIgnoreCase("TS_TEMA")) {
									chartHeadings.add("TECH_SCORE_TEMA");
								}
								else if (columnName.equalsIgnoreCase("TS_TRIX")) {
									chartHeadings.add("TECH_SCORE_TRIX");
								}
								else if (columnName.equalsIgnoreCase("TS_VOLOSC")) {
									chartHeadings.add("TECH_SCORE_VOL_OSC");
								} else {
									chartHeadings.add(OHLCConstants.NOT_A_FIELD.toString());
								}
							}
						}

					} else if (serverToken.startsWith("E#")) {
						exchange = serverToken.split("#")[1];
						exchangeMap.put(exchange, sysmbolMap);
					} else if (serverToken.startsWith("S#")) {
						symbol = serverToken.split("#", 2)[1];
						sysmbolMap.put(symbol, new ArrayList<IntraDayOHLC>());

					}

				}

				// Process Data
				lintTokenizer = new StringTokenizer(datArray, "\n");

				String tmpSymbol = null;
				String tmpSymKey = null;
				while (lintTokenizer.hasMoreElements()) {
					try {
						String serverToken = lintTokenizer.nextToken();
						if (serverToken.startsWith("DAT")) {
							continue;
						}
						String[] lineArray = serverToken.split(",", -1);
						ChartPoint2 ohlc = getVesselOHLCObj(type);
						for (int i = 0; i < chartHeadings.size(); i++) {
							String key = chartHeadings.get(i);
							String value = lineArray[i];

							if (key.equals(OHLCConstants.SYMBOL.toString())) {
								symbol = value;
							}

							try {
								ohlc.put(key, value);
							} catch (Exception e) {
								DFNLogger.error(OHLCStore.class, "Error - processOHLCData : Putting Values to OHLC Obj", e);
							}

						}
						String symKey = SharedMethods.getSymbolKey(symbol, exchange, exchange);
						ohlc.setSymbolKey(symKey);
						if (!sysmbolMap.containsKey(symbol)) {
							sysmbolMap.put(symbol, new ArrayList<IntraDayOHLC>());
						}
						((List<ChartPoint2>) sysmbolMap.get(symbol)).add(ohlc);
						IntraDayOHLC newRecord = (IntraDayOHLC) ohlc;

						// store intraday records
						if (save) {
							if (ohlc instanceof IntraDayOHLC) {
								String id = SharedMethods.getSymbolKey(symbol, exchange, exchange);
								boolean added = true;
								// skip new symbols and records with zero prices
								if (!OHLCStore.getInstance().isNewSymbol(id)) {
									if (isValidOHLCRecord(newRecord.getOpen(), newRecord.getClose(), newRecord.getHigh(), newRecord.getLow()))
										added = OHLCStore.getInstance().addIntradayRecord((IntraDayOHLC) ohlc);
								}
								// backup writing
								StringBuilder builder = new StringBuilder();
								builder.append(0).append('|')
										.append(((IntraDayOHLC) ohlc).getTime() / 1000)
										.append('|')
										.append(((IntraDayOHLC) ohlc).getOpen())
										.append('|')
										.append(((IntraDayOHLC) ohlc).getHigh())
										.append('|')
										.append(((IntraDayOHLC) ohlc).getLow())
										.append('|')
										.append(((IntraDayOHLC) ohlc).getClose())
										.append('|')
										.append(((IntraDayOHLC) ohlc).getVolume())
										.append('|')
										.append(((IntraDayOHLC) ohlc).getTurnOver())
										.append('|')
										.append(((IntraDayOHLC) ohlc).getTrades())
										.append('|')
										.append(((IntraDayOHLC) ohlc).getVwap())
										.append('|')
										.append(((IntraDayOHLC) ohlc).getCashInTurnover())
										.append('|')
										.append(((IntraDayOHLC) ohlc).getCashInVolume())
										.append('|')
										.append(((IntraDayOHLC) ohlc).getCashInCount())
										.append('|')
										.append(((IntraDayOHLC) ohlc).getCashOutTurnover())
										.append('|')
										.append(((IntraDayOHLC) ohlc).getCashOutVolume())
										.append('|')
										.append(((IntraDayOHLC) ohlc).getCashOutCount())
										.append('|')
										.append(((IntraDayOHLC) ohlc).getChange())
										.append('|')
										.append(((IntraDayOHLC) ohlc).getPctChange())
										.append('|')
										.append(0).append('|')
										.append(0).append('|')
										.append(0).append('|')
										.append(0).append('|')
										.append(0).append('|')
										.append(0).append('|');
								try {
									if (isValidOHLCRecord(newRecord.getOpen(), newRecord.getClose(), newRecord.getHigh(), newRecord.getLow()))
										OHLCStore.getInstance().backupToWriteInFile(exchange, symbol, builder.toString());
								} catch (Exception e) {
									DFNLogger.error(OHLCProcessor.class, "", e);
								}

								// metastock backlog writing
								if (meta && !added) {
									if (!metaStockBacklog.containsKey(symKey)) {
										metaStockBacklog.put(symKey, new ArrayList<IntraDayOHLC>());
									}

									metaStockBacklog.get(symKey).add((IntraDayOHLC) ohlc);
									DFNLogger.log(OHLCProcessor.class, "........Add to the meta stock Map............" + symKey);
								}

								if (!SharedMethods.isNullOrEmptyString(tmpSymbol) && !tmpSymbol.equals(symbol)) {
									OHLCStore.getInstance().removeAdditionalPoints(tmpSymKey);
									Thread.sleep(10);
								}

								tmpSymbol = symbol;
								tmpSymKey = symKey;
							}
						}
					} catch (Exception e) {
						DFNLogger.error(OHLCProcessor.class, "Exception in processing chart mix req-", e);
					}
				}

				// write metastock backlog records to meta stock files
				if (meta) {
					Iterator<String> iterator = metaStockBacklog.keySet().iterator();
					while (iterator.hasNext()) {
						String id = iterator.next();
						ArrayList<IntraDayOHLC> records = (ArrayList<IntraDayOHLC>) metaStockBacklog.get(id);
						Collections.reverse(records);
						for (IntraDayOHLC record : records) {
							try {
								if (isValidOHLCRecord(record.getOpen(), record.getClose(), record.getHigh(), record.getLow()))
									MetaStockManager.getSharedInstance().addIntradayRecord(exchange, id, record);
							} catch (Exception e) {
								DFNLogger.error(OHLCProcessor.class, "error in backlog Writing to metastock", e);
							}
						}
					}
				}

			} catch (Exception e) {
				DFNLogger.error(OHLCStore.class, " processOHLCData ", e);
			}

		}

		return exchangeMap;
	}

	private static boolean isValidOHLCRecord(float open, float close, float high, float low) {
		if (open > 0 && close > 0 && high > 0 && low > 0) {
			return true;
		}
		return false;
	}

	private static ChartPoint2 getVesselOHLCObj(OhlcChartType type) {
		ChartPoint2 ret = new IntraDayOHLC();
		switch (type) {
		case TECHNICAL_SCORE:
			ret = new TechScrOhlc();
			break;
		default:
			break;
		}

		return ret;
	}

	public static int processSymbolIntraday(String res, String symKey) {
		int ret = 0;
		List<IntraDayOHLC> records = null;
		Map<String, Map<String, List<? extends ChartPoint2>>> tmp = OHLCProcessor.getOHLCObj(res, OhlcChartType.COMMON_OHLC);
		String exchange = SharedMethods.getExchangeFromKey(symKey);
		String symbol = SharedMethods.getSymbolFromKey(symKey);
		try {
			if (tmp.size() > 0)
				records = (List<IntraDayOHLC>) tmp.get(exchange).get(symbol);
		} catch (Exception e) {
			DFNLogger.error(OHLCProcessor.class, "", e);
		}
		if (records != null) {
			ret = records.size();

			long start = System.currentTimeMillis();
			DFNLogger.debug(OHLCProcessor.class, "beging looping in intraday mode");
			for (IntraDayOHLC record : records) {
				if (isValidOHLCRecord(record.getOpen(), record.getClose(), record.getHigh(), record.getLow())) {
					OHLCStore.getInstance().addIntradayRecord(record);
				}
			}

			DFNLogger.debug(OHLCProcessor.class, "ending looping in intraday mode " + (System.currentTimeMillis() - start));

		}
		return ret;
	}

	public static int processSymbolAdjustmentHistory(String res, String symKey, Hashtable<Long, IntraDayOHLC> source, PriceAdjustmentMethod _adjustmentMethod) {
		int ret = 0;
		try {
			Map<String, Map<String, List<? extends ChartPoint2>>> tmp = OHLCProcessor.getOHLCObj(res, OhlcChartType.COMMON_OHLC);
			String exchange = SharedMethods.getExchangeFromKey(symKey);
			String symbol = SharedMethods.getSymbolFromKey(symKey);
			List<IntraDayOHLC> records = null;
			try {
				if (tmp.size() > 0)
					records = (List<IntraDayOHLC>) tmp.get(exchange).get(symbol);
			} catch (Exception e) {
				DFNLogger.error(OHLCProcessor.class, "System has tried to take IntradayOHLC list", e);
			}
			if (records != null) {
				ret = records.size();
				SplitPointTable splitPointRegister = OHLCStore.getInstance().getSplitPointTable(symKey);
				splitPointRegister.clear();
				long start = System.currentTimeMillis();
				DFNLogger.debug(OHLCProcessor.class, "Beging looping in History mode ");
				for (IntraDayOHLC record : records) {
					if (isValidOHLCRecord(record.getOpen(), record.getClose(), record.getHigh(), record.getLow())) {
						if (_adjustmentMethod == PriceAdjustmentMethod.NO_ADJUSTMENT)
							OHLCStore.getInstance().addUnAdjustedHistoryRecord(record);
						else if (_adjustmentMethod == PriceAdjustmentMethod.FULLY_ADJUSTED)
							OHLCStore.getInstance().addFullyAdjHistoryRecord(record);
						else
							OHLCStore.getInstance().addHistoryRecord(record);
					}
					if (source != null) {
						source.put(record.getTime(), record);
					}
					String strAnn = record.getAnnInd();
					if (strAnn != null && strAnn.length() > 0) {
						ChartSplitPoints sp = new ChartSplitPoints();
						sp.date = record.getTime();
						sp.group = 0;
						sp.value = Float.parseFloat(strAnn);
						sp.type = Integer.parseInt(strAnn);
						splitPointRegister.addRecord(sp);
					}
				}
				DFNLogger.debug(OHLCProcessor.class, "Ending looping in history mode " + (System.currentTimeMillis() - start));
			}
		} catch (Exception e) {
			DFNLogger.error(OHLCProcessor.class, "Error in Process History Data", e);
		}
		return ret;
	}

	public static int processUnAdjustedHistoryData(String res, String symKey, Hashtable<Long, IntraDayOHLC> source) {
		int ret = 0;

		try {
			String fields;
			JsonParser parser = new JsonParser();
			JsonElement result = parser.parse(res);
			JsonObject hed = (JsonObject) ((JsonObject) result).get("HED");
			String fieldCSKey = hed.get("HIS").getAsString();
			SmartTokenizer tokenizer = new SmartTokenizer(fieldCSKey, ",");

			List<String> chartHeadings = new ArrayList<String>();

			while (tokenizer.hasMoreElements()) {
				fields = tokenizer.nextToken();
				try {
					chartHeadings.add(DictionaryContext.getInstance().getFieldDefinitionById(fields).getCode());
				} catch (Exception e) {
					if (fields.equalsIgnoreCase("OP")) {
						chartHeadings.add(OHLCConstants.OPEN.toString());
					} else if (fields.equalsIgnoreCase("SACT")) {
						chartHeadings.add(OHLCConstants.SPLIT_ACT.toString());
					} else if (fields.equalsIgnoreCase("PCLS")) {
						chartHeadings.add(OHLCConstants.PREV_CLOSED.toString());
					} else if (fields.equalsIgnoreCase("UTV")) {
						chartHeadings.add(OHLCConstants.UP_TICK_VOLUME.toString());
					} else if (fields.equalsIgnoreCase("DTV")) {
						chartHeadings.add(OHLCConstants.DOWN_TICK_VOLUME.toString());
					} else {
						chartHeadings.add(OHLCConstants.NOT_A_FIELD.toString());
					}
				}
			}

			JsonObject dat = (JsonObject) ((JsonObject) result).get("DAT");
			if (dat != null) {

				JsonElement historyEle = dat.get("HIS");
				JsonArray historyArr = historyEle.getAsJsonArray();
				ret = historyArr.size();
				for (int i = 0; i < historyArr.size(); i++) {
					try {
						JsonArray line = historyArr.get(i).getAsJsonArray();
						IntraDayOHLC ohlc = new IntraDayOHLC(symKey);
						OHLCStore.getInstance().addUnAdjustedHistoryRecord(ohlc);

						for (int j = 0; j < chartHeadings.size(); j++) {
							ohlc.put(chartHeadings.get(j), line.get(j).getAsString());
						}

						if (source != null) {
							source.put(ohlc.getTime(), ohlc);
						}
					} catch (Exception e) {
						DFNLogger.error(OHLCProcessor.class, "", e);
					}

				}
				DFNLogger.log(OHLCStore.class, "Chart Un-Adjusted History Data received for " + symKey + " length = " + historyArr.size());

			}
		} catch (Exception e) {
			DFNLogger.error(OHLCProcessor.class, "", e);
		}

		return ret;
	}

	public static List<TechScrOhlc> processSymbolTechScore(String res, String symKey) {
		int ret = 0;
		List<TechScrOhlc> techScorelist = new ArrayList<TechScrOhlc>();
		List<IntraDayOHLC> records = null;

		Map<String, Map<String, List<? extends ChartPoint2>>> tmp = OHLCProcessor.getOHLCObj(res, OhlcChartType.TECHNICAL_SCORE);
		String exchange = SharedMethods.getExchangeFromKey(symKey);
		String symbol = SharedMethods.getSymbolFromKey(symKey);
		try {
			if (tmp.size() > 0)
				records = (List<IntraDayOHLC>) tmp.get(exchange).get(symbol);
		} catch (Exception e) {
			DFNLogger.error(OHLCProcessor.class, "", e);
		}
		if (records != null && !records.isEmpty()) {
			ret = records.size();

			IntraDayOHLC firstTechnicalScore = records.get(0);
			IntraDayOHLC lastTechnicalScore = records.get(records.size() - 1);

			Date startDate = new Date(firstTechnicalScore.getTime());
			Date endDate = new Date(lastTechnicalScore.getTime());

			IntraDayOHLC priceRecord = null;
			DynamicArray source = OHLCStore.getInstance().getHistoryRegister(symKey);

			for (IntraDayOHLC pH : records) {
				// only merge into the history record with the same time
				priceRecord = null;

				try {
					for (int j = 0; j < source.size(); j++) {
						IntraDayOHLC pt = (IntraDayOHLC) source.get(j);
						if (pt.getTime() == pH.getTime()) {
							priceRecord = pt;
							break;
						}
					}
				} catch (Exception ex) {
					DFNLogger.error(OHLCProcessor.class, "", ex);
				}


				if(priceRecord!=null){
					mergeOHLCWithTechScore(priceRecord, pH);
				}
				techScorelist.add((TechScrOhlc) pH);

			}
		}
		return techScorelist;
	}

	private static IntraDayOHLC mergeOHLCWithTechScore(IntraDayOHLC priceRecord, IntraDayOHLC pH) {
		priceRecord.setTotalTechScore(pH.getTotalTechScore());
		return priceRecord;
	}
}
