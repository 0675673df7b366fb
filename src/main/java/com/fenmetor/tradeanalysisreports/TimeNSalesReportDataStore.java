package com.fenmetor.tradeanalysisreports;

import com.fenmetor.pro.datastore.Exchange;
import com.fenmetor.pro.datastore.ExchangeStore;
import com.fenmetor.pro.datastore.TimeNSalesDataStore;
import com.fenmetor.pro.datastore.TimeNSalesObject;
import com.fenmetor.pro.datastore.ValidatedSymbolStore;
import com.fenmetor.pro.datastore.marketOverview.MarketSummeryDataStore;
import com.fenmetor.pro.marketdata.content.ContentDataRequests;
import com.fenmetor.pro.marketdata.historydata.HistoryDataHelper;
import com.fenmetor.pro.marketdata.historydata.HistoryDataManager3;
import com.fenmetor.pro.marketdata.historydata.DownloadFile;
import com.fenmetor.pro.shared.DFNLogger;
import com.fenmetor.pro.shared.DfnDecimalFormat;
import com.fenmetor.pro.shared.Language;
import com.fenmetor.pro.shared.SharedMethods;
import com.fenmetor.pro.shared.SmartTokenizer;
import com.fenmetor.pro.shared.TimeZoneContext;
import com.fenmetor.symbolsearch.SymbolSearchObject;
import com.mubasher.mmdi.dictionary.DictionaryContext;
import com.mubasher.mmdi.dictionary.FieldDefinition;
import com.mubasher.mmdi.webcontent.downloadmanager.HttpDownloader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TreeMap;

public class TimeNSalesReportDataStore implements Observer {

    private int decimalCorrectionFactor;

    private int tdwlBondDecimalFactor=100;

    private String exchange;

    private DictionaryContext dataDictionary;

    private SimpleDateFormat simpleTimeFormat;

    private SimpleDateFormat simpleDateFormat;

    private ArrayList<TimeNSalesObject> dataList;

    private TreeMap<String, TimeNSalesObject> volumeBestForSymbol;

    private TreeMap<String, TimeNSalesObject> valueBestForSymbol;

    private TreeMap<String, ArrayList<TimeNSalesObject>> tradesBasedOnTime;

    private Comparator volumeBest25Comparator;

    private Comparator valueBest25Comparator;

    private long startTime = 0;

    private long endTime = 0 ;

    // active turnover thresholds, chosen from the exchange's country code
    private long ANALYSIS1_UPPER = 0;
    private long ANALYSIS1_LOWER = 0;
    private long ANALYSIS2_UPPER = 0;
    private long ANALYSIS2_LOWER = 0;


    // thresholds for Saudi exchanges
    private static  long ANALYSIS1_UPPER_SA = 5000000;
    private static  long ANALYSIS1_LOWER_SA = 50000;
    private static  long ANALYSIS2_UPPER_SA = 1000000;
    private static  long ANALYSIS2_LOWER_SA = 10000;

    // thresholds for Egyptian exchanges
    private static  long ANALYSIS1_UPPER_EG = 500000;
    private static  long ANALYSIS1_LOWER_EG = 50000;
    private static  long ANALYSIS2_UPPER_EG = 200000;
    private static  long ANALYSIS2_LOWER_EG = 20000;


    private long analysis1UpperValue = 0;
    private long analysis1middleValue = 0;
    private long analysis1lowerValue = 0;
    private long analysis2UpperValue = 0;
    private long analysis2middleValue = 0;
    private long analysis2lowerValue = 0;

    private int maxTradeSequence = 0;
    public static int FIRST_RECORD_SEQUENCE = 1;

    private DfnDecimalFormat decimalFormat;
    private final static int LIMIT = 25;
    private final static long HALF_AND_HOUR = 1800000;
    private int TRY_ATTEMPT = 3;
    private int INITIAL_SEQUENCE = 0;
    private int UNEXPECTED_ERROR = -110;

    protected static String SAUDI_COUNTRY_CODE="SA";
    protected static String EGYPT_COUNTRY_CODE="EG";

    private Date selectedDate;
    private String selectedDateS;
    private TradeDBReader dbReader;
    private boolean  isSelectedToday=true;

    private boolean showMostRecent= false;
    //flag to store whether data exist or not, for downloaded or retrieved from File data.
    private boolean dataExist;

    public TimeNSalesReportDataStore(String exch) {
        this.exchange = exch;
        this.dataList = new ArrayList<TimeNSalesObject>();
        this.volumeBestForSymbol = new TreeMap<String, TimeNSalesObject>();
        this.valueBestForSymbol = new TreeMap<String, TimeNSalesObject>();
        this.tradesBasedOnTime = new TreeMap<String, ArrayList<TimeNSalesObject>>();
        this.volumeBest25Comparator = new ReportComparator(1);
        this.valueBest25Comparator = new ReportComparator(2);
        this.simpleTimeFormat = new SimpleDateFormat("HH:mm:ss");
        this.simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        this.decimalFormat = new DfnDecimalFormat(SharedMethods.getLongFormat());
        try {
            this.dataDictionary = DictionaryContext.getInstance();
        } catch (Exception e) {
            DFNLogger.error(TimeNSalesDataStore.class, "", e);
        }
        try {
            this.decimalCorrectionFactor = (ExchangeStore.getSharedInstance().getExchange(exch)).getPriceModificationFactor();
        } catch (Exception e2) {
            this.decimalCorrectionFactor = 1;
        }

        //decides the values from exchange code
        if(getCountryCode().equals(SAUDI_COUNTRY_CODE))
        {
            ANALYSIS1_UPPER= ANALYSIS1_UPPER_SA;
            ANALYSIS1_LOWER= ANALYSIS1_LOWER_SA;
            ANALYSIS2_UPPER= ANALYSIS2_UPPER_SA;
            ANALYSIS2_LOWER= ANALYSIS2_LOWER_SA;
        } else if(getCountryCode().equals(EGYPT_COUNTRY_CODE)){
                ANALYSIS1_UPPER= ANALYSIS1_UPPER_EG;
                ANALYSIS1_LOWER= ANALYSIS1_LOWER_EG;
                ANALYSIS2_UPPER= ANALYSIS2_UPPER_EG;
                ANALYSIS2_LOWER= ANALYSIS2_LOWER_EG;
        } else{ //for case of other country code
                ANALYSIS1_UPPER= ANALYSIS1_UPPER_SA; //defaults to the SA values
                ANALYSIS1_LOWER= ANALYSIS1_LOWER_SA;
                ANALYSIS2_UPPER= ANALYSIS2_UPPER_SA;
                ANALYSIS2_LOWER= ANALYSIS2_LOWER_SA;
        }

        
    }

    public String getExchange() {
        Exchange exch = ExchangeStore.getSharedInstance().getExchange(this.exchange);
        if (exch != null) {
            return exch.getOriginalLongDescription();
        } else {
            return this.exchange;
        }
    }

    public String getCountryCode(){
        Exchange exch = ExchangeStore.getSharedInstance().getExchange(this.exchange);
        if (exch != null) {
            return exch.getCountryCode();
        } else {
            return "";
        }
    }

    public String getTradeDate() {
        try {
            if(showMostRecent) {
               return simpleDateFormat.format(selectedDate);
            }
            else if(isSelectedToday){
               return simpleDateFormat.format(Calendar.getInstance().getTime());
            } else {
               return simpleDateFormat.format(selectedDate);
            }
        } catch (Exception e) {
            return "";
        }
    }

    public String getTradeTime() {
        try {
            if(isSelectedToday && endTime>0 && !showMostRecent){
                return simpleTimeFormat.format(endTime);
            }else {
                return null;
            }
        } catch (Exception e) {
            return "";
        }
    }

    public int getMaxSequenceNumber() {
        return maxTradeSequence;
    }

    private final boolean isObjectContains(TimeNSalesObject obj) {
        return dataList.contains(obj);
    }

    public void addDataObjects(TimeNSalesObject obj) {
        this.dataList.add(obj);
        if (volumeBestForSymbol.get(obj.getSymbol()) != null) {
            if ((volumeBestForSymbol.get(obj.getSymbol())).getTradeQTY() < obj.getTradeQTY()) {
                volumeBestForSymbol.put(obj.getSymbol(), obj);
            }
        } else {
            volumeBestForSymbol.put(obj.getSymbol(), obj);
        }

        if (valueBestForSymbol.get(obj.getSymbol()) != null) {
            if ((valueBestForSymbol.get(obj.getSymbol())).getTurnOver() < obj.getTurnOver()) {
                valueBestForSymbol.put(obj.getSymbol(), obj);
            }
        } else {
            valueBestForSymbol.put(obj.getSymbol(), obj);
        }

        addVolumeBase30MinGap(obj);

        if(ANALYSIS1_UPPER>0 && ANALYSIS1_LOWER>0) {
            calculateTurnoverAnalysis1(obj);
        }

        if(ANALYSIS2_UPPER>0 && ANALYSIS2_LOWER>0){
            calculateTurnoverAnalysis2(obj);
        }
    }

    public boolean isAnalysisChart1Enable(){
        return ANALYSIS1_UPPER>0 && ANALYSIS1_LOWER>0;
    }

    public boolean isAnalysisChart2Enable(){
         return (ANALYSIS2_UPPER>0 && ANALYSIS2_LOWER>0) ;
    }

    public ArrayList<TimeNSalesObject> getVolumeBest25() {
        try {
            Collections.sort(dataList, this.volumeBest25Comparator);
            return new ArrayList<TimeNSalesObject>(dataList.subList(0, Math.min(LIMIT, dataList.size())));
        } catch (Exception e) {
        }
        return new ArrayList<TimeNSalesObject>();
    }

    public ArrayList<TimeNSalesObject> getValueBest25() {
        try {
            Collections.sort(dataList, this.valueBest25Comparator);
            return new ArrayList<TimeNSalesObject>(dataList.subList(0, Math.min(LIMIT, dataList.size())));
        } catch (Exception e) {
        }
        return new ArrayList<TimeNSalesObject>();
    }

    public TreeMap<String, TimeNSalesObject> getVolumeBestForSymbol() {
        return this.volumeBestForSymbol;
    }

    public ArrayList<TimeNSalesObject> getBestVolumeForSymbol() {

        return new ArrayList<TimeNSalesObject>(this.volumeBestForSymbol.values());
    }

    public TreeMap<String, TimeNSalesObject> getValueBestForSymbol() {
        return this.valueBestForSymbol;
    }

    public ArrayList<TimeNSalesObject> getBestValueForSymbol() {
        return new ArrayList<TimeNSalesObject>(this.valueBestForSymbol.values());
    }

    public boolean processTNSResponse(String msg) {
        clearDataStores();
        boolean error = false;
        String status = SharedMethods.getStatus(msg);
        if (status.equals("200")) {

            try {
                String[] blocks = msg.trim().split("\\u0001");
                String headerBlock = blocks[1];
                String dataBlock = blocks[2];

                String exchange = null;
                String symbol = null;

                SmartTokenizer headerTokenizer = new SmartTokenizer(headerBlock, "|");
                List header = new LinkedList();
                String headerOption;

                while (headerTokenizer.hasMoreElements()) {
                    headerOption = headerTokenizer.nextToken();
                    if (headerOption.startsWith("HED")) {
                        String hed = (headerOption.split("#"))[1];
                        SmartTokenizer hedTokeni = new SmartTokenizer(hed, ",");
                        while (hedTokeni.hasMoreElements()) {
                            header.add(hedTokeni.nextToken());
                        }
                    } else if (headerOption.startsWith("E")) {
                        exchange = (headerOption.split("#"))[1];
                    } else if (headerOption.startsWith("S")) {
                        symbol = (headerOption.split("#"))[1];
                    }
                }

                String[] datarecords = dataBlock.split("\n");
                int len = datarecords.length;
                SymbolSearchObject symbolSearchObject = null;
                for (int i = 0; i < len - 1; i++) {
                    String rec = datarecords[i];
                    if (!rec.startsWith("DAT")) {

                        TimeNSalesObject obj = new TimeNSalesObject();

                        SmartTokenizer dataTokenizer = new SmartTokenizer(rec, ",");
                        FieldDefinition field;
                        String value;
                        for (Object aHeader1 : header) {
                            String aHeader = (String) aHeader1;
                            value = dataTokenizer.nextToken();
                            if (aHeader.equals("S")) {
                                symbol = value;
                            }
                            symbolSearchObject = ValidatedSymbolStore.getSharedInstance().getObject(SharedMethods.getSymbolKey(symbol, exchange, ""));
                            if (symbolSearchObject != null && !SharedMethods.isNullOrEmptyString(symbolSearchObject.getDescription())) {
                                obj.setSymbolDescription(symbolSearchObject.getDescription());
                            } else {
                                obj.setSymbolDescription(symbol);
                            }
                            field = dataDictionary.getFieldDefinitionById(aHeader);
                            if (field != null) {
                                String key = field.getCode();
                                try {
                                    switch (field.getFieldId()) {
                                        case 34: {
                                            obj.setChange(Double.parseDouble(value));
                                        }
                                        break;
                                        case 35: {
                                            obj.setPctChange(Double.parseDouble(value));
                                        }
                                        break;
                                        case 52: {
                                            obj.setTradeSplit(Integer.parseInt(value));
                                        }
                                        break;
                                        case 53: {
                                            String inTT = value;
                                            try {
                                                obj.setInputTradeTime(inTT);
                                                long tradeTime = getTradeTimeInMillis(inTT);
                                                obj.setOriginalTradeTime(tradeTime);
                                                long oz = tradeTime + TimeZoneContext.getDSTAdjustedTimeZoneOffset(exchange, tradeTime);
                                                obj.setOriginalZoneAdjustTradeTime(oz);
                                                obj.setTradeTime(simpleTimeFormat.format(oz).replace(":", ""));
                                            } catch (Exception e) {
                                                DFNLogger.error(TimeNSalesDataStore.class, "DateTime : ", e);
                                            }
                                        }
                                        break;
                                        case 54: {
                                            obj.setTradeSequence(Integer.parseInt(value));
                                        }
                                        break;
                                        case 55: {
                                            obj.setTradePrice(Double.parseDouble(value));
                                        }
                                        break;
                                        case 56: {
                                            obj.setTradeQTY(Integer.parseInt(value));
                                        }
                                        break;
                                        case 57: {
                                            obj.setOddLot(Integer.parseInt(value));
                                        }
                                        break;
                                        case 67: {
                                            obj.setTransactionType((value));
                                        }
                                        break;
                                        case 69: {
                                            obj.setOriginalSequence(Integer.parseInt(value));
                                        }
                                        break;
                                    }
                                } catch (Exception e) {
                                    DFNLogger.error(TimeNSalesDataStore.class, "", e);
                                }

                            } else {

                                if (aHeader.equals("TYPE")) {
                                    obj.setTransactionType((value));

                                } else if (aHeader.equals("SPL")) {
                                    obj.setTradeSplit(Integer.parseInt(value));

                                } else if (aHeader.equals("SNO")) {
                                    int seqNo = Integer.parseInt(value);

                                    if (seqNo == FIRST_RECORD_SEQUENCE) {
                                        startTime = getTimeOfaRecord(rec, header);
                                    }
                                    if (seqNo > maxTradeSequence) {
                                        maxTradeSequence = seqNo;
                                        endTime = getTimeOfaRecord(rec, header);
                                    }
                                    obj.setTradeSequence(seqNo);

                                } else if (aHeader.equals("TQ")) {
                                    obj.setTradeQTY(Integer.parseInt(value));
                                }

                            }

                        }

                        obj.setExchange(exchange);


                        Exchange exch = ExchangeStore.getSharedInstance().getExchange(exchange);
                        if (exch != null) {
                            if (exch.isDelayed()) {
                                obj.setSymbol(symbol.concat(" ").concat(Language.getDelayedIndicator()));
                            } else {
                                obj.setSymbol(symbol);
                            }
                        }

                        if("TDWL".equals(exchange) && symbolSearchObject != null && symbolSearchObject.getInsType()==75){ //75 - bond
                           double turnover= (obj.getTradePrice() * obj.getTradeQTY()) / tdwlBondDecimalFactor;
                           obj.setTurnOver(turnover);
                        }
                        else{
                            obj.setTurnOver((obj.getTradePrice() * obj.getTradeQTY()) / decimalCorrectionFactor);
                        }

                        obj.setContributorCode(exchange);
                        obj.setMessageModel(161);
                        if (!isObjectContains(obj)) {
                            addDataObjects(obj);
                        }
                    }
                }

            } catch (Exception e) {
                DFNLogger.error(TimeNSalesDataStore.class, "Error-", e);
            }

        } else if (status.equals(String.valueOf(UNEXPECTED_ERROR))) {
            error = true;
        }

        return error;
    }

    public void sendRequest() {
        sendRequest(INITIAL_SEQUENCE);
        if (dataList.size() == 0) {
            downloadRecentHistoryData(exchange);
        }else {
            Calendar c1 = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            c2.setTime(MarketSummeryDataStore.getSharedInstance().getMarketDate(exchange));

            boolean isSelectedToday = c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);

            if(!isSelectedToday){
                selectedDate= c2.getTime(); //assigned selectedDate to the Marketdate.
                showMostRecent= true;
            }
        }
    }

    public void sendRequest(int sequence) {
        showMostRecent = false;
        String r = ContentDataRequests.getMarketTNSBacklogForReport(exchange, sequence, 0);
        boolean error = processTNSResponse(r);
        int tryCount = 0;
        while (error && tryCount < TRY_ATTEMPT) {
            r = ContentDataRequests.getMarketTNSBacklogForReport(exchange, 0, 0);
            tryCount++;
            error = processTNSResponse(r);
        }
    }

    public boolean downloadHistoryData(String exchange, Date date) {
        showMostRecent = false;
        this.selectedDate = date; //for header setting.
        this.selectedDateS = new SimpleDateFormat("yyyyMMdd").format(selectedDate);

        int fileIndex = -1;
        boolean downloaded = false;
        boolean isFileExist = false;
        dataExist = false;
         List<DownloadFile> tradeFilesList = HistoryDataManager3.getTradeFilesList(exchange);
            for (int i=0; i< tradeFilesList.size() ; i++){
                if(tradeFilesList.get(i).getFileName().contains(selectedDateS)){
                    isFileExist= true;
                    fileIndex = i;
                    if(tradeFilesList.get(fileIndex).getDownload()== 1) {
                    downloaded = true;
                    }
                    break;
                }
            }
            if(isFileExist){
                if(!downloaded) {
                HistoryDataHelper.getSharedInstance().addObserver(this);
                HistoryDataHelper.getSharedInstance().downloadTradesBacklog(exchange, selectedDateS);
                } else {
                    readHistoryData();
                }
            }

        return dataExist;
    }

    public void downloadRecentHistoryData(String exchange) {
        int fileIndex ;
        boolean downloaded = false;
        List<DownloadFile> tradeFilesList = HistoryDataManager3.getTradeFilesList(exchange);
        if (tradeFilesList.isEmpty()) {
            return;
        }
        fileIndex=0;

        this.selectedDateS = tradeFilesList.get(fileIndex).getFileName();
        try {
            this.selectedDate= new SimpleDateFormat("yyyyMMdd").parse(selectedDateS);
        } catch (ParseException e) {
            DFNLogger.error(TimeNSalesReportDataStore.class, "Error-", e);
        }

        if(tradeFilesList.get(fileIndex).getDownload()== 1) {
            downloaded = true;
        }

        if(!downloaded){
        HistoryDataHelper.getSharedInstance().addObserver(this);
        HistoryDataHelper.getSharedInstance().downloadTradesBacklog(exchange, selectedDateS);

        } else {
            readHistoryData();
        }
        showMostRecent = true;
    }

    private final void readHistoryData() {
        ArrayList<TimeNSalesObject> dataList = null;
        try {
            clearDataStores();

            dbReader = new TradeDBReader(exchange, selectedDateS);
            dataList = dbReader.readHistoryFromDB();
            startTime= dbReader.getStartTime(); //getting the start time.
            endTime= dbReader.getEndTime();  // getting the end time.
            maxTradeSequence= dbReader.getMaxTradeSequence();

            if(dataList==null || dataList.isEmpty()){
                resetValues();
            }
            TimeNSalesObject tnsObj;
            Iterator<TimeNSalesObject> iterator = dataList.iterator();
            while(iterator.hasNext()){
                tnsObj = iterator.next();
                addDataObjects(tnsObj);
            }

    }   catch (Exception e) {
            DFNLogger.error(TimeNSalesReportDataStore.class,"Error- ", e);
    }    finally {
            dbReader= null;
        }
    dataExist= dataList != null && this.dataList.size() > 0;
    }

    private final void clearDataStores() {
        this.dataList.clear();
        this.volumeBestForSymbol.clear();
        this.valueBestForSymbol.clear();
        this.tradesBasedOnTime.clear();
        resetValues();
        maxTradeSequence = 0;
    }

    public void clearDataStore(){
         clearDataStores();
    }


    public static long getTradeTimeInMillis(String strTradeTime) {
        long tradeTime = 0;
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(strTradeTime.substring(0, 2)));
        cal.set(Calendar.MINUTE, Integer.parseInt(strTradeTime.substring(2, 4)));
        try {
            cal.set(Calendar.SECOND, Integer.parseInt(strTradeTime.substring(4)));
        }catch (Exception e){
            cal.set(Calendar.SECOND, 0);
        }
        tradeTime = cal.getTime().getTime();
        return tradeTime;
    }

    public long getTimeOfaRecord(String rec, List<String> fields) {

        SmartTokenizer dataTokenizer = new SmartTokenizer(rec, ",");
        String value;
        long tradeTime = 0;
        for (Object field1 : fields) {
            String field = (String) field1;
            value = dataTokenizer.nextToken();
            if(field.equals("TT")){
                tradeTime = getTradeTimeInMillis(value);
                tradeTime += TimeZoneContext.getDSTAdjustedTimeZoneOffset(exchange, tradeTime);
                break;
            }
        }

        return tradeTime;
    }

    public void addVolumeBase30MinGap(TimeNSalesObject obj) {
        String timeIndex = String.valueOf((int)Math.ceil((obj.getOriginalZoneAdjustTradeTime()-startTime)/HALF_AND_HOUR));
        if (tradesBasedOnTime.containsKey(timeIndex)) {
            (tradesBasedOnTime.get(timeIndex)).add(obj);
        } else {
            ArrayList<TimeNSalesObject> list = new ArrayList<TimeNSalesObject>();
            list.add(obj);            
            this.tradesBasedOnTime.put(timeIndex, list);
        }
    }

    public long getStartTime(){
        return  this.startTime;
    }

    public TreeMap<String, ArrayList<TimeNSalesObject>> getBestVolumeBasedOnTime() {
        return tradesBasedOnTime;
    }

    public ArrayList<TimeNSalesObject> getTimeGapVolumeList(int index){
        try{

            ArrayList<TimeNSalesObject> objList = tradesBasedOnTime.get(String.valueOf(index));
            Collections.sort(objList, this.volumeBest25Comparator);
            return new ArrayList<TimeNSalesObject>(objList.subList(0, Math.min(LIMIT, objList.size())));
        }catch (Exception e){
            return new ArrayList<TimeNSalesObject>();
        }
    }

    public ArrayList<TimeNSalesObject> getTimeGapValueList(int index){
        try{
            ArrayList<TimeNSalesObject> objList = tradesBasedOnTime.get(String.valueOf(index));
            Collections.sort(objList, this.valueBest25Comparator);
            return new ArrayList<TimeNSalesObject>(objList.subList(0, Math.min(LIMIT, objList.size())));
        }catch (Exception e){
            return new ArrayList<TimeNSalesObject>();
        }
    }

    public void calculateTurnoverAnalysis1(TimeNSalesObject obj){ //maintains the turnover value for analysis on (greater than ANALYSIS1_UPPER, lies between ANALYSIS1_UPPER and ANALYSIS1_LOWER, lesser than ANALYSIS1_LOWER)
        if(obj.getTurnOver()>ANALYSIS1_UPPER) {
                analysis1UpperValue += obj.getTurnOver();
        } else if(obj.getTurnOver()< ANALYSIS1_LOWER){
                analysis1lowerValue += obj.getTurnOver();
        } else {
               analysis1middleValue += obj.getTurnOver();
        }
    }

    public void calculateTurnoverAnalysis2(TimeNSalesObject obj){
        if(obj.getTurnOver()>ANALYSIS2_UPPER) {
                analysis2UpperValue += obj.getTurnOver();
        } else if(obj.getTurnOver()< ANALYSIS2_LOWER){
                analysis2lowerValue += obj.getTurnOver();
        } else {
               analysis2middleValue += obj.getTurnOver();
        }
    }

    public long getAnalysis1UpperValue() {
        return analysis1UpperValue;
    }

    public long getAnalysis1middleValue() {
        return analysis1middleValue;
    }

    public long getAnalysis1lowerValue() {
        return analysis1lowerValue;
    }

    public long getAnalysis2UpperValue() {
        return analysis2UpperValue;
    }

    public long getAnalysis2middleValue() {
        return analysis2middleValue;
    }

    public long getAnalysis2lowerValue() {
        return analysis2lowerValue;
    }

    @Override
    public void update(Observable o, Object arg) {
        Object[] mData = (Object[]) arg;
        try {
            HttpDownloader httpDownloader = (HttpDownloader) mData[2];
            if (httpDownloader.getURL().contains("trades")) {
                switch (httpDownloader.getState()) {
                    case 3: {
                        readHistoryData();
                       if (httpDownloader.getmFileName().contains(".zip")) {
                                List<DownloadFile> tradeFilesList = HistoryDataManager3.getTradeFilesList(exchange);
                                for (DownloadFile downloadFile : tradeFilesList) {
                                    if (downloadFile.getFileName().equals(httpDownloader.getmFileName().split(".zip")[0])) {
                                        downloadFile.setDownload((short) 1);
                                        break;
                                    }
                                }
                            }

                        HistoryDataManager3.saveTNS(exchange);

                    }
                    break;
                }
            }

        } catch (ClassCastException e) {
            DFNLogger.error(TimeNSalesReportDataStore.class, "", e);
        } catch (Exception e) {
            DFNLogger.error(TimeNSalesReportDataStore.class, "", e);
        }
    }

    public void setIsSelectedToday(boolean b){
            this.isSelectedToday= b;
    }
    
    private final void resetValues(){
        analysis1UpperValue = 0;
        analysis1middleValue = 0;
        analysis1lowerValue = 0;
        analysis2UpperValue = 0;
        analysis2middleValue = 0;
        analysis2lowerValue = 0;
    }
}
