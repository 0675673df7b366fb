package com.fenmetor.pro.datastore.bigtrades;

import com.fenmetor.pro.datastore.AbstractDataStore;
import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.shared.Constants;
import com.fenmetor.pro.shared.CriticalEvent;
import com.fenmetor.pro.shared.CriticalEvent.Event;
import com.fenmetor.pro.shared.CriticalEventListener;
import com.fenmetor.pro.shared.CriticalEventListenerStore;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.exception.DefinitionFilesNotFoundException;
import com.mubasher.mmdi.omm.IOMM;
import com.mubasher.mmdi.omm.OMM;
import com.mubasher.mmdi.omm.OMMEntry;
import com.mubasher.mmdi.omm.OMMMsg;
import com.mubasher.mmdi.omm.OMMMsgContext;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BigTradesDataStore extends AbstractDataStore implements CriticalEventListener, Comparator<BigTrade> {

	private final static int TIME_FIELD_ID = 53;
	private final static int TYPE_FIELD_ID = 12465;
	private final static int PRICE_FIELD_ID = 55;
	private final static int PCT_CHANGE_FIELD_ID = 35;
	private final static int VOLUME_FIELD_ID = 56;
	private final static int TURNOVER_FIELD_ID = 37;
	private final static int SIDE_FIELD_ID = 67;
	private final static int SEQUENCE_NO_FIELD_ID = 54;

	public final static int VOLUME_TYPE = 0;
	public final static int VALUE_TYPE = 1;
	static IOMM omm;
	private DictionaryContext dictionaryContext;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	private Hashtable<String, ArrayList<BigTrade>> bigTradesByExchange;
	private static BigTradesDataStore sharedInstance;

	private final Comparator<BigTrade> tradeComparator = this;

	private BigTradesDataStore() {
		super();
		bigTradesByExchange = new Hashtable<String, ArrayList<BigTrade>>();
		omm = new OMM();
		this.setName("Big Trades DataStore Processing");
		CriticalEventListenerStore.addCriticalEventListener(this);
		addToThreadGroup(Constants.ThreadTypes.FIVE_HUNDRED_MILLISECONDS, this);
	}

	public static BigTradesDataStore getSharedInstance() {

		if (sharedInstance == null) {
			sharedInstance = new BigTradesDataStore();
		}
		return sharedInstance;
	}

	@Override
	public void setMessage(OMMMsgContext ommMsgContext) {
		OMMMsg msg = null;
		msg = omm.getOMM(ommMsgContext);
		try {
			dictionaryContext = DictionaryContext.getInstance();
		} catch (IOException e1) {
			DFNLogger.error(BigTradesDataStore.class, "", e1);
		} catch (DefinitionFilesNotFoundException e1) {
			DFNLogger.error(BigTradesDataStore.class, "", e1);
		}

		Iterator itr = msg.getOmmFieldList().getData();
		BigTrade bigTrade = new BigTrade();

		while (itr.hasNext()) {
			OMMEntry entry = (OMMEntry) itr.next();
			int fid = entry.getId();

			try {
				switch (fid) {
				case SEQUENCE_NO_FIELD_ID:
					bigTrade.setSequenceNo(entry.decodeInteger32Data());
					break;
				case TIME_FIELD_ID:
					String valueStr = entry.decodeStringValue();
					try {
						long time = parseTime(valueStr);
						long offSet;
						offSet = TimeZoneContext.getDSTAdjustedTimeZoneOffset(ommMsgContext.getExchange(), time);
						Date tmpDate = new Date(time + offSet);
						bigTrade.setTime(tmpDate.getTime());
					} catch (Exception ex) {
						DFNLogger.error(BigTradesDataStore.class, "", ex);
					}
					break;
				case TYPE_FIELD_ID:
					bigTrade.setType(entry.decodeInteger32Data());
					break;
				case PRICE_FIELD_ID:
					bigTrade.setPrice(entry.decodeDoubleValue());
					break;
				case PCT_CHANGE_FIELD_ID:
					bigTrade.setPctChange(entry.decodeDoubleValue());
					break;
				case VOLUME_FIELD_ID:
					bigTrade.setVolume(entry.decodeLongValue());
					break;
				case TURNOVER_FIELD_ID:
					bigTrade.setTurnover(entry.decodeDoubleValue());
					break;
				case SIDE_FIELD_ID:
					bigTrade.setSide(entry.decodeStringValue());
					break;
				}
			} catch (Exception e) {
				DFNLogger.error(BigTradesDataStore.class, "", e);
			}
		}

		try {
			bigTrade.setExchange(ommMsgContext.getExchange());
			Exchange exgObject = ExchangeStore.getSharedInstance().getExchange(ommMsgContext.getExchange());
			String symbol = "";
			if (exgObject != null) {
				if (exgObject.isDelayed()) {
					symbol = (ommMsgContext.getSymbol()).concat(Language.getDelayedIndicator());
				} else {
					symbol = ommMsgContext.getSymbol();
				}
			}
			bigTrade.setSymbol(symbol);
			bigTrade.setContributorCode(ommMsgContext.getContributorCode());
			if (SharedMethods.isNullOrEmptyString(bigTrade.getContributorCode())) {
				bigTrade.setContributorCode(bigTrade.getExchange());
			}
			String symbolKey = SharedMethods.getSymbolKey(ommMsgContext.getSymbol(), bigTrade.getExchange(), bigTrade.getContributorCode());
			bigTrade.setSymbolKey(symbolKey);
			bigTrade.setSymbolDes(ValidatedSymbolStore.getSharedInstance().getObject(symbolKey).getShortDes());

		} catch (Exception e) {
			DFNLogger.error(BigTradesDataStore.class, "", e);
		}
		insertSorted(bigTrade);
	}

	private final void insertSorted(BigTrade bigTrade) {
		ArrayList<BigTrade> multiLevelQuoteList = getBigTradesForExchange(bigTrade.getExchange());
		if (multiLevelQuoteList.size() == 0) {
			multiLevelQuoteList.add(bigTrade);
		} else {
			try {
				int index = Collections.binarySearch(multiLevelQuoteList, bigTrade, tradeComparator);
				if (index >= 0) {
					multiLevelQuoteList.set(index, bigTrade);
				} else {
					multiLevelQuoteList.add(((index + 1) * -1), bigTrade);
				}
			} catch (Exception ex) {
				DFNLogger.error(BigTradesDataStore.class, "", ex);
			}
		}
	}

	private final long parseTime(String timeStr) {
		long time = 0;
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeStr.substring(0, 2)));
		calendar.set(Calendar.MINUTE, Integer.parseInt(timeStr.substring(2, 4)));
		try {
			calendar.set(Calendar.SECOND, Integer.parseInt(timeStr.substring(4)));
		} catch (Exception ex) {
			calendar.set(Calendar.SECOND, 0);
		}
		time = calendar.getTime().getTime();
		return time;
	}

	@Override
	public int compare(BigTrade bigTrade1, BigTrade bigTrade2) {
		long sequenceNo1 = bigTrade1.getSequenceNo();
		long sequenceNo2 = bigTrade2.getSequenceNo();
		if (sequenceNo1 == sequenceNo2) {
			return 0;
		} else if (sequenceNo1 > sequenceNo2) {
			return -1;
		} else {
			return 1;
		}
	}

	public synchronized ArrayList<BigTrade> getBigTradesForExchange(String exchange) {
		if (bigTradesByExchange.get(exchange) == null) {
			bigTradesByExchange.put(exchange, new ArrayList<BigTrade>());
		}
		return bigTradesByExchange.get(exchange);
	}

	@Override
	public void onCriticalEvent(CriticalEvent event) {
		if (event.getEvent() == Event.INITIALIZE) {
			if (bigTradesByExchange.containsKey(event.getExchange())) {
				bigTradesByExchange.get(event.getExchange()).clear();
			}
		}
	}

	/**
	 * Parses a big trades backlog response and adds its trades to the per-exchange lists.
	 *
	 * @param bigTradesData the raw backlog response
	 */
	public boolean processBigTradesBacklogResponse(String bigTradesData) {
		String status = SharedMethods.getStatus(bigTradesData);
		boolean is440 = false;
		if (status.equals("200")) {
			try {
				String data = bigTradesData.trim();
				String[] backlogRows = data.split("\\u0001");
				String exchange = null;
				String symbol = null;
				String th = backlogRows[1];
				String d = backlogRows[2];
				SmartTokenizer ht = new SmartTokenizer(th, "|");
				List headerList = new LinkedList();
				while (ht.hasMoreElements()) {
					String hedStr = ht.nextToken();
					if (hedStr.startsWith("HED")) {
						String[] hed = hedStr.split("#");
						SmartTokenizer header = new SmartTokenizer(hed[1], ",");
						while (header.hasMoreElements()) {
							headerList.add(header.nextToken());
						}
					} else if (hedStr.startsWith("E")) {
						String[] e = hedStr.split("#");
						exchange = e[1];
					}
				}
				String[] dt = d.split("\n");
				int length = dt.length;
				// the last row is not a trade row
				for (int j = 0; j < length - 1; j++) {
					String datas = dt[j];
					if (!datas.startsWith("DAT")) {
						BigTrade bigTrade = new BigTrade();
						SmartTokenizer st = new SmartTokenizer(datas, ",");
						Iterator<String> headerItr = headerList.iterator();
						while (headerItr.hasNext()) {
							String fid = headerItr.next();
							String value = st.nextToken();
							if (fid.equals("S")) {
								symbol = value;
							}
							FieldDefinition fieldDef = null;
							try {
								fieldDef = dictionaryContext.getFieldDefinitionById(fid);
							} catch (Exception e) {
								fieldDef = null;
							}
							if (fieldDef != null) {
								fieldDef.getCode();
								try {
									switch (fieldDef.getFieldId()) {
									case 38:
										bigTrade.setVolume(Long.parseLong(value));
										break;
									case VOLUME_FIELD_ID:
										bigTrade.setVolume(Long.parseLong(value));
										break;
									case TIME_FIELD_ID:
										String valueStr = value;
										try {
											long time = parseTime(valueStr);
											long offSet;
											offSet = TimeZoneContext.getDSTAdjustedTimeZoneOffset(exchange, time);
											Date tmpDate = new Date(time + offSet);
											bigTrade.setTime(tmpDate.getTime());
										} catch (Exception ex) {
											DFNLogger.error(BigTradesDataStore.class, "", ex);
										}
										break;
									case SEQUENCE_NO_FIELD_ID:
										bigTrade.setSequenceNo(Integer.parseInt(value));
										break;
									case TYPE_FIELD_ID:
										bigTrade.setType(Integer.parseInt(value));
										break;
									case PRICE_FIELD_ID:
										bigTrade.setPrice(Double.parseDouble(value));
										break;
									case SIDE_FIELD_ID:
										bigTrade.setSide(value);
										break;
									case PCT_CHANGE_FIELD_ID:
										bigTrade.setPctChange(Double.parseDouble(value));
										break;
									case TURNOVER_FIELD_ID:
										bigTrade.setTurnover(Double.parseDouble(value));
										break;
									default:
										break;
									}
								} catch (Exception e) {
									DFNLogger.error(TimeNSalesDataStore.class, "", e);
								}
							} else {
								try {
								if (fid.equals("TIME")) {
									String valueStr = value;
									try {
										long time = parseTime(valueStr);
										long offSet;
										offSet = TimeZoneContext.getDSTAdjustedTimeZoneOffset(exchange, time);
										Date tmpDate = new Date(time + offSet);
										bigTrade.setTime(tmpDate.getTime());
									} catch (Exception ex) {
										DFNLogger.error(BigTradesDataStore.class, "DateTime : ", ex);
									}
								} else if (fid.equals("TYPE")) {
									bigTrade.setType(Integer.parseInt(value));
								} else if (fid.equals("SNO")) {
									bigTrade.setSequenceNo(Integer.parseInt(value));
								} else if (fid.equals("PRICE")) {
									bigTrade.setPrice(Double.parseDouble(value));
								} else if (fid.equals("PCT")) {
									bigTrade.setPctChange(Double.parseDouble(value));
								} else if (fid.equals("SIDE")) {
									bigTrade.setSide(value);
								} else if (fid.equals("VOL")) {
									bigTrade.setVolume(Long.parseLong(value));
								} else if (fid.equals("TOVR")) {
									bigTrade.setTurnover(Double.parseDouble(value));
								}
								} catch (Exception e) {
									DFNLogger.error(BigTradesDataStore.class, "", e);
								}
							}
						}

						bigTrade.setExchange(exchange);
						Exchange exgObject = ExchangeStore.getSharedInstance().getExchange(exchange);
						if (exgObject != null) {
							if (exgObject.isDelayed()) {
								bigTrade.setSymbol(symbol.concat(Language.getDelayedIndicator()));
							} else {
								bigTrade.setSymbol(symbol);
							}
						}
						bigTrade.setContributorCode(exchange);
						String symbolKey = SharedMethods.getSymbolKey(symbol, bigTrade.getExchange(), bigTrade.getContributorCode());
						bigTrade.setSymbolKey(symbolKey);
						try {
							bigTrade.setSymbolDes(ValidatedSymbolStore.getSharedInstance().getObject(symbolKey).getShortDes());
						} catch (Exception e1) {
						}
						insertSorted(bigTrade);
					}
				}
			} catch (Exception ex) {
				DFNLogger.error(BigTradesDataStore.class, "Error-", ex);
			}
		} else if (status.equals("-110")) {
			is440 = true;
		}
		return is440;
	}
}
